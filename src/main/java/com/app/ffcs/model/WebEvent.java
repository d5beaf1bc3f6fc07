/*
 * Mirrors RNEvent: an operation name plus an insertion-ordered parameter map. The one-argument get
 * returns null for a missing key, and the two-argument form returns the caller's default.
 */
package com.app.ffcs.model;

import java.util.LinkedHashMap;

public class WebEvent {
    // 操作
    public String op;

    public LinkedHashMap<String, Object> params;

    public WebEvent(String op) {
        this.op = op;
        this.params = new LinkedHashMap<>();
    }

    public String getOp() {
        return op;
    }

    public void put(String key, Object value) {
        this.params.put(key, value);
    }

    public Object get(String key, Object value) {
        if (this.params.containsKey(key)) {
            return this.params.get(key);
        }
        return value;
    }

    public Object get(String key) {
        return this.get(key, null);
    }
}
