/*
 * Feeds JPush NotificationMessage objects to PushMessageReceiver and checks what it does with the
 * JSON in notificationExtras. Depending on that JSON, it may start the ReactviewActivity action
 * with the app's package as category, with or without a serialized NoticafMessage extra. It may
 * instead send badge-count broadcasts, or do nothing. For silent notices, the receiver acts only
 * while a StartedApp activity is running. Tapped notices are decided by sourceType and flags. The
 * last test checks that the manifest routes the JPush open broadcast to MyReceiver and the service
 * action to PushService.
 */
package com.welravia.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.app.ffcs.noticefication.NoticafMessage;
import com.welravia.mediaConvergence.StartedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import cn.jpush.android.api.NotificationMessage;
import rx.plugins.RxJavaHooks;

@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PushMessageReceiver receiver = new PushMessageReceiver();

    /**
     * Id, title and content are fixed, so only the extras JSON varies between cases; "title" is
     * what the NoticafMessage is expected to carry.
     */
    private static NotificationMessage message(String extras) {
        NotificationMessage m = new NotificationMessage();
        m.notificationId = 7;
        m.notificationTitle = "title";
        m.notificationContent = "content";
        m.notificationExtras = extras;
        return m;
    }

    /**
     * Each call takes the next recorded started activity off the application's queue and returns
     * null once none is left, so an assertNull proves nothing more was started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Checks the intent's action, that it carries the package name as a category, and whether the
     * NoticafMessage extra is present.
     */
    private void assertOpensReactview(Intent started, boolean withMessage) {
        assertEquals("com.welravia.mediaConvergence.view.ReactviewActivity", started.getAction());
        assertTrue(started.hasCategory(app.getPackageName()));
        assertEquals(withMessage, started.hasExtra("noticafMessage"));
    }

    @Test
    public void silentNoticeOpensReactviewOnlyInForeground() {
        // silentNotice 1 with sourceType 3 and sourceValue "v9"; the receiver copies these values
        // into the NoticafMessage fields asserted below.
        String extras = "{\"silentNotice\":1,\"sourceType\":3,\"sourceValue\":\"v9\"}";
        // While this app activity is up, the silent notice starts the screen; after its controller
        // is paused and stopped, the same notice starts nothing.
        StartedApp started = new StartedApp();
        receiver.onNotifyMessageArrived(app, message(extras));
        Intent opened = nextStarted();
        assertOpensReactview(opened, true);
        NoticafMessage m = (NoticafMessage) opened.getSerializableExtra("noticafMessage");
        assertEquals("title", m.getTitle());
        assertEquals(extras, m.getNotificationExtras());
        assertEquals(3, m.getSourceType());
        assertEquals("v9", m.getSourceValue());

        started.controller.pause().stop();
        receiver.onNotifyMessageArrived(app, message(extras));
        assertNull(nextStarted());
        // Clears RxJava hooks so they do not carry over into the next test.
        RxJavaHooks.reset();
    }

    @Test
    public void ordinaryNotificationSetsBadge() {
        // Registers SplashActivity under MAIN and LAUNCHER, so the package manager resolves a
        // launcher activity for the app.
        ComponentName launcher = new ComponentName(app, "com.welravia.mediaConvergence.SplashActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);

        receiver.onNotifyMessageArrived(app, message("{\"sourceType\":1}"));
        // The first ordinary notification sends one BADGE_COUNT_UPDATE broadcast with count 1 and
        // starts no activity.
        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertNull(nextStarted());
        // A separate receiver instance continues the count to 2, so the count is not held per
        // receiver object.
        new PushMessageReceiver().onNotifyMessageArrived(app, message("{\"sourceType\":1}"));
        assertEquals(2, shadowOf(app).getBroadcastIntents().get(1).getIntExtra("badge_count", 0));

        new StartedApp(); // opening the app clears the badge and the count
        RxJavaHooks.reset();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast after the app opened carries count 0, and the next notification
        // starts again from 1.
        assertEquals(0, sent.get(sent.size() - 1).getIntExtra("badge_count", -1));
        receiver.onNotifyMessageArrived(app, message("{\"sourceType\":1}"));
        sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.get(sent.size() - 1).getIntExtra("badge_count", 0));
    }

    @Test
    public void tappedNotificationOpensBySourceTypeAndFlags() {
        // sourceType 1 opens the screen with the message; sourceType 2 opens it with the message
        // when emergencyBroadcast is 1 and silentNotice is 0, and without the message when
        // emergencyBroadcast is 2.
        receiver.onNotifyMessageOpened(app, message("{\"sourceType\":1}"));
        assertOpensReactview(nextStarted(), true);
        receiver.onNotifyMessageOpened(app, message("{\"sourceType\":2,\"emergencyBroadcast\":1,\"silentNotice\":0}"));
        assertOpensReactview(nextStarted(), true);
        receiver.onNotifyMessageOpened(app, message("{\"sourceType\":2,\"emergencyBroadcast\":2}"));
        assertOpensReactview(nextStarted(), false);

        // sourceType 2 with emergencyBroadcast 1 but no silentNotice key starts nothing, and
        // neither does extras text that is not JSON; one assertNull covers both.
        receiver.onNotifyMessageOpened(app, message("{\"sourceType\":2,\"emergencyBroadcast\":1}"));
        receiver.onNotifyMessageOpened(app, message("not json"));
        assertNull(nextStarted());
    }

    @Test
    public void jpushBroadcastsReachMyReceiverAndItsServiceIsPushService() {
        PackageManager pm = app.getPackageManager();
        // Uses the same action and category that JPush sends, restricted to this package; the
        // first receiver that resolves must be MyReceiver.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName());
        assertEquals(MyReceiver.class.getName(), pm.queryBroadcastReceivers(opened, 0).get(0).activityInfo.name);
        // The service action, resolved within this package, must name PushService.
        Intent service = new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName());
        assertEquals(PushService.class.getName(), pm.resolveService(service, 0).serviceInfo.name);
    }
}
