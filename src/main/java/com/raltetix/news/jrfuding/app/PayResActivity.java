package com.raltetix.news.jrfuding.app;

import android.os.Bundle;

/**
 * The result of an order that needed no payment, with the server's answer on it.
 */
public class PayResActivity extends OrderExtrasActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title, then label and extra key pairs; each key must match an extra the caller put
        // on the intent.
        show("支付结果", "订单", "order_Idx", "优惠", "Coupon_Idx", "数量", "Count", "金额", "Price");
        // Reads the same order_Idx extra shown above, with an empty label before the server's
        // answer.
        showPayResult(getIntent().getStringExtra("order_Idx"), "");
    }
}
