/*
 * Builds a WidgetMessageChat that inflates its own layout and wires the child views into the
 * parent's fields. Each constructor registers the instance as a listener on its private notifier.
 * onFinishInflate then inflates once and fires that notifier, which calls onViewChanged to look up
 * each view by id. The build factories construct an instance and call onFinishInflate directly, so
 * a view made in code is ready for bind before it is attached.
 */
package com.obtafen.nippychat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtafen.nippychat.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WidgetMessageChat_
        extends WidgetMessageChat
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is inflated and the fields are looked up only on the first call to
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WidgetMessageChat_(Context context) {
        super(context);
        init_();
    }

    public WidgetMessageChat_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WidgetMessageChat_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view built this way does not come from XML, so the explicit onFinishInflate call is what
     * makes the child fields usable.
     */
    public static WidgetMessageChat build(Context context) {
        WidgetMessageChat_ instance = new WidgetMessageChat_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_message_chat, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent hook runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the current one, so the registration lands on
        // it. Restoring the previous notifier afterwards leaves the setup of other views
        // unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WidgetMessageChat build(Context context, AttributeSet attrs) {
        WidgetMessageChat_ instance = new WidgetMessageChat_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WidgetMessageChat build(Context context, AttributeSet attrs, int defStyleAttr) {
        WidgetMessageChat_ instance = new WidgetMessageChat_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume each id in the layout has the matching view type. An id missing from
        // the layout leaves its field null.
        mText = (TextView) hasViews.findViewById(R.id.text);
        mNick = (TextView) hasViews.findViewById(R.id.nick);
        mContent = (LinearLayout) hasViews.findViewById(R.id.content);
        mLeft = hasViews.findViewById(R.id.left);
        mRight = hasViews.findViewById(R.id.right);
        mInternContent = (LinearLayout) hasViews.findViewById(R.id.interncontent);
    }
}
