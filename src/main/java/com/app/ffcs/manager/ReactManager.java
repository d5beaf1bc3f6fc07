/*
 * Lazily created shared holder for app-wide settings that other code reads and writes: the React
 * Native host, a channel id and code, id and key pairs for three social platforms, a background
 * version string and a root flag. Every accessor only reads or assigns a public field. The string
 * and host fields therefore stay null until a setter or a direct field write fills them.
 */
package com.app.ffcs.manager;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public class ReactManager {

    public static ReactManager one;

    /**
     * getReactNativeHost returns exactly what was stored here, which is null until
     * setReactNativeHost runs.
     */
    public ReactNativeHost mReactNativeHost;

    public String channelId;

    public String channelCode;

    public String wxId;
    public String wxKey;

    public String qqId;
    public String qqKey;

    public String wbId;
    public String wbKey;

    public String backgroundVersion;

    /**
     * Starts as false; only setRoot or a direct write to the field changes it.
     */
    public boolean isRoot = false;

    public String getBackgroundVersion() {
        return backgroundVersion;
    }

    public void setBackgroundVersion(String backgroundVersion) {
        this.backgroundVersion = backgroundVersion;
    }

    public String getWxKey() {
        return wxKey;
    }

    public void setWxKey(String wxKey) {
        this.wxKey = wxKey;
    }

    public String getQqId() {
        return qqId;
    }

    public void setQqId(String qqId) {
        this.qqId = qqId;
    }

    public String getQqKey() {
        return qqKey;
    }

    public void setQqKey(String qqKey) {
        this.qqKey = qqKey;
    }

    public String getWbId() {
        return wbId;
    }

    public void setWbId(String wbId) {
        this.wbId = wbId;
    }

    public String getWbKey() {
        return wbKey;
    }

    public void setWbKey(String wbKey) {
        this.wbKey = wbKey;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so every caller
     * shares the values set through it.
     */
    public static ReactManager getInstance() {
        if (one == null) {
            one = new ReactManager();
        }
        return one;
    }

    public void init(Application application) {

    }

    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    public void setReactNativeHost(ReactNativeHost mReactNativeHost) {
        this.mReactNativeHost = mReactNativeHost;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    public boolean isRoot() {
        return isRoot;
    }

    public void setRoot(boolean root) {
        isRoot = root;
    }
}
