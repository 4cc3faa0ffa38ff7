/*
 * Checks the welcome screen: that it is the launcher entry, what it fills in from preferences or
 * defaults, its orientation on phones and tablets, and what the random and join buttons do. The
 * test's PrefChat_ over the application context reads and writes the same stored values the
 * activity uses.
 */
package com.obtafen.nippychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import com.obtafen.nippychat.preference.PrefChat_;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

  private final PrefChat_ prefs = new PrefChat_(RuntimeEnvironment.getApplication());

  private WelcomeActivity_ open() {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage("com.obtafen.nippychat");
    String start = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(launcher, 0).activityInfo.name;
    // Fails early if the launcher intent for this package resolves to any other activity.
    assertEquals(WelcomeActivity_.class.getName(), start);
    return Robolectric.buildActivity(WelcomeActivity_.class, launcher).setup().get();
  }

  private static String text(WelcomeActivity activity, int id) {
    return ((EditText) activity.findViewById(id)).getText().toString();
  }

  @Test public void opensWithTheDefaultNickAndAFreshChannelInPortrait() {
    WelcomeActivity_ activity = open();
    assertEquals("NickName", text(activity, R.id.nickname));
    // UUID.fromString throws on anything that is not a UUID, which fails the test, so a fresh
    // channel must be a UUID string.
    UUID.fromString(text(activity, R.id.channel));
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
  }

  @Test public void restoresTheSavedNickAndChannel() {
    // These values are written before open, so they are in place when the screen fills its fields.
    prefs.edit().nickName().put("alice").channel().put("lounge").apply();
    WelcomeActivity_ activity = open();
    assertEquals("alice", text(activity, R.id.nickname));
    assertEquals("lounge", text(activity, R.id.channel));
  }

  /**
   * The sw600dp qualifier gives the test device a tablet-sized screen, where the activity asks for
   * sensor rotation instead of sensor portrait.
   */
  @Config(qualifiers = "sw600dp")
  @Test public void rotatesFreelyOnATablet() {
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, open().getRequestedOrientation());
  }

  @Test public void randomPutsANewChannelInTheField() {
    prefs.edit().channel().put("lounge").apply();
    WelcomeActivity_ activity = open();
    activity.findViewById(R.id.random).performClick();
    String channel = text(activity, R.id.channel);
    // The new channel must differ from the saved lounge and still parse as a UUID.
    assertNotEquals("lounge", channel);
    UUID.fromString(channel);
  }

  @Test public void joinSavesBothAndOpensTheChatWithThem() {
    WelcomeActivity_ activity = open();
    ((EditText) activity.findViewById(R.id.nickname)).setText("bob");
    ((EditText) activity.findViewById(R.id.channel)).setText("lounge");
    activity.findViewById(R.id.join).performClick();

    assertEquals("bob", prefs.nickName().get());
    assertEquals("lounge", prefs.channel().get());
    Intent chat = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(ChatActivity_.class.getName(), chat.getComponent().getClassName());
    // The extras use the keys ChatActivity_ reads, channel and nickName.
    assertEquals("lounge", chat.getStringExtra("channel"));
    assertEquals("bob", chat.getStringExtra("nickName"));
  }
}
