package com.raltetix.news.jrfuding.net.data;

/**
 * A login at Settings.LOGIN_URL.
 */
public class LoginParam {

    /**
     * No setters: the fields are assigned directly.
     */
    public String userName;
    public String password;
}
