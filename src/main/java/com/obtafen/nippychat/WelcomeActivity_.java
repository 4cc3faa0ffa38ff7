/*
 * Sets up WelcomeActivity by creating its PrefChat_ before the parent's onCreate runs and binding
 * its screen once the layout is set. onViewChanged takes the channel and nick fields, attaches the
 * random and join buttons to onRandom and onJoin, then calls buildView. The notifier is swapped in
 * only around init_ and the parent's onCreate, and the previous one is restored before
 * setContentView.
 */
package com.obtafen.nippychat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obtafen.nippychat.preference.PrefChat_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeActivity_
        extends WelcomeActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers with this activity's own notifier, so setContentView below binds the views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_welcome);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Created before super.onCreate, so mPrefChat is already set while the parent's onCreate
        // runs and when buildView later fills the fields.
        this.mPrefChat = new PrefChat_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static WelcomeActivity_.IntentBuilder_ intent(Context context) {
        return new WelcomeActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mChannel = ((EditText) hasViews.findViewById(R.id.channel));
        this.mNickName = ((EditText) hasViews.findViewById(R.id.nickname));
        View view_random = hasViews.findViewById(R.id.random);
        // A layout without the random button gets no handler instead of throwing, and the join
        // button is handled the same way.
        if (view_random != null) {
            view_random.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The outer instance is named because inside the anonymous listener, this
                    // means the listener.
                    WelcomeActivity_.this.onRandom();
                }
            });
        }
        View view_join = hasViews.findViewById(R.id.join);
        if (view_join != null) {
            view_join.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WelcomeActivity_.this.onJoin();
                }
            });
        }
        // Runs once the fields are bound, so it can fill them.
        buildView();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<WelcomeActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, WelcomeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }
    }
}
