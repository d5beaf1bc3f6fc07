/*
 * Wraps a single response string, which callers read back through getMessage.
 */
package com.app.ffcs.model;

/**
 * 接口应答：message 为应答体
 */
public class RetModel {
    public String message;

    public RetModel(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
