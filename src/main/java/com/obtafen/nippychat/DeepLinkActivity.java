package com.obtafen.nippychat;

import android.net.Uri;

import com.obtafen.nippychat.preference.PrefChat_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Launched when we get a deep link
 */
@EActivity
public class DeepLinkActivity extends NippyActivity {

  @Pref
  PrefChat_ mPrefChat;

  /**
   * The link's query becomes the channel. For example, "?abc" stores "abc". It is stored
   * URL-decoded, and the welcome screen then shows it prefilled.
   */
  @AfterInject public void afterInject(){
    if (getIntent() == null){
      finish();
      return;
    }
    Uri uri = getIntent().getData();
    String channel = uri.getQuery();
    mPrefChat.edit().channel().put(channel).apply();
    WelcomeActivity_.intent(this).start();
    finish();
  }
}
