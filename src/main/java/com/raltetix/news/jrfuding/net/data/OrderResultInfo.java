/*
 * One order from the user's order list, read only through getters. It carries the order's ids and
 * name, status and count, price, times, pay way and notice, its extraction code, and the merchant
 * and sale it belongs to.
 */
package com.raltetix.news.jrfuding.net.data;

/**
 * An order of the user's list. Status: 0 unpaid, -1 closed, 1 unused, 2 used (to review),
 * 3 reviewed, -2 refunding, -3 refunded.
 */
public class OrderResultInfo {

    public String orderID;
    public String orderNo;
    public String orderName;
    public int orderStatus;
    public int count;
    /**
     * The price is text, unlike the double in OrdeIdResult, so any arithmetic on it needs parsing
     * first.
     */
    public String price;
    public String image;
    public String extractionCode;
    public String validTime;
    public String createTime;
    /**
     * Times arrive as server-formatted strings, not parsed dates.
     */
    public String payTime;
    public String payWay;
    public String notice;
    /**
     * merchantIdx is an int, the same type ShopDetailActivity reads INTENT_SHOP_ID as.
     */
    public int merchantIdx;
    public String merchantName;
    public int salesIdx;

    public String getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getExtractionCode() {
        return extractionCode;
    }

    public String getValidTime() {
        return validTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getNotice() {
        return notice;
    }

    public int getMerchantIdx() {
        return merchantIdx;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getSalesIdx() {
        return salesIdx;
    }
}
