package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (its servers can't be had): keeps whether it was initialized
 * and the alias bound to this device.
 */
public class PushManager {
    public static PushManager instance;

    public boolean initialized;
    public String alias;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    // Like the SDK, binding needs initialize first; returns whether the request was taken.
    public boolean bindAlias(Context context, String alias) {
        if (!initialized) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (!initialized || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }
}
