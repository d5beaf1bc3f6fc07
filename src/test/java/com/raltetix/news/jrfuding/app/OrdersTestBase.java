package com.raltetix.news.jrfuding.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.jrfuding.server.NewsApiServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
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
        tasks.clear();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    @After
    public void uninstallWeChat() {
        WXAPIFactory.setWXAppInstalled(false);
    }

    void orders(int n, int status) {
        for (int i = 0; i < n; i++) {
            server.addOrder(user, sale, 1, status);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!tasks.isEmpty()) {
            tasks.remove().run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void layout(ListView list) {
        int all = View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY);
        list.requestLayout();
        list.measure(all, all);
        list.layout(0, 0, 100000, 100000);
    }

    static void scrollToEnd(ListView list) {
        layout(list);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    /** the activity that the given one started last, started */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
