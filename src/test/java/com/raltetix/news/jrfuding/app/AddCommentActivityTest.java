/*
 * Exercises the add-comment screen the way the order list opens it, against a NewsApiServer that
 * holds one logged-in user, one merchant and one order on that merchant's sale. The success case
 * reads the stored comment back from the merchant and checks that the order is flagged as
 * commented, along with the activity result, the finish and the toast. Other cases check that
 * empty fields are reported one at a time in a fixed order, that server rejections only toast and
 * leave the screen open, and that a missing login sends the user to the login screen at startup.
 */
package com.raltetix.news.jrfuding.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.server.NewsApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCommentActivityTest extends ApiServerTest {
    private NewsApiServer.User user;
    private NewsApiServer.Merchant merchant;
    private NewsApiServer.Order order;

    @Before
    public void setUpData() {
        user = loggedIn();
        merchant = server.addMerchant("老街面馆", "福鼎市桐山街道", "0593-7000000");
        order = server.addOrder(user, server.addSale(merchant));
    }

    /** the comment screen of a to-review order (commentcode 2), as the order list opens it */
    private AddCommentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class)
                .putExtra("commentcode", 2).putExtra("talk_OrderID", order.orderID)
                .putExtra("Merchidx", order.salesIdx);
        return Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
    }

    private static void fill(AddCommentActivity activity, String comment, String expense, int stars) {
        ((EditText) activity.findViewById(R.id.addcomment_edit)).setText(comment);
        ((EditText) activity.findViewById(R.id.addedit_expense)).setText(expense);
        ((RatingBar) activity.findViewById(R.id.add_score)).setRating(stars);
    }

    @Test
    public void sendsTheCommentAndReturnsToTheList() {
        AddCommentActivity activity = open();
        fill(activity, "面很筋道", "32", 4);
        // The base tap waits a second on the main looper, clicks, then runs whatever the click
        // posted. With AsyncTasks executing in place, the server reply is handled before the
        // asserts below.
        tap(activity.findViewById(R.id.addsend_comment));

        NewsApiServer.Comment comment = merchant.comments.get(0);
        assertEquals("面很筋道", comment.detail);
        assertEquals(32.0, comment.expense, 0);
        assertEquals(4, comment.value);
        assertTrue(order.commented);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(200, shadow.getResultCode());
        // The success result is code 200 with a mark extra of 2, which is the result the test
        // expects the order list to receive.
        assertEquals(2, shadow.getResultIntent().getIntExtra("mark", -1));
        assertTrue(activity.isFinishing());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksEachEmptyField() {
        AddCommentActivity activity = open();
        // With nothing filled, only the comment message shows. Each later tap fills one more
        // field, so the expense check and then the rating check come up in turn; a rating of 0
        // counts as empty.
        tap(activity.findViewById(R.id.addsend_comment));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        fill(activity, "面很筋道", "", 0);
        tap(activity.findViewById(R.id.addsend_comment));
        assertEquals("人均消费不能为空", ShadowToast.getTextOfLatestToast());
        fill(activity, "面很筋道", "32", 0);
        tap(activity.findViewById(R.id.addsend_comment));
        assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(merchant.comments.isEmpty());
    }

    @Test
    public void toastsTheServersErrors() {
        // The server now expects token-2 while the device still sends token-1 from loggedIn(), so
        // the send is refused with the re-login message.
        user.token = "token-2";
        AddCommentActivity activity = open();
        fill(activity, "面很筋道", "32", 4);
        tap(activity.findViewById(R.id.addsend_comment));
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());

        // Once the device token matches again, the order already flagged as commented produces the
        // second error. Neither rejection may store a comment or close the screen.
        AppContents.getUserInfo().setSessionId("token-2");
        order.commented = true;
        tap(activity.findViewById(R.id.addsend_comment));
        assertEquals("该订单已评论", ShadowToast.getTextOfLatestToast());
        assertTrue(merchant.comments.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void opensTheLoginWhenNotLoggedIn() {
        // Clearing the login before setup makes the activity start LoginActivity while it is being
        // created.
        AppContents.getUserInfo().clearLoginInfo();
        AddCommentActivity activity = open();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
