package com.raltetix.news.jrfuding.net.data;

/**
 * The API server's reply: Code 0 on success, else an error code (4xxxx: the login is no longer
 * valid) with its Message.
 */
public class CommonResults {

    public int code;
    public String message;

    /**
     * ShopDetailActivity treats any code other than 0 as a failure and shows the message.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
