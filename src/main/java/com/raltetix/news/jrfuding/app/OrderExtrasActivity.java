package com.raltetix.news.jrfuding.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.common.Settings;
import com.raltetix.news.jrfuding.net.data.CommonResults;
import com.raltetix.news.jrfuding.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

/**
 * The order screens opened from the order lists and the order screen: an order as their extras
 * carry it, one line per extra, and a state line.
 */
public class OrderExtrasActivity extends SlipRightActivity {

    protected TextView mState;

    /** shows the title and, for each label and extra key, the line "label：value" */
    protected void show(String title, String... labelsAndKeys) {
        // show() sets the content view, so subclasses must call it before touching mState.
        setContentView(R.layout.order_extras);
        TitleBar bar = (TitleBar) findViewById(R.id.title_bar);
        bar.setTitle(title);
        bar.setOnBackClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
        LinearLayout lines = (LinearLayout) findViewById(R.id.order_lines);
        Bundle extras = getIntent().getExtras();
        // labelsAndKeys must have even length, or the last label throws. Missing extras show an
        // empty value.
        for (int i = 0; i < labelsAndKeys.length; i += 2) {
            Object value = extras == null ? null : extras.get(labelsAndKeys[i + 1]);
            TextView line = new TextView(this);
            line.setText(labelsAndKeys[i] + "：" + (value == null ? "" : value));
            lines.addView(line);
        }
        // mState stays null until show() has run.
        mState = (TextView) findViewById(R.id.order_state);
    }

    /** the extra holding the order id of a pay screen, by signflag: 1 a new order, 2 the unpaid tab, 3 the shop tab */
    protected String payOrderKey() {
        int signflag = getIntent().getIntExtra("signflag", 0);
        // Any other signflag, including a missing one (0), uses sqOrderId.
        return signflag == 1 ? "orderitem_id" : signflag == 2 ? "wfkorderID" : "sqOrderId";
    }

    /** asks the server whether the order is paid and shows its answer after the prefix */
    protected void showPayResult(final String orderId, final String prefix) {
        new AsyncTask<Void, Void, CommonResults>() {
            @Override
            protected CommonResults doInBackground(Void... params) {
                return new JSONAccessor(OrderExtrasActivity.this, 1).execute(Settings.RES_URL + "?OrderId=" + orderId
                        + "&Token=" + AppContents.getUserInfo().getSessionId(), null, CommonResults.class);
            }

            @Override
            protected void onPostExecute(CommonResults result) {
                // Integer division sends codes 40000 to 49999 to the re-login text, e.g. 40100 /
                // 10000 = 4.
                mState.setText(prefix + (result == null ? "网络错误" : result.getCode() / 10000 == 4 ? "请重新登录"
                        : result.getMessage()));
            }
        }.execute();
    }
}
