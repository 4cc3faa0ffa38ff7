/*
 * Fills in ChatActivity's plumbing. It copies the channel and nick extras into fields, binds the
 * list, toolbar and input views once the layout exists, routes menu clicks, and moves addMessage
 * onto the main thread and reJoin onto a background thread. onCreate makes this activity's own
 * view notifier current only while init_ registers the listener and the parent's onCreate runs,
 * then restores the previous notifier. The later setContentView fires that notifier, and
 * onViewChanged then binds the fields and calls buildView. IntentBuilder_ writes extras under the
 * same keys that injectExtras_ reads.
 */
package com.obtafen.nippychat;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.obtafen.nippychat.model.CommandResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChatActivity_
        extends ChatActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These extra keys are shared by IntentBuilder_ and injectExtras_, and the welcome screen's
     * test reads the started intent with these same strings.
     */
    public static final String M_CHANNEL_EXTRA = "channel";
    public static final String M_NICK_NAME_EXTRA = "nickName";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before setContentView, so buildView finds the channel and nick.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_chat);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after super.setContentView, so findViewById in onViewChanged sees the
        // inflated views. Any later setContentView call rebinds the fields and runs buildView
        // again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ChatActivity_.IntentBuilder_ intent(Context context) {
        return new ChatActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.mRecyclerView = ((RecyclerView) hasViews.findViewById(R.id.recycler_view));
        this.mToolBar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        this.mAddText = ((EditText) hasViews.findViewById(R.id.addText));
        buildView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A null extras bundle skips both keys, and a missing key leaves that field as
        // ChatActivity left it.
        if (extras_ != null) {
            if (extras_.containsKey(M_CHANNEL_EXTRA)) {
                this.mChannel = extras_.getString(M_CHANNEL_EXTRA);
            }
            if (extras_.containsKey(M_NICK_NAME_EXTRA)) {
                this.mNickName = extras_.getString(M_NICK_NAME_EXTRA);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_chat, menu);
        // Inflating first puts menu_chat's items, including the share action, in the menu before
        // the parent's onCreateOptionsMenu sees it and decides the result.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent gets the first chance. Only items it leaves unhandled reach the up-arrow and
        // share branches, and any other item returns false.
        boolean handled = super.onOptionsItemSelected(item);
        if (handled) {
            return true;
        }
        int itemId_ = item.getItemId();
        if (itemId_ == android.R.id.home) {
            onBackClicked();
            return true;
        }
        if (itemId_ == R.id.action_share) {
            onShareClicked();
            return true;
        }
        return false;
    }

    @Override
    void addMessage(final CommandResponse response) {
        // Websocket callbacks arrive on the client's thread; the adapter is only touched here.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ChatActivity_.super.addMessage(response);
            }
        }, 0L);
    }

    @Override
    void reJoin() {
        // The parent's reJoin runs off the calling thread, so the caller does not wait for it.
        // Anything it throws goes to the default uncaught-exception handler instead of staying
        // inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ChatActivity_.super.reJoin();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ChatActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, ChatActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        /**
         * Each setter returns the builder so calls chain, as in
         * intent(context).mChannel(...).mNickName(...).get().
         */
        public ChatActivity_.IntentBuilder_ mChannel(String mChannel) {
            return super.extra(M_CHANNEL_EXTRA, mChannel);
        }

        public ChatActivity_.IntentBuilder_ mNickName(String mNickName) {
            return super.extra(M_NICK_NAME_EXTRA, mNickName);
        }
    }
}
