/*
 * Shows one chat channel over a WebSocket and sends the user's lines to it. buildView runs once
 * the views are injected: it sets up the toolbar, the message list and its adapter, and the
 * input's send action, and then opens the socket. When the socket opens, it sends a "join" command
 * with the channel and nickname. Each incoming frame is parsed into a CommandResponse and appended
 * on the UI thread. When the socket closes, a warning row is appended and reJoin waits two seconds
 * on a worker thread before joining again. mWebSocketClient is shared by the UI thread, the socket
 * callbacks and that worker, and onDestroy closes and clears it.
 */
package com.obtafen.nippychat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtafen.nippychat.adapter.MessageRecyclerAdapter;
import com.obtafen.nippychat.model.Command;
import com.obtafen.nippychat.model.CommandResponse;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.java_websocket.client.DefaultSSLWebSocketClientFactory;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;

@EActivity(R.layout.activity_chat)
@OptionsMenu(R.menu.menu_chat)
public class ChatActivity extends NippyActivity {
  @ViewById(R.id.recycler_view)
  RecyclerView mRecyclerView;
  @ViewById(R.id.toolbar)
  Toolbar mToolBar;
  @ViewById(R.id.addText)
  EditText mAddText;

  /**
   * Channel and nickname arrive as intent extras: the channel becomes the title, and both go into
   * the join command.
   */
  @Extra("channel")
  String mChannel;
  @Extra("nickName")
  String mNickName;

  private Gson mGson;
  private MessageRecyclerAdapter mAdapter;
  /**
   * Null until initializeWebSocket runs, and again after onDestroy or a failed join; every use
   * here checks for null first.
   */
  private WebSocketClient mWebSocketClient;

  @AfterViews
  public void buildView() {
    mGson = new Gson();
    setSupportActionBar(mToolBar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle(mChannel);

    mRecyclerView.setHasFixedSize(false);
    mRecyclerView.setScrollContainer(false);

    // Overridden so every row spans the full list width and wraps its own height.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this) {

      @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT);
      }
    };
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    // The adapter starts with an empty list, and every message appended later is added to it.
    mAdapter = new MessageRecyclerAdapter(this, mRecyclerView, new ArrayList<CommandResponse>(), mNickName);
    mRecyclerView.setAdapter(mAdapter);

    mAddText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        try {
          if (mWebSocketClient != null) {
            // Sends the typed text, serialized by Gson, as a "chat" command.
            mWebSocketClient.send(mGson.toJson(new Command("chat", textView.getText().toString())));
          }
        } catch (Exception ex) {
          //Could fail if crashed or not connect
        }

        // The field is cleared whether or not the send worked, and returning false leaves the
        // editor action unconsumed.
        textView.setText("");
        return false;
      }
    });

    initializeWebSocket();
  }

  private void initializeWebSocket() {
    // Prevents a second client; join sets the field to null first when it needs a fresh
    // connection.
    if (mWebSocketClient == null) {
      URI uri;
      try {
        uri = new URI("wss://hack.chat/chat-ws");
      } catch (URISyntaxException e) {
        e.printStackTrace();
        return;
      }

      mWebSocketClient = new WebSocketClient(uri, new Draft_17()) {
        @Override
        public void onOpen(ServerHandshake serverHandshake) {
          Log.i("Websocket", "Opened");
          join();
        }

        @Override
        public void onMessage(String message) {
          Log.i("Websocket", "onMessage " + message);

          // Each frame is parsed with Gson; addMessage hands the result to the UI thread, since
          // this callback runs on the socket's own thread.
          addMessage(mGson.fromJson(message, CommandResponse.class));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
          Log.i("Websocket", "Closed " + reason);
          // Any close, remote or local, shows the disconnect warning and schedules a rejoin.
          addMessage(new CommandResponse("warn", getString(R.string.disconnect)));
          reJoin();
        }

        @Override
        public void onError(Exception e) {
          Log.i("Websocket", "Error " + e.getMessage());
        }
      };

      SSLContext sslContext = null;
      try {
        sslContext = SSLContext.getInstance("TLS");
        // Null arguments make the context use the platform's default key managers, trust managers
        // and random source.
        sslContext.init(null, null, null);
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      } catch (KeyManagementException e) {
        e.printStackTrace();
      }
      mWebSocketClient.setWebSocketFactory(new DefaultSSLWebSocketClientFactory(sslContext));

      // connect() returns at once, and a successful open is reported through onOpen.
      mWebSocketClient.connect();
    }
  }

  /**
   * Runs on a background thread, so the two-second pause does not block the UI.
   */
  @Background void reJoin() {
    try {
      Thread.sleep(2000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    join();
  }

  private void join() {
    // After onDestroy has cleared the field, a rejoin that is still waiting ends here without
    // reconnecting.
    if (mWebSocketClient != null) {
      try {
        mWebSocketClient.send(mGson.toJson(new Command("join", mChannel, mNickName)));
      } catch (WebsocketNotConnectedException ex) {
        try {
          mWebSocketClient = null;
          initializeWebSocket();
        } catch (Exception exe) {
          exe.printStackTrace();
          reJoin();
        }
      }
    }
  }

  @UiThread void addMessage(CommandResponse response) {
    if (mAdapter != null) {
      mAdapter.addItem(response);
    }
  }

  @OptionsItem(android.R.id.home) public void onBackClicked() {
    finish();
  }

  @OptionsItem(R.id.action_share)
  public void onShareClicked() {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    // The channel is the link's query, which DeepLinkActivity reads back as the channel when the
    // link is opened.
    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share) + " https://hack.chat/?"+mChannel);
    startActivity(sendIntent);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mWebSocketClient != null) {
      // close() triggers onClose and with it reJoin, and clearing the field makes that later join
      // do nothing.
      mWebSocketClient.close();
      mWebSocketClient = null;
    }
  }
}
