/*
 * Follows a shared channel link through the app. The manifest must route a browsable hack.chat
 * view intent to DeepLinkActivity_, which stores the link's query as the channel, starts the
 * welcome screen and finishes. The welcome screen then shows that channel.
 */
package com.obtafen.nippychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.obtafen.nippychat.preference.PrefChat_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

  @Test public void aSharedLinkStoresItsChannelAndOpensTheWelcomeScreen() {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://hack.chat/?abc"))
        .addCategory(Intent.CATEGORY_BROWSABLE);
    String handler = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(link, 0).activityInfo.name;
    assertEquals(DeepLinkActivity_.class.getName(), handler);

    DeepLinkActivity_ activity = Robolectric.buildActivity(DeepLinkActivity_.class, link).setup().get();

    // The stored channel is the URL's query string, abc, read back through a new PrefChat_ over
    // the same preferences.
    assertEquals("abc", new PrefChat_(activity).channel().get());
    Intent welcome = Shadows.shadowOf(activity).getNextStartedActivity();
    assertEquals(WelcomeActivity_.class.getName(), welcome.getComponent().getClassName());
    assertTrue(activity.isFinishing());
    // Building the welcome screen from the intent it was sent with shows that its channel field
    // picks up the stored value.
    WelcomeActivity_ shown = Robolectric.buildActivity(WelcomeActivity_.class, welcome).setup().get();
    assertEquals("abc", ((EditText) shown.findViewById(R.id.channel)).getText().toString());
  }
}
