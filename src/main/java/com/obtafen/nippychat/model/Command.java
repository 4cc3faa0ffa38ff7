package com.obtafen.nippychat.model;

/**
 * A command sent to the chat server. Fields are named as the protocol names them; Gson leaves out
 * the ones that are null, so a chat carries no channel and a join no text.
 */
public class Command {
  private String cmd;
  private String channel;
  private String nick;
  private String text;

  public Command(String cmd, String text) {
    this.cmd = cmd;
    this.text = text;
  }

  public Command(String cmd, String channel, String nick) {
    this.cmd = cmd;
    this.channel = channel;
    this.nick = nick;
  }
}
