/*
 * Builds a WidgetMessageNicks that inflates the nick-notice layout into itself and sets the
 * parent's text field. A constructor registers the instance with its own notifier. The first
 * onFinishInflate call inflates the layout and fires that notifier, which calls onViewChanged to
 * find the text view. The build factories call onFinishInflate themselves, so instances made in
 * code can be bound immediately.
 */
package com.obtafen.nippychat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obtafen.nippychat.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WidgetMessageNicks_
        extends WidgetMessageNicks
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a repeated onFinishInflate call from adding a second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WidgetMessageNicks_(Context context) {
        super(context);
        init_();
    }

    public WidgetMessageNicks_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WidgetMessageNicks_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calling onFinishInflate here is what fills mText, because a view created in code never goes
     * through XML inflation.
     */
    public static WidgetMessageNicks build(Context context) {
        WidgetMessageNicks_ instance = new WidgetMessageNicks_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the inflated children to this view, which is why findViewById in
            // onViewChanged can locate them.
            inflate(getContext(), R.layout.widget_message_nicks, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The current notifier is swapped for this instance's one only during registration. It is
        // then restored, so listeners of other views do not get mixed in.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WidgetMessageNicks build(Context context, AttributeSet attrs) {
        WidgetMessageNicks_ instance = new WidgetMessageNicks_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WidgetMessageNicks build(Context context, AttributeSet attrs, int defStyleAttr) {
        WidgetMessageNicks_ instance = new WidgetMessageNicks_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stays null if the layout has no view with this id.
        mText = (TextView) hasViews.findViewById(R.id.text);
    }
}
