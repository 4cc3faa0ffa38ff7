/*
 * Shows a warning line in the chat by copying the response text into a single text view, which the
 * WidgetMessageWarn_ subclass binds.
 */
package com.obtafen.nippychat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtafen.nippychat.R;
import com.obtafen.nippychat.model.CommandResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_message_warn)
public class WidgetMessageWarn extends FrameLayout{

    @ViewById(R.id.text)
    TextView mText;

    public WidgetMessageWarn(Context context) {
        super(context);
    }

    public WidgetMessageWarn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetMessageWarn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The text is set as plain text, so unlike chat messages, markup and URLs are not converted.
     */
    public void bind(CommandResponse response) {
        mText.setText(response.getText());
    }

}
