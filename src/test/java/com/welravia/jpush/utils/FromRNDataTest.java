/*
 * Loads FromRNDataPackage into a React Native host and calls its FromRNData methods as JS would.
 * Each alias request leaves an entry in TagAliasOperatorHelper's setActionCache, keyed by the
 * helper's current sequence number. Idling the main looper delivers the JPush result, which
 * removes that entry and updates JPushInterface.alias.
 */
package com.welravia.jpush.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.SparseArray;

import com.app.ffcs.utils.SPUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.welravia.jpush.TagAliasOperatorHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class FromRNDataTest {
    private Application app;
    private ReactInstanceManager rim;
    /**
     * The helper singleton's shared cache of pending requests; reading it by sequence shows which
     * requests still wait for an answer.
     */
    private final SparseArray<TagAliasOperatorHelper.TagAliasBean> pending = TagAliasOperatorHelper.getInstance().setActionCache;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        rim = new ReactNativeHost(app) {
            @Override
            protected List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(new FromRNDataPackage());
            }

            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }
        }.getReactInstanceManager();
        rim.createReactContextInBackground();
    }

    @Test
    public void setUserInfoKeepsIdSetsAliasAndResultReachesHelperBySequence() {
        rim.invoke("FromRNData", "setUserInfo", "u42");
        // Read right after the call, the static sequence is the key of the request just made.
        int seq = TagAliasOperatorHelper.sequence;
        assertEquals("u42", pending.get(seq).alias);
        // The user id is also stored in shared preferences under "userId".
        assertEquals("u42", SPUtils.getSp(app).getString("userId", null));

        // Runs the queued result; its sequence matches the entry, so the entry goes and the alias
        // becomes "u42".
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pending.get(seq));
        assertEquals("u42", JPushInterface.alias);
    }

    @Test
    public void deletAliasSetsEmptyThenDeletesEachAnsweredBySequence() {
        rim.invoke("FromRNData", "setUserInfo", "u42");
        shadowOf(Looper.getMainLooper()).idle();

        rim.invoke("FromRNData", "deletAlias");
        int seq = TagAliasOperatorHelper.sequence;
        // deletAlias leaves two entries on consecutive sequence numbers: action 2 at the earlier
        // one and action 3 at the later one.
        assertEquals(2, pending.get(seq - 1).action);
        assertEquals(3, pending.get(seq).action);

        // Both answers arrive by their own sequence, each removing its entry, and the alias ends
        // up null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pending.get(seq - 1));
        assertNull(pending.get(seq));
        assertNull(JPushInterface.alias);
    }
}
