package com.raltetix.news.jrfuding.data;

/**
 * Creates an order: Count copies of the offer Coupon_Idx for the total Price.
 */
public class OrderIdParam {

    public int count;
    public int coupon_Idx;
    public int newsPaperGroupId;
    /**
     * The total for all Count copies, not the unit price: 3 copies at 12.5 are 37.5.
     */
    public double price;

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoupon_Idx(int coupon_Idx) {
        this.coupon_Idx = coupon_Idx;
    }

    public void setNewsPaperGroupId(int newsPaperGroupId) {
        this.newsPaperGroupId = newsPaperGroupId;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
