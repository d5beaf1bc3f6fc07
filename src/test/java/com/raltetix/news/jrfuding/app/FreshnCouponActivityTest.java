/*
 * Tests the coupon and order screen, which has tabs over a single ListView, using orders that the
 * shared OrdersTestBase creates on the NewsApiServer. The first test fills the list and shows that
 * scrolling adds rows, that switching tabs keeps or refilters them, and that pause plus resume
 * reloads the current tab. The second test opens an unpaid order from two tabs and pays it, once
 * by WeChat and once by Alipay. Each pay screen must report the order as not yet paid, because the
 * server never marks it paid.
 */
package com.raltetix.news.jrfuding.app;

import static com.raltetix.news.jrfuding.server.NewsApiServer.CLOSED;
import static com.raltetix.news.jrfuding.server.NewsApiServer.UNPAID;
import static com.raltetix.news.jrfuding.server.NewsApiServer.UNUSED;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.server.NewsApiServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FreshnCouponActivityTest extends OrdersTestBase {

    @Test
    public void fourTabsOverOneListThatPagesOnScrollAndReloadsOnResume() {
        orders(20, UNUSED);
        orders(1, CLOSED);
        ActivityController<FreshnCouponActivity> controller =
                Robolectric.buildActivity(FreshnCouponActivity.class).setup();
        idle();
        FreshnCouponActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.orderfresh_listview);
        // Twenty unused orders plus one closed one make 21, yet only 20 rows show at first. The
        // 21st row arrives only after the list is scrolled to its end.
        assertEquals(20, rows(list));
        scrollToEndFailing(list);
        scrollToEnd(list);
        assertEquals(21, rows(list));
        activity.findViewById(R.id.button_shangquan).performClick();
        idle();
        layout(list);
        assertEquals(21, rows(list));

        // The no-payment tab lists one row even though no unpaid order exists yet, so the closed
        // order counts as a row there. After an unpaid order is added, pause and resume reload the
        // tab to two rows.
        activity.findViewById(R.id.bu_nopayment).performClick();
        idle();
        assertEquals(1, rows(list));
        orders(1, UNPAID);
        controller.pause().resume();
        idle();
        assertEquals(2, rows(list));
    }

    @Test
    public void unpaidOrdersOpenDetailsThatPayWithTheListsPayWays() throws Exception {
        server.addOrder(user, sale, 1, CLOSED);
        NewsApiServer.Order order = server.addOrder(user, sale, 1, UNPAID);
        WXAPIFactory.setWXAppInstalled(true);
        FreshnCouponActivity activity = Robolectric.setupActivity(FreshnCouponActivity.class);
        idle();
        ListView list = (ListView) activity.findViewById(R.id.orderfresh_listview);
        recycledRowOpensNoPayDialog(list, 1, 2);
        // Row 1 holds the unpaid order, as the order number in its detail dialog confirms.
        list.performItemClick(null, 1, 0);
        Activity detail = next(activity);
        detail.findViewById(R.id.layout_dingdanghao1).performClick();
        TextView number = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.orderhao_text);
        assertEquals(order.orderNo, number.getText().toString());
        detail.findViewById(R.id.shangweimage_paymoney).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.WXPay).performClick();
        Activity pay = next(detail);
        // The WeChat pay request must carry the prepayId the server gave this order.
        assertEquals(order.prepayId, WXAPIFactory.getSentRequests().get(0).prepayId);
        assertEquals("微信未付款：订单未支付", text(pay, R.id.order_state));

        // The same unpaid order opened from the no-payment tab pays through its own pay button;
        // choosing Alipay leads to the matching not-paid message.
        activity.findViewById(R.id.bu_nopayment).performClick();
        idle();
        recycledRowOpensNoPayDialog(list, 1, 2);
        list.performItemClick(null, 1, 0);
        Activity unpaid = next(activity);
        unpaid.findViewById(R.id.order_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.zfb_pay).performClick();
        assertEquals("支付宝未付款：订单未支付", text(next(unpaid), R.id.order_state));
    }
}
