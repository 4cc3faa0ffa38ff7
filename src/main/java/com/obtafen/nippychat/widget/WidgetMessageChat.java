/*
 * Shows one chat message as a view group whose child views are filled in by the WidgetMessageChat_
 * subclass. bind writes the sender and the HTML-escaped text into those views and turns URLs into
 * tappable links. It then styles the row as the user's own message or someone else's by comparing
 * the sender with the given nickname.
 */
package com.obtafen.nippychat.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtafen.nippychat.R;
import com.obtafen.nippychat.model.CommandResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_message_chat)
public class WidgetMessageChat extends FrameLayout{

    @ViewById(R.id.text)
    TextView mText;

    @ViewById(R.id.nick)
    TextView mNick;

    @ViewById(R.id.content)
    LinearLayout mContent;

    @ViewById(R.id.left)
    View mLeft;

    @ViewById(R.id.right)
    View mRight;

    @ViewById(R.id.interncontent)
    LinearLayout mInternContent;

    public WidgetMessageChat(Context context) {
        super(context);
    }

    public WidgetMessageChat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetMessageChat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(CommandResponse response, String nickname) {
        mNick.setText(response.getNick());
        String retext = TextUtils.htmlEncode(response.getText()).replaceAll("(?:https?|ftps?)://[\\w/%.-]+", "<a href='$0'>$0</a>");
        mText.setText(Html.fromHtml(retext));
        // Without this movement method the generated anchors would not respond to taps.
        mText.setMovementMethod(LinkMovementMethod.getInstance());
        // nickname must be non-null. Own messages hide the right view, right-align the content and
        // color the inner box. Others get the mirror layout and color the outer box instead. Both
        // branches set all five properties, so a reused view never keeps the other branch's
        // styling.
        if(nickname.equals(response.getNick())) {
            mRight.setVisibility(GONE);
            mLeft.setVisibility(VISIBLE);
            mContent.setGravity(Gravity.RIGHT);
            mInternContent.setBackgroundColor(getResources().getColor(R.color.primary_dark_color));
            mContent.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mRight.setVisibility(VISIBLE);
            mLeft.setVisibility(GONE);
            mContent.setGravity(Gravity.LEFT);
            mContent.setBackgroundColor(getResources().getColor(R.color.dark_background));
            mInternContent.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
