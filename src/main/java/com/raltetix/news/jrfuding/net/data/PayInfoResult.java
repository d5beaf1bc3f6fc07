/*
 * Extends CommonResults with data, which Gson fills from the reply's fields of a WeChat prepaid
 * order. The getters return each field as received.
 */
package com.raltetix.news.jrfuding.net.data;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat prepaid order from the server, signed by it, to hand to WeChat unchanged.
 */
public class PayInfoResult extends CommonResults {

    public PayInfo data;

    public PayInfo getData() {
        return data;
    }

    public static class PayInfo {
        public String appId;
        public String mch_Id;
        public String prePayID;
        public String nonce_Str;
        public String time_Stamp;
        /**
         * The JSON key is Package; packageValue is the field's name in Java, and getPackage()
         * returns it under the key's name.
         */
        @SerializedName("Package")
        public String packageValue;
        public String sign;

        public String getAppId() {
            return appId;
        }

        public String getMch_Id() {
            return mch_Id;
        }

        public String getPrePayID() {
            return prePayID;
        }

        public String getNonce_Str() {
            return nonce_Str;
        }

        public String getTime_Stamp() {
            return time_Stamp;
        }

        public String getPackage() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
