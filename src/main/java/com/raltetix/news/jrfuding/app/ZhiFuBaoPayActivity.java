package com.raltetix.news.jrfuding.app;

import android.os.Bundle;

/**
 * Pays an order with Alipay. Alipay itself is not part of this build: the screen shows the order
 * and the server's answer, which stays unpaid.
 */
public class ZhiFuBaoPayActivity extends OrderExtrasActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same payOrderKey() extra names the order both in the rows and in the lookup below.
        show("支付宝支付", "订单", payOrderKey());
        // The label goes before the server's answer and marks that the order stays unpaid.
        showPayResult(getIntent().getStringExtra(payOrderKey()), "支付宝未付款：");
    }
}
