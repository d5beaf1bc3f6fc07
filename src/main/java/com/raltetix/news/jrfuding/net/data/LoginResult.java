package com.raltetix.news.jrfuding.net.data;

/**
 * The login reply: the user and the session token the other calls send.
 */
public class LoginResult extends CommonResults {

    public LoginInfo data;

    public static class LoginInfo {
        /**
         * userIdx is a long, like ActionParam.uidx.
         */
        public long userIdx;
        public String userName;
        public String token;
    }
}
