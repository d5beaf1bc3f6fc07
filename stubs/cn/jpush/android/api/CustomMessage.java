package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's custom (in-app) message.
 */
public class CustomMessage {
}
