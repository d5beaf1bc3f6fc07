/*
 * Shows an unpaid order from its extras and offers payment. The pay button opens a dialog whose
 * zfb and WeChat icons are active only for the ways listed in extra nopaytemp. Choosing one starts
 * the matching pay screen with signflag 2 and the order id under wfkorderID, then closes this
 * screen.
 */
package com.raltetix.news.jrfuding.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.jrfuding.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * An unpaid order of the unpaid tab and its pay action, offering the pay ways of extra nopaytemp.
 */
public class PayOrderDetailActivity extends OrderExtrasActivity {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show("订单详情", "订单", "order_name", "商家", "MerchantName", "数量", "Count", "下单时间", "timexiadan",
                "订单号", "ordernumber", "金额", "money_zhifu", "须知", "notice_weifukuan");
        mState.setText("待付款");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Registered here so that isWXAppInstalled can be checked when the WeChat icon is tapped.
        api.registerApp("YOUR_WX_APP_ID");
        View pay = findViewById(R.id.order_pay);
        pay.setVisibility(View.VISIBLE);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog();
            }
        });
    }

    private void payDialog() {
        final Dialog dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.activity_paydialog);
        dialog.show();
        // A missing extra counts as no ways: both icons stay grey and only the close button does
        // anything.
        List<String> ways = getIntent().getStringArrayListExtra("nopaytemp");
        ImageView zfb = (ImageView) dialog.findViewById(R.id.zfb_pay);
        ImageView wx = (ImageView) dialog.findViewById(R.id.WXPay);
        boolean zfbOn = ways != null && ways.contains("zfb");
        boolean wxOn = ways != null && ways.contains("wx");
        // For nopaytemp ["wx"], the WeChat icon is shown in colour and the zfb icon in grey.
        zfb.setImageResource(zfbOn ? R.drawable.zhifubao : R.drawable.zhifubaohuise);
        wx.setImageResource(wxOn ? R.drawable.weixin : R.drawable.weixinhuise);
        // A grey icon gets no listener, so tapping it does nothing.
        if (zfbOn) {
            zfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    pay(ZhiFuBaoPayActivity.class);
                }
            });
        }
        if (wxOn) {
            wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first so the dialog does not outlive the screen that finish
                    // closes.
                    dialog.dismiss();
                    // Without WeChat installed, only a toast appears and this screen stays open.
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(PayOrderDetailActivity.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
                    } else {
                        pay(FinalPayActivity.class);
                    }
                }
            });
        }
        // Closes the dialog without paying.
        dialog.findViewById(R.id.query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /** signflag 2 with extra wfkorderID: an order of the unpaid tab */
    private void pay(Class<?> screen) {
        // The pay screen's payOrderKey reads wfkorderID when signflag is 2, so the extra nopayid
        // must hold the order id.
        startActivity(new Intent(this, screen).putExtra("signflag", 2)
                .putExtra("wfkorderID", getIntent().getStringExtra("nopayid")));
        // Finished so that going back from the pay screen skips this detail screen.
        finish();
    }
}
