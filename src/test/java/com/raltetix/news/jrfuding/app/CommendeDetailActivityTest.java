/*
 * Checks the order detail screen built from intent extras. The open helper varies only the payment
 * way and the payment time. The screen maps the payment codes to labels and reformats the
 * ISO-style timestamps. Its rows open the order-number dialog, the merchant page and, for a
 * result, the add-comment screen. A comment result of 200 then switches the screen to show the
 * coupon, and the back button passes 200 on to this screen's caller.
 */
package com.raltetix.news.jrfuding.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.jrfuding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommendeDetailActivityTest {

    private static CommendeDetailActivity open(String payWay, String payTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommendeDetailActivity.class)
                .putExtra("MerchantIdx", 7).putExtra("MerchantName", "老街面馆").putExtra("OrderId", "31")
                .putExtra("Count", 2).putExtra("Merchant_Idx", 9).putExtra("ordername", "双人套餐")
                .putExtra("xiaofeiquanma", "8866").putExtra("valittime", "2020-03-01T23:59:59")
                .putExtra("xiadantime", "2020-01-02T03:04:05.123").putExtra("ordernumber", "NO2020010203")
                .putExtra("paymoney", "29.9").putExtra("spendtotice", "周末可用")
                .putExtra("PayWay", payWay).putExtra("PayTime", payTime).putExtra("commentflags", 0);
        return Robolectric.buildActivity(CommendeDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderAndItsMerchantAndCommentButton() {
        // PayTime is empty here, so the payment time shown is the order time. The T is replaced
        // and the milliseconds are dropped: 2020-01-02T03:04:05.123 becomes 2020-01-02 03:04:05.
        CommendeDetailActivity activity = open("WX", "");
        assertEquals("微信支付", text(activity, R.id.newway_paymode));
        assertEquals("2020-01-02 03:04:05", text(activity, R.id.newzftime_text));
        assertEquals("2020-03-01 23:59:59", text(activity, R.id.valite_commtimefirse));
        assertEquals("￥29.9", text(activity, R.id.ordercommen_money));
        assertEquals("老街面馆", text(activity, R.id.commends_infoshop));

        activity.findViewById(R.id.mdanhao_Layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("NO2020010203", ((TextView) dialog.findViewById(R.id.orderhao_text)).getText().toString());
        dialog.findViewById(R.id.dia_confirm).performClick();
        assertFalse(dialog.isShowing());

        ShadowActivity shadow = shadowOf(activity);
        // The merchant row opens the shop page using MerchantIdx (7) as INTENT_SHOP_ID.
        activity.findViewById(R.id.layout_commends).performClick();
        Intent shop = shadow.getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(7, shop.getIntExtra("INTENT_SHOP_ID", -1));

        // The comment button asks for a result with request code 100 and commentcode 1. It takes
        // its merchant id from Merchant_Idx (9), not MerchantIdx (7), and passes OrderId on as
        // orderID.
        activity.findViewById(R.id.image_commenview).performClick();
        ShadowActivity.IntentForResult comment = shadow.getNextStartedActivityForResult();
        assertEquals(AddCommentActivity.class.getName(), comment.intent.getComponent().getClassName());
        assertEquals(100, comment.requestCode);
        assertEquals(1, comment.intent.getIntExtra("commentcode", -1));
        assertEquals(9, comment.intent.getIntExtra("MerchantIdx", -1));
        assertEquals("31", comment.intent.getStringExtra("orderID"));
    }

    @Test
    public void showsTheCouponAfterACommentAndReturns200() {
        // When PayTime is set, the screen shows that time instead of the order time.
        CommendeDetailActivity activity = open("ZFB", "2020-01-03T10:00:00");
        assertEquals("支付宝支付", text(activity, R.id.newway_paymode));
        assertEquals("2020-01-03 10:00:00", text(activity, R.id.newzftime_text));
        // With commentflags 0 from the extras, the coupon layout stays hidden until a comment
        // comes back.
        assertEquals(View.GONE, activity.findViewById(R.id.xiaofei_layout).getVisibility());

        activity.findViewById(R.id.image_commenview).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // A result of 200 carrying commentflags 1 shows the coupon and its validity and hides the
        // comment button, so the order cannot be commented twice.
        shadow.receiveResult(shadow.getNextStartedActivity(), 200,
                new Intent().putExtra("commentflags", 1).putExtra("backresult", 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xiaofei_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.valite_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_commenview).getVisibility());

        // Back then finishes with code 200, so the screen that opened this one can tell that a
        // comment was made.
        activity.findViewById(R.id.imagesuccess_back).performClick();
        assertEquals(200, shadow.getResultCode());
        assertTrue(activity.isFinishing());
    }
}
