package cn.jpush.android.api;

import android.content.Intent;

/**
 * Stand-in for the JPush SDK's tag/alias operation result, read from the answer broadcast.
 */
public class JPushMessage {
    static final String KEY_SEQUENCE = "jpush_sequence";
    static final String KEY_ALIAS = "jpush_alias";

    public int sequence;
    public String alias;

    public JPushMessage(Intent intent) {
        sequence = intent.getIntExtra(KEY_SEQUENCE, 0);
        alias = intent.getStringExtra(KEY_ALIAS);
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }
}
