/*
 * Builds a WidgetMessageWarn that inflates the warning layout into itself and fills the parent's
 * text field. Construction registers the instance as a listener on its private notifier. The first
 * onFinishInflate call inflates the layout and notifies, which runs onViewChanged to look up the
 * text view. The build factories trigger that step themselves, so the returned view can be bound
 * at once.
 */
package com.obtafen.nippychat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obtafen.nippychat.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WidgetMessageWarn_
        extends WidgetMessageWarn
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated and bound more than once per instance.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public WidgetMessageWarn_(Context context) {
        super(context);
        init_();
    }

    public WidgetMessageWarn_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public WidgetMessageWarn_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * mText is set only after onFinishInflate runs, so calling bind on a constructed but
     * uninflated instance would find the field unset.
     */
    public static WidgetMessageWarn build(Context context) {
        WidgetMessageWarn_ instance = new WidgetMessageWarn_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.widget_message_warn, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every invocation, after the one-time inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // installed briefly and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static WidgetMessageWarn build(Context context, AttributeSet attrs) {
        WidgetMessageWarn_ instance = new WidgetMessageWarn_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static WidgetMessageWarn build(Context context, AttributeSet attrs, int defStyleAttr) {
        WidgetMessageWarn_ instance = new WidgetMessageWarn_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast assumes the id refers to a TextView in the warning layout.
        mText = (TextView) hasViews.findViewById(R.id.text);
    }
}
