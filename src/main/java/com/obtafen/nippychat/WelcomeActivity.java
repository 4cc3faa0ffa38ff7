/*
 * Lets the user choose a channel and a nickname before chatting. Views are filled from the saved
 * preferences, and a random UUID stands in for a missing channel. Join saves both values and opens
 * ChatActivity with them as extras. onCreate fixes the allowed orientations and starts crash
 * reporting.
 */
package com.obtafen.nippychat;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.obtafen.nippychat.preference.PrefChat_;

import io.fabric.sdk.android.Fabric;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends NippyActivity {

  @ViewById(R.id.channel)
  EditText mChannel;

  @ViewById(R.id.nickname)
  EditText mNickName;

  @Pref
  PrefChat_ mPrefChat;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Tablets follow the sensor into any orientation, while phones follow it only between the
    // portrait orientations.
    if (getResources().getBoolean(R.bool.isTablet)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
    Fabric.with(this, new Crashlytics());
  }

  @AfterViews public void buildView(){
    mNickName.setText(mPrefChat.nickName().get());
    String channel = mPrefChat.channel().get();
    // An absent or empty saved channel, as on first launch, gets a fresh random UUID string.
    if (channel == null || TextUtils.isEmpty(channel)) {
      channel = UUID.randomUUID().toString();
    }
    mChannel.setText(channel);
  }

  @Click(R.id.random)
  public void onRandom(){
    mChannel.setText(UUID.randomUUID().toString());
  }

  @Click(R.id.join)
  public void onJoin(){
    // Both values are saved before leaving, so the next visit, or a deep link that sets only the
    // channel, prefills these fields.
    mPrefChat.edit().channel().put(mChannel.getText().toString()).apply();
    mPrefChat.edit().nickName().put(mNickName.getText().toString()).apply();
    ChatActivity_.intent(this).mChannel(mChannel.getText().toString()).mNickName( mNickName.getText().toString()).start();
  }
}
