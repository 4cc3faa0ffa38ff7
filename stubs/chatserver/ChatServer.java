// Stand-in for the chat server that the app connects to (wss://.../chat-ws), which can't be had
// here: a small working server on Java-WebSocket's own WebSocketServer over TLS. It keeps channels
// and nicks and relays what is said. Start it as `java chatserver.ChatServer [port]` (443 by
// default) with -Djavax.net.ssl.keyStore and -Djavax.net.ssl.keyStorePassword naming its key.
package chatserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

public class ChatServer extends WebSocketServer {
  private final Gson mGson = new Gson();
  /** Who has joined: each connection's channel and nick. */
  private final Map<WebSocket, String[]> mMembers = new HashMap<>();

  public ChatServer(InetSocketAddress address) throws Exception {
    super(address);
    // The default context takes its key from the javax.net.ssl.keyStore properties.
    setWebSocketFactory(new DefaultSSLWebSocketServerFactory(SSLContext.getDefault()));
  }

  public static void main(String[] args) throws Exception {
    new ChatServer(new InetSocketAddress(args.length > 0 ? Integer.parseInt(args[0]) : 443)).start();
  }

  @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
  }

  @Override public synchronized void onMessage(WebSocket conn, String message) {
    JsonObject command = mGson.fromJson(message, JsonObject.class);
    String cmd = text(command, "cmd");
    if ("join".equals(cmd)) {
      join(conn, text(command, "channel"), text(command, "nick"));
    } else if ("chat".equals(cmd) && mMembers.containsKey(conn)) {
      String[] member = mMembers.get(conn);
      JsonObject chat = response("chat", "nick", member[1]);
      chat.addProperty("text", text(command, "text"));
      tell(member[0], chat);
    }
  }

  /** A nick that is empty or already in the channel is refused with a warn. */
  private void join(WebSocket conn, String channel, String nick) {
    List<String> nicks = new ArrayList<>();
    for (String[] member : mMembers.values()) {
      if (member[0].equals(channel)) {
        nicks.add(member[1]);
      }
    }
    if (nick.isEmpty() || nicks.contains(nick)) {
      conn.send(mGson.toJson(response("warn", "text", nick.isEmpty() ? "Nickname must be set" : "Nickname taken")));
      return;
    }
    tell(channel, response("onlineAdd", "nick", nick));
    mMembers.put(conn, new String[] {channel, nick});
    nicks.add(nick);
    JsonObject online = response("onlineSet", null, null);
    online.add("nicks", mGson.toJsonTree(nicks));
    conn.send(mGson.toJson(online));
  }

  @Override public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
    String[] member = mMembers.remove(conn);
    if (member != null) {
      tell(member[0], response("onlineRemove", "nick", member[1]));
    }
  }

  @Override public void onError(WebSocket conn, Exception ex) {
    ex.printStackTrace();
  }

  private void tell(String channel, JsonObject response) {
    String json = mGson.toJson(response);
    for (Map.Entry<WebSocket, String[]> member : mMembers.entrySet()) {
      if (member.getValue()[0].equals(channel)) {
        member.getKey().send(json);
      }
    }
  }

  private static JsonObject response(String cmd, String name, String value) {
    JsonObject response = new JsonObject();
    response.addProperty("cmd", cmd);
    if (name != null) {
      response.addProperty(name, value);
    }
    return response;
  }

  private static String text(JsonObject command, String name) {
    return command.has(name) ? command.get(name).getAsString() : "";
  }
}
