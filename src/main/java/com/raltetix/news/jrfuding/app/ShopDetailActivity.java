/*
 * Shows one merchant's name, score line, address and phone. onCreate sets up the title bar and
 * finds the four text views, then starts ShopDetailTask with the merchant id from the intent. The
 * task sends that id and the session token to the merchant detail endpoint off the main thread.
 * Back on the main thread, onPostExecute either fills the views or shows a toast. The views must
 * be found before the task starts, because onPostExecute writes into them.
 */
package com.raltetix.news.jrfuding.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.common.Settings;
import com.raltetix.news.jrfuding.net.data.NewShopDetailResult;
import com.raltetix.news.jrfuding.net.data.ShopDetailParam;
import com.raltetix.news.jrfuding.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.text.DecimalFormat;

/**
 * Shows the merchant of extra INTENT_SHOP_ID from the merchant detail endpoint.
 */
public class ShopDetailActivity extends SlipRightActivity {

    private TextView mName;
    private TextView mScore;
    private TextView mAddress;
    private TextView mTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_detail);
        TitleBar title = (TitleBar) findViewById(R.id.title_bar);
        title.setTitle("商家详情");
        title.setOnBackClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
        mName = (TextView) findViewById(R.id.shop_name);
        mScore = (TextView) findViewById(R.id.shop_score);
        mAddress = (TextView) findViewById(R.id.shop_address);
        mTel = (TextView) findViewById(R.id.shop_tel);
        // A missing INTENT_SHOP_ID extra gives -1, which is still sent, as the merchant id "-1".
        new ShopDetailTask().execute(getIntent().getIntExtra("INTENT_SHOP_ID", -1));
    }

    private class ShopDetailTask extends AsyncTask<Integer, Void, NewShopDetailResult> {

        @Override
        protected NewShopDetailResult doInBackground(Integer... params) {
            ShopDetailParam param = new ShopDetailParam();
            // The id travels as text even though the intent carries it as an int.
            param.setMerchantIdx(String.valueOf(params[0]));
            param.setToken(AppContents.getUserInfo().getSessionId());
            // The reply is parsed as NewShopDetailResult. The 2 is passed as it stands, and a null
            // result is treated below as a failed connection.
            return new JSONAccessor(ShopDetailActivity.this, 2).execute(Settings.SHOP_DATA_ITEM_URL, param,
                    NewShopDetailResult.class);
        }

        @Override
        protected void onPostExecute(NewShopDetailResult result) {
            // A null result means no reply, and a non-zero code shows the server's own message.
            // Only code 0 fills the views.
            if (result == null) {
                Toast.makeText(ShopDetailActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            } else if (result.getCode() != 0) {
                Toast.makeText(ShopDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                NewShopDetailResult.ShopDetail shop = result.getData();
                // The pattern 0.# keeps at most one decimal and drops a trailing zero.
                DecimalFormat format = new DecimalFormat("0.#");
                mName.setText(shop.name);
                // With a score of 4.26, an average of 30.0 and 12 comments, this reads 评分 4.3  人均
                // ￥30  12条点评.
                mScore.setText("评分 " + format.format(shop.score) + "  人均 ￥" + format.format(shop.average)
                        + "  " + shop.commentCount + "条点评");
                mAddress.setText(shop.address);
                mTel.setText(shop.tel);
            }
        }
    }
}
