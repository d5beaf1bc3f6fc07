/*
 * Logs in through the login screen against a NewsApiServer user. It checks that the returned
 * session is held both in memory and in storage, and that the screen then finishes with RESULT_OK.
 */
package com.raltetix.news.jrfuding.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.common.UserInfo;
import com.raltetix.news.jrfuding.server.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ApiServerTest {

    @Test
    public void logsInAndKeepsTheSession() {
        NewsApiServer.User user = server.addUser("ann", "secret");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_username)).setText("ann");
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret");
        tap(activity.findViewById(R.id.login_button));

        assertEquals(user.token, AppContents.getUserInfo().getSessionId());
        // A fresh UserInfo reads what was stored. It finds the server's token and user idx, while
        // the stored password is empty.
        UserInfo kept = new UserInfo(RuntimeEnvironment.getApplication());
        assertEquals(user.token, kept.getSessionId());
        assertEquals(user.idx, kept.getUserId());
        assertEquals("", kept.getPassword());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
