/*
 * Shows a closed order's details from its extras with a fixed closed state. Its keys are the
 * unpaid tab's (order_name, timexiadan, money_zhifu), not the paid screens' keys.
 */
package com.raltetix.news.jrfuding.app;

import android.os.Bundle;

import com.raltetix.news.jrfuding.R;

/**
 * A closed order of the unpaid tab.
 */
public class OrderClosedDetailActivity extends OrderExtrasActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("订单详情", "订单", "order_name", "商家", "MerchantName", "数量", "Count", "消费码", "xiaofeicode",
                "有效期", "youxiaotime", "下单时间", "timexiadan", "订单号", "ordernumber", "金额", "money_zhifu",
                "须知", "notice_weifukuan");
        // The state does not depend on any flag.
        mState.setText(R.string.hasclosed);
    }
}
