package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's command result message.
 */
public class CmdMessage {
}
