/*
 * Drives the order screen of APPFragmentActivity, whose tabs each show a paged, pull-to-refresh
 * list of orders served by the test server from OrdersTestBase. Tests add orders with given
 * statuses, open a tab through tab and check row counts as pages load, what a row click or row
 * button starts, and how an expired token or an empty result is shown. The activity is created on
 * the first tab call and reused by later ones in the same test.
 */
package com.raltetix.news.jrfuding.app;

import static com.raltetix.news.jrfuding.server.NewsApiServer.CLOSED;
import static com.raltetix.news.jrfuding.server.NewsApiServer.UNPAID;
import static com.raltetix.news.jrfuding.server.NewsApiServer.UNUSED;
import static com.raltetix.news.jrfuding.server.NewsApiServer.USED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.server.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class APPFragmentActivityTest extends OrdersTestBase {
    private APPFragmentActivity activity;

    /**
     * Creating the activity lazily lets a test add orders first and have the first tab click load
     * them; each click is followed by idle so the load finishes before the list is returned.
     */
    private ListView tab(int button, int list) {
        if (activity == null) {
            activity = Robolectric.setupActivity(APPFragmentActivity.class);
        }
        activity.findViewById(button).performClick();
        idle();
        return (ListView) activity.findViewById(list);
    }

    /** 20 rows, then the 21st after a failed scroll and one more to the end, which also takes the footer away */
    private void pagesOnScroll(ListView list) {
        assertEquals(20, rows(list));
        scrollToEndFailing(list);
        scrollToEnd(list);
        assertEquals(21, rows(list));
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void tabsLoadTheirOrdersAndPage() {
        // 63 orders in all, so the all tab pages 20 at a time through 20, 40, 60 and then 63,
        // after which the footer goes. The unpaid tab lists the 20 closed plus the 1 unpaid order,
        // 21 rows, and the unused and review tabs get the 21 unused and 21 used orders, so each
        // reaches 21 in pagesOnScroll.
        orders(21, UNUSED);
        orders(21, USED);
        orders(20, CLOSED);
        orders(1, UNPAID);
        ListView all = tab(R.id.button_shangquan, R.id.orderfresh_listview);
        assertEquals(20, rows(all));
        // A failed scroll must not add rows; the next successful one loads the second page.
        scrollToEndFailing(all);
        scrollToEnd(all);
        assertEquals(40, rows(all));
        scrollToEnd(all);
        scrollToEnd(all);
        assertEquals(63, rows(all));
        assertEquals(0, all.getFooterViewsCount());

        ListView unpaid = tab(R.id.bu_nopayment, R.id.orderfresh_listviewp);
        // Row 2 of the unpaid tab shows the closed label, since that tab also lists closed orders.
        TextView label = (TextView) unpaid.getAdapter().getView(2, null, unpaid).findViewById(R.id.text_nowdetail);
        assertEquals("已关闭", label.getText().toString());
        pagesOnScroll(unpaid);
        pagesOnScroll(tab(R.id.button_nouse, R.id.orderfresh_listviewu));
        pagesOnScroll(tab(R.id.button_talkabout, R.id.orderfresh_listviewt));
    }

    @Test
    public void aPullToRefreshShowsNewOrdersAndNoRowIsTheHeader() {
        orders(2, UNUSED);
        ListView all = tab(R.id.button_shangquan, R.id.orderfresh_listview);
        // The list is laid out so child 0 is the pull header before the refresh; the two used
        // orders added next can appear only after refreshing.
        layout(all);
        View header = all.getChildAt(0);
        orders(2, USED);
        long now = SystemClock.uptimeMillis();
        // A down at y 10, a move to y 400 and an up at y 400 pull the list 390 px with one shared
        // timestamp, which must start a refresh.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            all.dispatchTouchEvent(MotionEvent.obtain(now, now, touch[0], 50, touch[1], 0));
        }
        // Runs the first queued task, after which the list's count must still agree with its
        // adapter's.
        tasks.remove().run();
        assertEquals(all.getCount(), all.getAdapter().getCount());
        idle();
        layout(all);
        assertEquals(4, rows(all));
        // After the refresh only child 0 may be the header view, so no reused row is the header.
        for (int i = 1; i < all.getChildCount(); i++) {
            assertNotSame(header, all.getChildAt(i));
        }
    }

    @Test
    public void aRowOpensTheDetailOfItsStatusAndA200Reloads() throws Exception {
        // The closed order has quantity 2 and the unpaid one quantity 1; position 1 is expected to
        // be the unpaid order and position 2 the closed one.
        server.addOrder(user, sale, 2, CLOSED);
        NewsApiServer.Order unpaid = server.addOrder(user, sale, 1, UNPAID);
        ListView all = tab(R.id.button_shangquan, R.id.orderfresh_listview);
        recycledRowOpensNoPayDialog(all, 1, 2);
        all.performItemClick(null, 2, 0);
        Activity closed = next(activity);
        assertEquals(ShangDetailClosedActivity.class, closed.getClass());
        assertEquals("已关闭", text(closed, R.id.order_state));
        // The third child of order_lines shows the quantity, 数量：2 for quantity 2.
        TextView count = (TextView) ((ViewGroup) closed.findViewById(R.id.order_lines)).getChildAt(2);
        assertEquals("数量：2", count.getText().toString());

        all.performItemClick(null, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(unpaid.orderID, detail.getStringExtra("OrderID"));
        // The unpaid detail gets the order id and the server's allowed pay ways.
        assertEquals(server.payWays, detail.getStringArrayListExtra("noshangtemp"));
        // An unused order is added before result code 200 arrives, so the reload shows 3 rows: the
        // two earlier orders plus this one.
        orders(1, UNUSED);
        shadowOf(activity).receiveResult(detail, 200, null);
        idle();
        assertEquals(3, rows(all));
    }

    @Test
    public void aToReviewRowOpensItsCommentDetailAndItsButtonTheCommentScreen() throws Exception {
        NewsApiServer.Order order = server.addOrder(user, sale, 1, USED);
        // A used order shows in the review tab, and a row click opens its comment detail with
        // order number and pay mode.
        ListView review = tab(R.id.button_talkabout, R.id.orderfresh_listviewt);
        review.performItemClick(null, 1, 0);
        Activity detail = next(activity);
        assertEquals(CommendeDetailActivity.class, detail.getClass());
        assertEquals(order.orderNo, text(detail, R.id.order_commennum));
        assertEquals("微信支付", text(detail, R.id.newway_paymode));

        // The row's havapingjia button opens AddCommentActivity with the order id under
        // talk_OrderID.
        review.getAdapter().getView(1, null, review).findViewById(R.id.havapingjia).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(order.orderID, comment.getStringExtra("talk_OrderID"));
    }

    @Test
    public void theUnpaidTabsPayDialogOpensTheAllowedPayScreen() {
        // The closed order takes position 2, so the unpaid one sits at position 1 in the unpaid
        // tab, whose button opens the pay dialog.
        server.addOrder(user, sale, 1, CLOSED);
        NewsApiServer.Order order = server.addOrder(user, sale, 1, UNPAID);
        ListView unpaid = tab(R.id.bu_nopayment, R.id.orderfresh_listviewp);
        recycledRowOpensNoPayDialog(unpaid, 1, 2);
        unpaid.getAdapter().getView(1, null, unpaid).findViewById(R.id.havapingjia).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without the required app installed, the first pay option only shows a toast; the other
        // opens ZhiFuBaoPayActivity with the order id under wfkorderID.
        dialog.findViewById(R.id.WXPay).performClick();
        assertEquals("请检查是否安装微信", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.zfb_pay).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhiFuBaoPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.orderID, pay.getStringExtra("wfkorderID"));
    }

    @Test
    public void anExpiredLoginAsksForANewOneAndAnEmptyPageShowsNoRows() {
        String token = user.token;
        // An unknown token makes the tab load answer with a toast asking the user to log in again.
        user.token = "expired";
        tab(R.id.button_nouse, R.id.orderfresh_listviewu);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());

        user.token = token;
        // With the token restored and no orders added, the all tab shows no rows and no footer.
        ListView all = tab(R.id.button_shangquan, R.id.orderfresh_listview);
        assertEquals(0, rows(all));
        assertEquals(0, all.getFooterViewsCount());
    }
}
