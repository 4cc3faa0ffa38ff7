/*
 * Shows a presence notice in the chat: either the full online list or a single user joining or
 * leaving. The child text view is bound by WidgetMessageNicks_, and bind chooses the text from the
 * response's fields.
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

@EViewGroup(R.layout.widget_message_nicks)
public class WidgetMessageNicks extends FrameLayout{

    @ViewById(R.id.text)
    TextView mText;

    public WidgetMessageNicks(Context context) {
        super(context);
    }

    public WidgetMessageNicks(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetMessageNicks(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(CommandResponse response) {
        // A non-null nick list takes precedence over the command. Each nick is followed by ", ",
        // so the nicks ["a", "b"] give the online label, a space, then "a, b, ".
        if(response.getNicks() != null) {
            StringBuilder text = new StringBuilder();
            text.append(getContext().getString(R.string.user_online) + " ");
            for(String nick :response.getNicks()){
                text.append(nick + ", ");
            }
            mText.setText(text.toString());
        } else if(response.getCmd().startsWith("onlineRemove")) {
            mText.setText(response.getNick() + " " +  getContext().getString(R.string.user_remove));
        } else {
            mText.setText(response.getNick() + " " + getContext().getString(R.string.user_add));
        }
    }

}
