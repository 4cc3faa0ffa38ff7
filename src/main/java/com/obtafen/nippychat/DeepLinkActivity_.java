package com.obtafen.nippychat;

import android.os.Bundle;

import com.obtafen.nippychat.preference.PrefChat_;

public final class DeepLinkActivity_
        extends DeepLinkActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        this.mPrefChat = new PrefChat_(this);
        // The prefs are injected by now, which is all that afterInject needs.
        afterInject();
    }
}
