/*
 * Drives the chat screen end to end against the local ChatServer. Each test opens ChatActivity_
 * instances through the real intent builder, waits for rows to appear in the message list, and
 * checks their widget type, text, side and colour. The server reports joins, leaves and chats to
 * everyone in a channel, so a test also sees what its other open activities cause.
 */
package com.obtafen.nippychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obtafen.nippychat.widget.WidgetMessageChat;
import com.obtafen.nippychat.widget.WidgetMessageNicks;
import com.obtafen.nippychat.widget.WidgetMessageWarn;

import chatserver.ChatServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.WebSocket;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat screen against the stand-in server in stubs/, which the hosts file in the surefire
 * settings puts on this machine. One server serves the whole run; each test has its own channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
  private static ChatServer server;

  /**
   * The server is made once and kept in a static field. Its start returns before the socket is
   * listening, hence the one-second pause before the first activity connects.
   */
  @Before public void startServer() throws Exception {
    if (server == null) {
      server = new ChatServer(new InetSocketAddress("127.0.0.1", 443));
      server.start();
      Thread.sleep(1000);
    }
  }

  /**
   * setup runs create, start and resume, so the returned activity has already set its layout and
   * bound its views.
   */
  private static ActivityController<ChatActivity_> open(String channel, String nick) {
    Intent intent = ChatActivity_.intent(RuntimeEnvironment.getApplication()).mChannel(channel).mNickName(nick).get();
    return Robolectric.buildActivity(ChatActivity_.class, intent).setup();
  }

  /** Runs the main looper, as the device would, until the list shows the row at that position. */
  private static View row(ChatActivity activity, int position) throws InterruptedException {
    RecyclerView list = activity.findViewById(R.id.recycler_view);
    // Each pass runs main-looper tasks due within 50 ms, which includes rows posted by addMessage,
    // then sleeps 50 ms of real time for the socket threads. The wait gives up after 200 passes,
    // about ten seconds.
    for (int i = 0; i < 200 && list.findViewHolderForAdapterPosition(position) == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
    }
    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
    assertNotNull("no row " + position, holder);
    return holder.itemView;
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static int background(View row, int id) {
    return ((ColorDrawable) row.findViewById(id).getBackground()).getColor();
  }

  private static void send(ChatActivity activity, String message) {
    EditText field = activity.findViewById(R.id.addText);
    field.setText(message);
    // This fires the send action the way the keyboard's send key would, rather than clicking a
    // button.
    field.onEditorAction(EditorInfo.IME_ACTION_SEND);
  }

  @Test public void chatListsWhoIsOnlineWhoJoinsAndWhatOthersSay() throws Exception {
    ChatActivity_ ann = open("lounge", "ann").get();
    ActionBar bar = ann.getSupportActionBar();
    assertEquals("lounge", bar.getTitle());
    assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    String online = ann.getString(R.string.user_online);
    // The online row is the label, a space, then each nick followed by a comma and space, so one
    // member leaves a trailing ", ".
    assertEquals(online + " ann, ", text(row(ann, 0), R.id.text));

    ChatActivity_ bob = open("lounge", "bob").get();
    // The server lists the channel's existing nicks and then appends the newcomer, so bob sees ann
    // before himself.
    assertEquals(online + " ann, bob, ", text(row(bob, 0), R.id.text));
    View joined = row(ann, 1);
    assertTrue(joined instanceof WidgetMessageNicks);
    assertEquals("bob " + ann.getString(R.string.user_add), text(joined, R.id.text));

    send(bob, "<b>hi</b> https://example.com/a");
    View line = row(ann, 2);
    assertTrue(line instanceof WidgetMessageChat);
    assertEquals("bob", text(line, R.id.nick));
    TextView said = line.findViewById(R.id.text);
    // The markup appears as literal text instead of being rendered, while the URL still gets a
    // link span.
    assertEquals("<b>hi</b> https://example.com/a", said.getText().toString());
    URLSpan[] links = ((Spanned) said.getText()).getSpans(0, said.length(), URLSpan.class);
    assertEquals("https://example.com/a", links[0].getURL());
    // Another user's line uses the right-hand side and the dark background.
    assertEquals(View.VISIBLE, line.findViewById(R.id.right).getVisibility());
    assertEquals(View.GONE, line.findViewById(R.id.left).getVisibility());
    assertEquals(ann.getResources().getColor(R.color.dark_background), background(line, R.id.content));

    // A third activity joining the same channel as ann is refused by the server, so its first row
    // is the warn instead of an online list.
    View taken = row(open("lounge", "ann").get(), 0);
    assertTrue(taken instanceof WidgetMessageWarn);
    assertEquals("Nickname taken", text(taken, R.id.text));
  }

  @Test public void sendingPutsAChatOnTheWireAndClearsTheField() throws Exception {
    ChatActivity_ cat = open("kitchen", "cat").get();
    row(cat, 0);
    send(cat, "hello");
    assertEquals("", ((EditText) cat.findViewById(R.id.addText)).getText().toString());

    // The server relays a chat to every member of the channel, sender included. So cat's own line
    // arrives as row 1, drawn on the left with the primary dark colour.
    View line = row(cat, 1);
    assertEquals("hello", text(line, R.id.text));
    assertEquals(View.VISIBLE, line.findViewById(R.id.left).getVisibility());
    assertEquals(View.GONE, line.findViewById(R.id.right).getVisibility());
    assertEquals(cat.getResources().getColor(R.color.primary_dark_color), background(line, R.id.interncontent));
  }

  @Test public void aDropShowsANoticeAndJoinsAgain() throws Exception {
    // Taking a snapshot first lets the loop close only the connections opened after it, leaving
    // those of earlier tests alone.
    List<WebSocket> before = new ArrayList<>(server.connections());
    ChatActivity_ dan = open("garage", "dan").get();
    row(dan, 0);
    for (WebSocket connection : new ArrayList<>(server.connections())) {
      if (!before.contains(connection)) {
        // Once the server sees this close, it removes dan from its members, so the rejoin that
        // follows is not refused as a taken nick.
        connection.close(1000);
      }
    }
    View notice = row(dan, 1);
    assertTrue(notice instanceof WidgetMessageWarn);
    assertEquals(dan.getString(R.string.disconnect), text(notice, R.id.text));
    // Row 2 is a new online list holding only dan, which shows the activity joined again after the
    // notice.
    assertEquals(dan.getString(R.string.user_online) + " dan, ", text(row(dan, 2), R.id.text));
  }

  @Test public void shareSendsTheChannelsLink() throws Exception {
    ChatActivity_ eve = open("attic", "eve").get();
    row(eve, 0);
    Toolbar toolbar = eve.findViewById(R.id.toolbar);
    assertNotNull(toolbar.getMenu().findItem(R.id.action_share));
    shadowOf(eve).clickMenuItem(R.id.action_share);

    Intent shared = shadowOf(eve).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, shared.getAction());
    assertEquals("text/plain", shared.getType());
    // The text is the share string, a space, then the hack.chat address with the channel as its
    // query. This is the same link form the deep-link test opens.
    assertEquals(eve.getString(R.string.share) + " https://hack.chat/?attic", shared.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test public void upLeavesTheChatAndClosesTheSocket() throws Exception {
    ChatActivity_ fay = open("porch", "fay").get();
    ActivityController<ChatActivity_> gus = open("porch", "gus");
    // Waiting for fay's row 1, the onlineAdd for gus, makes sure both are members before gus
    // leaves.
    row(fay, 1);
    shadowOf(gus.get()).clickMenuItem(android.R.id.home);
    assertTrue(gus.get().isFinishing());

    // Pressing up only marks gus as finishing. The onlineRemove reaches fay once these lifecycle
    // steps run and the server sees gus's connection close.
    gus.pause().stop().destroy();
    assertEquals("gus " + fay.getString(R.string.user_remove), text(row(fay, 2), R.id.text));
  }
}
