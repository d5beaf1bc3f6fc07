package com.raltetix.news.jrfuding.app;

import android.os.Bundle;

import com.raltetix.news.jrfuding.R;

/**
 * A paid order: used and reviewed (flag 1) or not used yet (flag 2 from the shop tab, 3 from the
 * unused tab).
 */
public class OrderSuccessDetailActivity extends OrderExtrasActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same keys and labels as the refund screen. Only the state line differs.
        show("订单详情", "订单", "ordername", "商家", "MerchantName", "数量", "Count", "券号", "xiaofeiquanma",
                "有效期", "valittime", "下单时间", "xiadantime", "支付方式", "PayWay", "支付时间", "PayTime",
                "订单号", "ordernumber", "金额", "paymoney", "须知", "spendtotice");
        // Only flag 1 shows used. Flags 2 and 3, or a missing flag, show not used.
        mState.setText(getIntent().getIntExtra("flag", 0) == 1 ? R.string.yisyong : R.string.weishiyong);
    }
}
