/*
 * Puts a merchant with two comments on the API server, opens the shop detail screen with that
 * merchant's index as the "INTENT_SHOP_ID" extra, and checks the name, score line and address it
 * shows once queued main-thread work has run.
 */
package com.raltetix.news.jrfuding.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.server.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest extends ApiServerTest {

    /**
     * Builds a comment with only the two fields the score line is computed from: expense and
     * value.
     */
    private static NewsApiServer.Comment comment(double expense, int value) {
        NewsApiServer.Comment comment = new NewsApiServer.Comment();
        comment.expense = expense;
        comment.value = value;
        return comment;
    }

    @Test
    public void showsTheMerchantOfTheExtra() {
        NewsApiServer.Merchant merchant = server.addMerchant("老街面馆", "福鼎市桐山街道", "0593-7000000");
        merchant.comments.add(comment(30, 4));
        merchant.comments.add(comment(40, 5));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("INTENT_SHOP_ID", merchant.idx);
        ShopDetailActivity activity = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        // Runs the work queued on the main looper, which fills the views, before they are read.
        ShadowLooper.idleMainLooper();

        assertEquals("老街面馆", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());
        // Worked from the two comments: score (4 + 5) / 2 = 4.5, per head (30 + 40) / 2 = 35, and
        // a count of 2.
        assertEquals("评分 4.5  人均 ￥35  2条点评", ((TextView) activity.findViewById(R.id.shop_score)).getText().toString());
        assertEquals("福鼎市桐山街道", ((TextView) activity.findViewById(R.id.shop_address)).getText().toString());
    }
}
