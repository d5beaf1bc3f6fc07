package com.raltetix.news.jrfuding.net.data;

/**
 * Asks the merchant detail endpoint for one merchant.
 */
public class ShopDetailParam {

    public String merchantIdx;
    public String token;

    public void setMerchantIdx(String merchantIdx) {
        this.merchantIdx = merchantIdx;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
