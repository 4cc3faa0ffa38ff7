package com.obtafen.nippychat.model;

/**
 * What the chat server sends: "chat" with nick and text, "onlineSet" with nicks, "onlineAdd" and
 * "onlineRemove" with nick, "warn" and "info" with text.
 */
public class CommandResponse {
  private String cmd;
  private String nick;
  private String text;
  private String[] nicks;

  public CommandResponse(String cmd, String text) {
    this.cmd = cmd;
    this.text = text;
  }

  public String getCmd() {
    return cmd;
  }

  public String getNick() {
    return nick;
  }

  public String getText() {
    return text;
  }

  public String[] getNicks() {
    return nicks;
  }
}
