package com.raltetix.news.jrfuding.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.server.NewsApiServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A logged-in user and a 9.9 offer on the API server stand-in; helpers for the order screens.
 * AsyncTasks wait in a queue and run one after another on idle(), as a phone's serial executor runs them.
 */
public abstract class OrdersTestBase extends ApiServerTest {
    static final Queue<Runnable> tasks = new ArrayDeque<>();
    protected NewsApiServer.User user;
    protected NewsApiServer.Sale sale;

    @Before
    public void addOffer() {
        user = loggedIn();
        sale = server.addSale(server.addMerchant("老街面馆", "河滨路1号", "0593-1"), "双人套餐", 9.9);
        // The queue is static and outlives a test, so tasks left by the previous test are dropped
        // here instead of running in this one.
        tasks.clear();
        // From here on, every AsyncTask goes into the queue, and none runs until idle() is called.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    @After
    public void uninstallWeChat() {
        // Reset after each test so the next one starts with WeChat not installed.
        WXAPIFactory.setWXAppInstalled(false);
    }

    void orders(int n, int status) {
        for (int i = 0; i < n; i++) {
            server.addOrder(user, sale, 1, status);
        }
    }

    /**
     * Main-looper work runs first because it can queue tasks. After each task the looper is idled
     * so the task's result is posted before the next one starts. Tasks queued by tasks also run,
     * since the loop ends only on an empty queue.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!tasks.isEmpty()) {
            tasks.remove().run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static int rows(ListView list) {
        // The adapter count includes header and footer views. For example, 5 orders with one
        // footer give a count of 6, which is 5 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void layout(ListView list) {
        // An exact 100000-pixel size lays out every row, so the last row counts as visible when
        // the scroll listener looks for the end.
        int all = View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY);
        list.requestLayout();
        list.measure(all, all);
        list.layout(0, 0, 100000, 100000);
    }

    static void scrollToEnd(ListView list) {
        layout(list);
        // No real fling happens, so the listener is called by hand with the idle state it acts on.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    /** a scroll to the end whose page request fails (the server answers 404) */
    void scrollToEndFailing(ListView list) {
        System.setProperty(JSONAccessor.BASE_SETTING, server.getBaseUrl() + "/down");
        scrollToEnd(list);
        // Points requests back at the server for the rest of the test.
        System.setProperty(JSONAccessor.BASE_SETTING, server.getBaseUrl());
    }

    /** an unpaid order's row view, recycled for another order: a tap on its icon opens no pay dialog */
    static void recycledRowOpensNoPayDialog(ListView list, int unpaid, int other) {
        Dialog before = ShadowDialog.getLatestDialog();
        // With a null convertView this builds a fresh row for the unpaid order, and the next call
        // reuses that row for the other order.
        View row = list.getAdapter().getView(unpaid, null, list);
        list.getAdapter().getView(other, row, list).findViewById(R.id.havapingjia).performClick();
        // The same latest dialog as before means the tap showed no new one.
        Assert.assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** the activity that the given one started last, started */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent must name its component, because an implicit intent has no class name to read
        // here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
