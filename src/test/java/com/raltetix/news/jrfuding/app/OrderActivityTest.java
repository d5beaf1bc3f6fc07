/*
 * Tests the order screen opened for a sale from OrdersTestBase. Covered here are the quantity
 * limits and price texts, creating the order on the server, the pay dialog, the free-order
 * shortcut, an expired login, and the give-up dialog on back. Quantities and amounts come from the
 * intent extras, an original price of 12.0 and a cap of 3, together with the sale's price of 9.9.
 */
package com.raltetix.news.jrfuding.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.server.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest extends OrdersTestBase {

    private OrderActivity open(NewsApiServer.Sale offer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("promotions_Idx", offer.idx).putExtra("saletitle", offer.title)
                .putExtra("Original_Price", 12.0).putExtra("Present_Price", offer.price)
                .putExtra("Max_Count", 3).putExtra("storemax", 5).putExtra("rentCode", "1234");
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    @Test
    public void quantityStaysWithinTheLimitsWithItsPricesAndSaving() {
        OrderActivity order = open(sale);
        // Four plus taps stop at 3, because Max_Count 3 is lower than storemax 5. The saving is
        // (12.0 − 9.9) × 3 = 6.3.
        for (int i = 0; i < 4; i++) {
            order.findViewById(R.id.image_jia).performClick();
        }
        assertEquals("3", text(order, R.id.order_Textcount));
        // The expected text is the plain Java string of the double 3 * 9.9, not rounded to two
        // places, so the screen must format its total the same way.
        assertEquals("￥" + 3 * 9.9, text(order, R.id.ordernowview_money));
        assertEquals("已优惠￥6.3元", text(order, R.id.ferential_money));
        for (int i = 0; i < 3; i++) {
            order.findViewById(R.id.image_jian).performClick();
        }
        assertEquals("1", text(order, R.id.order_Textcount));
        assertEquals("￥9.9", text(order, R.id.ordernowview_money));
    }

    @Test
    public void confirmCreatesTheOrderAndPayingReachesTheUnpaidAnswer() throws Exception {
        OrderActivity order = open(sale);
        order.findViewById(R.id.image_jia).performClick();
        // After one plus tap the order is created with count 2 and a price of 2 × 9.9 = 19.8.
        order.findViewById(R.id.sure_payment).performClick();
        idle();
        NewsApiServer.Order created = server.orders.values().iterator().next();
        assertEquals(2, created.count);
        assertEquals(19.8, created.price, 0);

        ShadowDialog.getLatestDialog().findViewById(R.id.zfb_pay).performClick();
        Activity pay = next(order);
        // Choosing Alipay opens the pay screen with the created order's id, and the server still
        // reports the order as unpaid.
        assertEquals(created.orderID, pay.getIntent().getStringExtra("orderitem_id"));
        assertEquals("支付宝未付款：订单未支付", text(pay, R.id.order_state));
    }

    @Test
    public void aFreeOrderShowsItsResultAndAnExpiredLoginOpensLogin() throws Exception {
        // A sale priced 0 skips the pay dialog and goes straight to PayResActivity as paid,
        // passing rentCode on as NewsPaperGroupId.
        OrderActivity order = open(server.addSale(server.merchants.values().iterator().next(), "免费券", 0));
        order.findViewById(R.id.sure_payment).performClick();
        idle();
        Activity res = next(order);
        assertEquals(PayResActivity.class, res.getClass());
        assertEquals("订单已支付", text(res, R.id.order_state));
        assertEquals("1234", res.getIntent().getStringExtra("NewsPaperGroupId"));

        // Changing the server's token makes the device's session stale, so confirming toasts the
        // re-login message and starts LoginActivity.
        user.token = "expired";
        order = open(sale);
        order.findViewById(R.id.sure_payment).performClick();
        idle();
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksWhetherToGiveUp() {
        OrderActivity order = open(sale);
        order.findViewById(R.id.imordersend_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cancel button only closes the dialog; the order screen stays open.
        dialog.findViewById(R.id.ivg_clace).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(order.isFinishing());

        // The hardware back key brings up the give-up dialog as well. Only the confirm button in
        // that dialog finishes the screen.
        order.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        order.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(order.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.img_qpayn).performClick();
        assertTrue(order.isFinishing());
    }
}
