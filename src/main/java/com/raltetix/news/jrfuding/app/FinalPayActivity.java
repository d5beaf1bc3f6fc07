/*
 * Fetches a signed prepay order for the order id from the server in the background, copies its
 * fields into a WeChat PayReq and sends it. Right after sending, it asks the server through
 * showPayResult whether the order is paid. The answer is shown after a prefix chosen by whether
 * WeChat accepted the request.
 */
package com.raltetix.news.jrfuding.app;

import android.os.AsyncTask;
import android.os.Bundle;

import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.common.Settings;
import com.raltetix.news.jrfuding.net.data.PayInfoResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;

/**
 * Pays an order with WeChat: the server's signed prepaid order goes to WeChat unchanged, then the
 * screen shows the server's answer on whether the order is paid (WeChat here is a stand-in that
 * never pays).
 */
public class FinalPayActivity extends OrderExtrasActivity {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // payOrderKey picks the extra by signflag, and that same key is the only line shown, so
        // the order id appears under the label 订单.
        show("微信支付", "订单", payOrderKey());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The app id is registered with WeChat before any request is sent.
        api.registerApp("YOUR_WX_APP_ID");
        final String orderId = getIntent().getStringExtra(payOrderKey());
        new AsyncTask<Void, Void, PayInfoResult>() {
            @Override
            protected PayInfoResult doInBackground(Void... params) {
                // The session id is sent as Token. A null result means no answer and is shown as a
                // network error.
                return new JSONAccessor(FinalPayActivity.this, 1).execute(Settings.PREPAY_URL + "?OrderId=" + orderId
                        + "&Token=" + AppContents.getUserInfo().getSessionId(), null, PayInfoResult.class);
            }

            @Override
            protected void onPostExecute(PayInfoResult result) {
                // Any nonzero code shows the server's message and stops before WeChat is called.
                if (result == null || result.getCode() != 0) {
                    mState.setText(result == null ? "网络错误" : result.getMessage());
                    return;
                }
                PayReq req = new PayReq();
                // Each field is passed on exactly as the server signed it; altering one would no
                // longer match the sign field.
                req.appId = result.getData().getAppId();
                req.partnerId = result.getData().getMch_Id();
                req.prepayId = result.getData().getPrePayID();
                req.nonceStr = result.getData().getNonce_Str();
                req.timeStamp = result.getData().getTime_Stamp();
                req.packageValue = result.getData().getPackage();
                req.sign = result.getData().getSign();
                // sendReq returning true means only that the request was handed to WeChat, not
                // that payment finished; the server is queried immediately in either case.
                showPayResult(orderId, api.sendReq(req) ? "微信未付款：" : "微信未响应：");
            }
        }.execute();
    }
}
