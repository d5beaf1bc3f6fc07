/*
 * Checks two behaviours of BaseFragment inside a plain BaseActivity. First, a "false" uid from
 * checkUid wipes the stored login and raises a dialog whose positive button opens the login
 * screen. Second, after a detach and attach the fragment hands back the same view it made first,
 * calling onReloadView instead of building a new one. The Reloading subclass makes that second
 * path visible by counting its reload calls.
 */
package com.raltetix.news.jrfuding.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.jrfuding.common.AppContents;
import com.raltetix.news.jrfuding.common.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    @Test
    public void aFalseUidClearsTheLoginAndOffersANewOne() {
        AppContents.getUserInfo().setLoginInfo("ann", "secret", 3, "token-1");
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        BaseFragment fragment = new BaseFragment();
        // The fragment is added without a container, which is enough for checkUid to reach its
        // activity and show a dialog.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "base").commitNow();

        fragment.checkUid("false");
        // A fresh UserInfo reads the persisted login, so this shows that the session was cleared
        // in storage, not only in AppContents' copy.
        assertEquals("", new UserInfo(RuntimeEnvironment.getApplication()).getSessionId());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted, which is where the login screen gets started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts onReloadView calls so the test can tell a reused view from a newly built one;
     * onInitView returns a bare View.
     */
    public static class Reloading extends BaseFragment {
        int reloads;

        @Override
        public View onInitView(LayoutInflater inflater, ViewGroup container) {
            return new View(getActivity());
        }

        @Override
        public void onReloadView(View preserveView) {
            reloads++;
        }
    }

    @Test
    public void aViewCreatedAgainIsTheSavedOneReloaded() {
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        Reloading fragment = new Reloading();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        // Detaching and attaching again destroys and recreates the fragment's view. The same
        // instance must come back, and only this second creation counts as a reload, so the count
        // is exactly 1.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertSame(view, fragment.getView());
        assertEquals(1, fragment.reloads);
    }
}
