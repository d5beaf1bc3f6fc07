/*
 * Filters, builds and displays in-app banner messages for push entities, and reports the outcome
 * of each step as a numeric code passed to cn.jpush.android.helper.c.a. processMessage queues an
 * InAppMessageAction, whose handleInAppMessage runs checks in a fixed order: frequency,
 * background, same-SSP, user interception, WeChat mini program and target package. If every check
 * passes, it sends the INAPP_MESSAGE_ARRIVED intent. Display goes through the shared singleton.
 * showInAppMessage builds the banner, and buildBannerMessage stores its portrait and landscape
 * layouts in layoutConfigs. showActiveFiam picks the layout for the current orientation,
 * inflateBinding binds listeners and loads the image, and showWithWindowManager hands the binding
 * to windowManager and schedules auto-dismiss. Clicks, dismiss taps and the timer all end in
 * removeDisplayedFiam.
 */
package cn.jpush.android.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.d.d;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.o.f;
import cn.jpush.android.o.g;
import cn.jpush.android.r.e;
import cn.jpush.android.service.JPushMessageReceiver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends cn.jpush.android.o.b, from which showInAppMessage takes the inherited d() to get the
 * Activity it displays over; callers share one instance obtained through getInstance.
 */
public class InAppMessagingHelper extends cn.jpush.android.o.b {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed helper
     * to other threads; isInstanceCreated reads it without creating one.
     */
    public static volatile InAppMessagingHelper instance;
    public Handler handler;
    /**
     * Created once in the constructor; showInAppMessage, showWithWindowManager and
     * removeDisplayedFiam all consult it, and each returns early if it is null.
     */
    public f windowManager;
    /**
     * Keyed by the strings cn.jpush.android.r.d.a(type, orientation) returns; buildBannerMessage
     * overwrites the portrait and landscape entries for every banner it builds, so showActiveFiam
     * always reads the layouts of the most recently built banner.
     */
    public Map<String, cn.jpush.android.n.b> layoutConfigs;
    /**
     * Created lazily at the end of a successful buildBannerMessage, so it stays null until the
     * first banner is built; cancelDismissTimer tests for null, while autoDismissInAppMessage runs
     * inside a try/catch.
     */
    public g dismissTimer;

    public InAppMessagingHelper() {
        windowManager = new f();
        layoutConfigs = new HashMap<>();
        try {
            // Binding to the main looper lets posts from worker threads run on the UI thread; if
            // that throws, the fallback new Handler() binds to the calling thread's looper
            // instead.
            handler = new Handler(Looper.getMainLooper());
        } catch (Throwable e) {
            Logger.w("InAppMessagingHelper", "create handler failed,error:" + e);
            handler = new Handler();
        }
    }

    /**
     * Double-checked locking: the outer null test keeps later calls lock-free, and the inner test
     * inside the lock stops two threads that both saw null from each creating a helper.
     */
    public static InAppMessagingHelper getInstance() {
        if (instance == null) {
            synchronized (InAppMessagingHelper.class) {
                if (instance == null) {
                    instance = new InAppMessagingHelper();
                }
            }
        }
        return instance;
    }

    public static void processMessage(Context context, d pushEntity) {
        Logger.d("InAppMessagingHelper", "[processMessage] pushEntity:" + pushEntity);
        // A negative av ends handling here; any other value is wrapped in an InAppMessageAction
        // and submitted to JCoreHelper.majorExecutor with "JPUSH", and that task's a() runs
        // handleInAppMessage.
        if (pushEntity.av < 0) {
            Logger.d("InAppMessagingHelper", "Unknown in-app message type - " + pushEntity.av);
            return;
        }

        // 针对是否需要展示在app内来判断
        JCoreHelper.majorExecutor(context, "JPUSH", new InAppMessageAction(context, pushEntity));
    }

    /**
     * Thin alias of sendMessageToUser used by the click, dismiss, auto-dismiss, arrival and
     * un-show paths, so all of them share its null and aG checks.
     */
    public static void sendAction(Context context, String intent, d pushEntity) {
        sendMessageToUser(context, intent, pushEntity);
    }

    /**
     * The two checks combine by the value of c(): 0 needs only a non-empty l().a(), 1 needs only
     * non-empty j().a() and k().a(), and any other value must pass both checks; a null message
     * fails at once. For example, c() == 1 with an empty l().a() still passes when both j().a()
     * and k().a() are set.
     */
    public static boolean isBannerDataValid(cn.jpush.android.r.a inAppMessage) {
        Logger.d("InAppMessagingHelper", "start check Banner data valid.");

        if (inAppMessage == null) {
            return false;
        }

        if (inAppMessage.c() != 1
                && TextUtils.isEmpty(inAppMessage.l().a())) {
            Logger.w("InAppMessagingHelper", "image message style, but not has image path");
            return false;
        }

        if (inAppMessage.c() != 0
                && (TextUtils.isEmpty(inAppMessage.j().a())
                || TextUtils.isEmpty(inAppMessage.k().a()))) {
            Logger.w("InAppMessagingHelper", "text message type, but not has title or content");
            return false;
        }

        return true;
    }

    /**
     * Returns the resources' Configuration.orientation (ORIENTATION_UNDEFINED 0,
     * ORIENTATION_PORTRAIT 1, ORIENTATION_LANDSCAPE 2), or -1 for a null context; showActiveFiam
     * stops on any negative value.
     */
    public static int getScreenOrientation(Context context) {
        if (context == null) {
            Logger.d("InAppMessagingHelper", "context is null, can not get screen orientation");
            return -1;
        }
        return context.getResources().getConfiguration().orientation;
    }

    public static void sendMessageToUser(Context context, String intent, d pushEntity) {
        if (context == null || pushEntity == null) {
            Logger.d("InAppMessagingHelper", "context or message is null, send message to user failed");
            return;
        }

        // An entity whose aG is 0 is never forwarded, so every intent sent through sendAction is
        // silently skipped for it.
        if (pushEntity.aG == 0) {
            Logger.d("InAppMessagingHelper", "in-app message not send to user by service");
            return;
        }

        // The intent action string is passed through with a null Intent argument, so no extra
        // Intent is supplied to cn.jpush.android.u.c.a.
        cn.jpush.android.u.c.a(context, intent, pushEntity, (Intent) null);

    }

    /**
     * Reports whether getInstance has run, without creating the helper as a side effect.
     */
    public static boolean isInstanceCreated() {
        return instance != null;
    }

    /**
     * This and the four is* methods below are plain delegates to the matching check* methods;
     * handleInAppMessage calls them by these names.
     */
    public static boolean isFrequencyAllowed(Context context, d pushEntity) {
        return checkFrequencyLimit(context, pushEntity);
    }

    public static boolean isSameSspShown(Context context, d pushEntity) {
        return checkSameSspAlreadyExists(context, pushEntity);
    }

    public static boolean isInterceptedByUser(Context context, d pushEntity) {
        return checkUserIntercept(context, pushEntity);
    }

    public static boolean isWechatMiniProgramValid(Context context, d pushEntity) {
        return checkWechatMiniProgram(context, pushEntity);
    }

    public static boolean isTargetPackageValid(Context context, d pushEntity) {
        return checkTargetPackage(context, pushEntity);
    }

    /**
     * Returns true only when the app's receiver vetoes the message. For entities with aB == 1, it
     * loads the receiver class named by JPushConstants.getMessageReceiverClass and looks up a
     * public onInAppMessageUnShow(Context, NotificationMessage). It then creates an instance
     * through the no-arg constructor and asks isNeedShowInAppMessage. Any other aB value, a
     * missing class or method, or any exception lets the message through (false).
     */
    public static boolean checkUserIntercept(Context context, d pushEntity) {
        try {
            if (context == null || pushEntity == null) {
                return false;
            }
            if (pushEntity.aB == 1) {
                String pkgName = JPushConstants.getMessageReceiverClass(context);
                Method method = Class.forName(pkgName)
                        .getMethod("onInAppMessageUnShow", Context.class, NotificationMessage.class);
                if (method == null) {
                    Logger.dd("InAppMessagingHelper", "not found onInAppMessageUnShow method");
                    return false;
                }
                if (!TextUtils.isEmpty(pkgName)) {
                    // A fresh receiver instance is created on every check, so the class needs an
                    // accessible no-argument constructor; a failure here also lands in the catch
                    // and yields false.
                    JPushMessageReceiver receiver = (JPushMessageReceiver) Class.forName(pkgName).newInstance();
                    // isNeedShowInAppMessage receives the entity's b() result and z.a.c(context);
                    // a false answer sends the UN_SHOW intent and reports 1206 before returning
                    // true, so the caller only needs to stop.
                    if (!receiver
                            .isNeedShowInAppMessage(context, pushEntity.b(), cn.jpush.android.z.a.c(context))) {
                        Logger.dd("InAppMessagingHelper", "need not show in-app message by user");
                        sendAction(context, "cn.jpush.android.intent.IN_APP_MSG_UN_SHOW_INTERVAL", pushEntity);
                        cn.jpush.android.helper.c.a(pushEntity.c_3, 1206, context);
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable throwable) {
            Logger.w("InAppMessagingHelper", "check user intercept the message show error. " + throwable.getMessage());
        }
        return false;
    }

    /**
     * Looks for an earlier notification with the same content. The key is z.a.b applied to
     * pushEntity.at + pushEntity.au, the same two fields buildBannerMessage feeds to the title and
     * body builders, and o.c.a(context, key) decides. An empty key, a null context or any
     * exception, including one from a null entity, yields false, so the message is not filtered.
     */
    public static boolean checkSameSspAlreadyExists(Context context, d pushEntity) {
        try {
            if (context == null) {
                Logger.d("InAppMessagingHelper", "[checkSameSSPAlreadyExists] context is null return false");
                return false;
            }
            String sspContentKey = cn.jpush.android.z.a.b(pushEntity.at + pushEntity.au);
            if (!TextUtils.isEmpty(sspContentKey)) {
                return cn.jpush.android.o.c.a(context, sspContentKey);
            }
        } catch (Throwable e) {
            Logger.w("InAppMessagingHelper", "check same ssp notification show already error，" +
                    " err:" + e.getMessage());
        }
        return false;
    }

    public static boolean checkTargetPackage(Context context, d pushEntity) {
        try {
            if (pushEntity == null || context == null) {
                return false;
            }
            if (TextUtils.isEmpty(pushEntity.L)) {
                if (!TextUtils.isEmpty(pushEntity.I)
                        && pushEntity.I.startsWith("http")) {
                    return true;
                }
                Logger.d("InAppMessagingHelper", "deeplink is empty or not a http/https url");
                cn.jpush.android.helper.c.a(pushEntity.c_3, 1207, context);
                return false;
            }
            // With L set and z.a.c(context, L) false, the outcome depends on J; with L set and
            // that call true, the method falls through to return true without reporting.
            if (!cn.jpush.android.z.a.c(context, pushEntity.L)) {
                // J values 0 and 2 report 1208 and fail; any other J, for example 1, reports 1225
                // but still falls through to return true, so the message proceeds.
                if (pushEntity.J == 0
                        || pushEntity.J == 2) {
                    Logger.d("InAppMessagingHelper", "targetPkgname:" + pushEntity.L
                            + " not installed and failed type:"
                            + pushEntity.J + ",need not show notification");
                    cn.jpush.android.helper.c.a(pushEntity.c_3,
                            1208, context);
                    return false;
                } else {
                    cn.jpush.android.helper.c.a(pushEntity.c_3,
                            1225, context);
                }
            }

        } catch (Throwable throwable) {
            // Any exception, including a failure inside the report calls, makes the check fail and
            // drops the message.
            Logger.w("InAppMessagingHelper", "checkTargetPackageConfig error: " + throwable.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Parses pushEntity.B as JSON and then checks in this order: P must be non-empty (plain false,
     * no code), O and app_singed_md5 must be non-empty (1220), z.a.i must hold (1221), z.a.j must
     * hold (1222), and then the optional app-id and signature comparisons. Besides the return
     * value, it sets pushEntity.R, which handleInAppMessage reads right after the call.
     */
    public static boolean checkWechatMiniProgram(Context context, d pushEntity) {
        boolean check;
        if (pushEntity == null || context == null) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(pushEntity.B);
            String appSigned = jsonObject.optString("app_singed_md5", "");
            check = true;
            boolean needCheckAppId = true;
            boolean needCheckAppMd5 = true;
            // goalVerCode starts at 0, so an entry only takes effect when its vcode is positive
            // and not above weChatVersionCode (z.a.g for "com.tencent.mm"); with no matching
            // entry, both checks stay enabled.
            int goalVerCode = 0;
            int weChatVersionCode = cn.jpush.android.z.a.g(context, "com.tencent.mm");
            JSONArray array = jsonObject.optJSONArray("wx_limits");
            if (array != null) {
                // Picks the entry with the largest vcode not above weChatVersionCode; ties keep
                // the first because the test is strict. Example: weChatVersionCode 1500 with
                // entries of vcode 1000, 1600 and 1400 (check_md5 false) selects 1400. This gives
                // needCheckAppId true by default and needCheckAppMd5 false, while 1600 is skipped
                // as too high.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        int vcode = obj.optInt("vcode", 0);
                        if (vcode > goalVerCode && weChatVersionCode >= vcode) {
                            goalVerCode = vcode;
                            needCheckAppId = obj.optBoolean("check_appid", true);
                            needCheckAppMd5 = obj.optBoolean("check_md5", true);
                        }
                    }
                }
            }
            Logger.d("InAppMessagingHelper", "inAppWxAppId=" + pushEntity.O +
                    ",inAppWmOriginId=" + pushEntity.P +
                    ",inAppAppSign=" + appSigned +
                    ",checkappid=" + needCheckAppId + ", checkMd5=" + needCheckAppMd5);
            // Returning false here without touching R means handleInAppMessage does not drop the
            // message for this result, unless R was already true on the entity.
            if (TextUtils.isEmpty(pushEntity.P)) {
                Logger.d("InAppMessagingHelper", "inApp deeplink is not wx miniprogram ,sspWmOriginId is empty");
                return false;
            }
            if (TextUtils.isEmpty(pushEntity.O) || TextUtils.isEmpty(appSigned)) {
                Logger.d("InAppMessagingHelper", "wechat mini program parameter is error");
                cn.jpush.android.helper.c.a(pushEntity.c_3, 1220, context);
                return false;
            }
            // z.a.i and z.a.j are checked only after the parameter checks pass, so a message with
            // bad parameters reports 1220 and never reaches 1221 or 1222.
            if (!cn.jpush.android.z.a.i(context)) {
                Logger.d("InAppMessagingHelper", "wechat app not install.");
                cn.jpush.android.helper.c.a(pushEntity.c_3, 1221, context);
                return false;
            }
            if (!cn.jpush.android.z.a.j(context)) {
                Logger.d("InAppMessagingHelper", "this version wechat not support mini program.");
                cn.jpush.android.helper.c.a(pushEntity.c_3, 1222, context);
                return false;
            }

            String localWxId = cn.jpush.android.z.a.k(context);
            Logger.d("InAppMessagingHelper", "localWxId="
                    + localWxId);
            // The app-id step sets R to true when the check is disabled, when localWxId is empty,
            // or when O equals localWxId. Only a mismatch reports 1223 and marks check false,
            // leaving R as it was; that path then ends in return check, which is false.
            if (needCheckAppId) {
                if (!TextUtils.isEmpty(localWxId)) {
                    if (!pushEntity.O.equals(localWxId)) {
                        cn.jpush.android.helper.c.a(pushEntity.c_3, 1223, context);
                        check = false;
                    } else {
                        pushEntity.R = true;
                    }

                } else {
                    pushEntity.R = true;
                }

            } else {
                pushEntity.R = true;
            }
            // Signature step: with R true and needCheckAppMd5 set, app_singed_md5 is compared
            // case-insensitively with z.a.f for this app's package name. A mismatch reports 1224
            // and returns false while R stays true, so handleInAppMessage drops the message.
            if (pushEntity.R) {
                if (needCheckAppMd5) {
                    String currentAppSigned =
                            cn.jpush.android.z.a.f(context, context.getPackageName());
                    if (appSigned.equalsIgnoreCase(currentAppSigned)) {
                        pushEntity.R = true;
                    } else {
                        cn.jpush.android.helper.c.a(pushEntity.c_3, 1224, context);
                        return false;
                    }
                }
            }

        } catch (Throwable e) {
            // Malformed JSON in B or any other error gives false, and R keeps whatever value it
            // had reached before the failure.
            Logger.w("InAppMessagingHelper",
                    "parse inApp notificationExtra of wechat mini program failed, error:"
                            + e.getMessage());
            return false;
        }
        return check;
    }

    /**
     * Negative aE and aF are clamped to 0, and aF is multiplied by 1000 before asking
     * o.c.a(context, count, interval). For example, aE = -3 and aF = 30 pass count 0 and interval
     * 30000. A result of -1 reports 1202 and -2 reports 1203, and both fail; any other result
     * passes.
     */
    public static boolean checkFrequencyLimit(Context context, d pushEntity) {
        try {
            if (pushEntity == null || context == null) {
                return false;
            }
            int limitCount = pushEntity.aE;
            limitCount = limitCount < 0 ? 0 : limitCount;
            long limitInterval = pushEntity.aF;
            limitInterval = limitInterval < 0 ? 0 : limitInterval;
            // limitInterval is a long, so the multiply by 1000 is done in long arithmetic rather
            // than int.
            limitInterval = limitInterval * 1000;
            if (limitCount > 0) {
                Logger.d("InAppMessagingHelper", "set in-app message LimitCount:" + limitCount);
            }
            if (limitInterval > 0) {
                Logger.d("InAppMessagingHelper", "set in-app message LimitInterval:" + limitInterval);
            }
            int rst = cn.jpush.android.o.c.a(context, limitCount, limitInterval);
            switch (rst) {
                case -1:
                    cn.jpush.android.helper.c.a(pushEntity.c_3,
                            1202, context);
                    break;
                case -2:
                    cn.jpush.android.helper.c.a(pushEntity.c_3,
                            1203, context);
                    break;
                default:
                    return true;

            }
        } catch (Throwable e) {
            // An exception falls through to return false, so a failure in the limit check also
            // drops the message.
            Logger.w("InAppMessagingHelper",
                    "parse in-app message notificationExtra failed, error:"
                            + e.getMessage());
        }
        return false;
    }

    /**
     * Maps a().q() to the position value passed to cn.jpush.android.o.d.a. q() 1 gives 2 and q() 2
     * gives 1. q() 0 gives 0 when a().g() equals Gravity.BOTTOM and 3 otherwise, and any other q()
     * gives 3. A null wrapper gives -1, which showWithWindowManager treats as "skip o.d.a".
     */
    public final int resolveDisplayPosition(cn.jpush.android.p.c bindingWrapper) {
        if (bindingWrapper == null) {
            return -1;
        }
        int displayPosition;
        switch (bindingWrapper.a().q()) {
            case 1:
                displayPosition = 2;
                break;
            case 2:
                displayPosition = 1;
                break;
            case 0:
                displayPosition = 3;
                if (bindingWrapper.a().g().intValue() == Gravity.BOTTOM) {
                    displayPosition = 0;
                }
                break;
            default:
                displayPosition = 3;
        }
        return displayPosition;
    }

    /**
     * Only a message whose q() is 1 is cast to cn.jpush.android.r.a and contributes its m()
     * result; any other type, or null, yields an empty list and so an empty listener map.
     */
    public final List<e> getActions(cn.jpush.android.r.c inAppMessage) {
        List<e> actions = new ArrayList<>();
        if (inAppMessage == null) {
            return actions;
        }
        if (inAppMessage.q() == 1) {
            cn.jpush.android.r.a bannerMessage = (cn.jpush.android.r.a) inAppMessage;
            actions.add(bannerMessage.m());
        }
        return actions;
    }

    /**
     * Returns null for a null context or message; otherwise builds one entry per action from
     * getActions.
     */
    public final Map<e, View.OnClickListener> getActionListeners(
            final Context context,
            final View.OnClickListener listener,
            final cn.jpush.android.r.c inAppMessage) {
        if (context == null || inAppMessage == null) {
            Logger.d("InAppMessagingHelper", "[getActionListeners] context or inAppMessage is null, return");
            return null;
        }
        Map<e, View.OnClickListener> actionListeners
                = new HashMap<>();
        List<e> actions = getActions(inAppMessage);
        for (final e action : actions) {
            View.OnClickListener actionListener;
            // An action that is null or has an empty a() gets the supplied fallback listener,
            // which in inflateBinding is the dismiss listener.
            if (action == null || TextUtils.isEmpty(action.a())) {
                Logger.w("InAppMessagingHelper", "No action url found for action.");
                actionListener = listener;
            } else {
                // Click order: send the click intent, run handleMessageClick, then remove the
                // banner. All three share one try, so an exception in an earlier step skips the
                // later ones.
                actionListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            sendAction(context, "cn.jpush.android.intent.IN_APP_MSG_CLICK_INTERVAL",
                                    inAppMessage.p());
                            Logger.d("InAppMessagingHelper", "in-app message click");
                            handleMessageClick(context, inAppMessage);
                            removeDisplayedFiam(context);
                        } catch (Throwable e) {
                            Logger.d("InAppMessagingHelper", "in-app message click exception: " + e.getMessage());
                        }
                    }
                };
            }
            // HashMap accepts a null key, so a null action still maps to the fallback listener.
            actionListeners.put(action, actionListener);
        }
        return actionListeners;
    }

    /**
     * Called on the UI thread from showActiveFiam. It builds the dismiss listener, binds all
     * listeners through bindingWrapper.a, then loads the image and shows the banner from the image
     * callback. Any exception is only logged, and the banner is not shown.
     */
    public final void inflateBinding(final Activity activity,
                                final cn.jpush.android.p.c bindingWrapper,
                                final cn.jpush.android.r.c infMessage) {
        try {
            if (activity == null || bindingWrapper == null) {
                Logger.w("InAppMessagingHelper", "[inflateBinding] activity or bindingWrapper is null, return");
                return;
            }
            final Context context = activity.getApplicationContext();
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss listener sends the DISMISS intent before dismissFiam, so the
                    // intent goes out even when nothing is currently displayed.
                    sendAction(context, "cn.jpush.android.intent.IN_APP_MSG_DISMISS_INTERVAL", infMessage.p());
                    dismissFiam(context);
                }
            };
            Map<e, View.OnClickListener> actionListeners =
                    getActionListeners(context, listener, infMessage);
            int ret = bindingWrapper.a(context, actionListeners, listener);
            // 1228 is positive, so it must be tested before the ret < 0 check, or it would pass as
            // success; it is reported, while other negative returns stop silently.
            if (ret == 1228) {
                cn.jpush.android.helper.c.a(infMessage.p().c_3,
                        1228,
                        context);
                return;
            }
            if (ret < 0) {
                return;
            }
            Logger.d("InAppMessagingHelper", "start Load image resource.");
            int imgWidth = infMessage.p().aN;
            // The callback ignores its bitmap, so showWithWindowManager runs both when the image
            // loads and when loadNullableImage calls back with null because hasActionUrl was
            // false.
            cn.jpush.android.r.b config = getBannerConfig(infMessage);
            loadNullableImage(context, bindingWrapper,
                    imgWidth, config, new cn.jpush.android.o.a() {
                        @Override
                        public void a(final Bitmap bitmap) {
                            showWithWindowManager(activity, bindingWrapper, infMessage);
                        }
                    });
        } catch (Throwable throwable) {
            Logger.w("InAppMessagingHelper", "[inflateBinding] failed, " + throwable.getMessage());
        }
    }

    /**
     * Stops with code 1226 for non-banner types (q() != 1). It also stops without a report on a
     * negative orientation, a missing layout or a null binding. Otherwise it creates the binding
     * with cn.jpush.android.n.a.a and runs inflateBinding on the activity's UI thread.
     */
    public final void showActiveFiam(final Activity activity, final cn.jpush.android.r.c message) {
        try {
            if (message == null || layoutConfigs == null || activity == null) {
                Logger.w("InAppMessagingHelper", "there is null object not show in-app message");
                return;
            }

            final Context context = activity.getApplicationContext();

            if (message.q() != 1) {
                Logger.w("InAppMessagingHelper", "The message being triggered is not supported by this version of the sdk.");
                cn.jpush.android.helper.c.a(message.p().c_3, 1226, context);
                return;
            }

            int orientation = getScreenOrientation(context);
            if (orientation < 0) {
                return;
            }

            // The key comes from the same r.d.a function buildBannerMessage used when storing the
            // portrait and landscape layouts, so this lookup only succeeds after a banner has been
            // built.
            String layoutKey = cn.jpush.android.r.d.a(message.q(), orientation);
            final cn.jpush.android.n.b layoutConfig = layoutConfigs.get(layoutKey);
            if (layoutConfig == null) {
                Logger.d("InAppMessagingHelper", "get in-app layout config failed");
                return;
            }

            if (message.q() != 1) {
                Logger.d("InAppMessagingHelper",
                        "No bindings found for this message type, type: " + message.q());
                return;
            }

            final cn.jpush.android.p.c bindingWrapper = cn.jpush.android.n.a.a(context, layoutConfig, message);
            if (bindingWrapper == null) {
                Logger.w("InAppMessagingHelper",
                        "[showActiveFiam] createBannerBindingWrapper return null, " +
                                "show message fail");
                return;
            }

            Logger.d("InAppMessagingHelper", "check should delay to show");
            // Activity.runOnUiThread runs the task at once when already on the UI thread and posts
            // it otherwise, so inflateBinding always binds views on that thread.
            activity.runOnUiThread(new cn.jpush.android.z.e("showActiveFiam") {
                @Override
                public void a() {
                    inflateBinding(activity, bindingWrapper, message);
                }
            });

        } catch (Throwable e) {
            Logger.w("InAppMessagingHelper", "showActiveFiam failed, ex: " + e.getMessage());
        }

    }

    /**
     * Null-safe, exception-swallowing wrapper around removeDisplayedFiam, used by the dismiss
     * listener and the auto-dismiss runnable.
     */
    public void dismissFiam(Context context) {
        Logger.d("InAppMessagingHelper", "Dismissing fiam");
        if (context == null) {
            return;
        }

        try {
            removeDisplayedFiam(context);
        } catch (Throwable e) {
            Logger.w("InAppMessagingHelper", "dismissFiam failed by " + e.getMessage());
        }
    }

    /**
     * When hasActionUrl(config) holds, the loader from cn.jpush.android.o.e.a gets config.a(), the
     * width and bindingWrapper.c(), then bindingWrapper.b() and the callback, and finally
     * loader.a().a() is called. Otherwise the callback runs at once with null.
     */
    public final void loadNullableImage(Context context,
                                   cn.jpush.android.p.c bindingWrapper,
                                   int width,
                                   cn.jpush.android.r.b config,
                                   cn.jpush.android.o.a callback) {
        try {
            if (hasActionUrl(config)) {
                cn.jpush.android.o.e.a loader
                        = cn.jpush.android.o.e.a(context);
                loader.a(config.a(), width, bindingWrapper.c());
                loader.a(bindingWrapper.b(), callback);
                loader.a().a();

            } else if (callback != null) {
                callback.a((Bitmap) null);
            }
        } catch (Throwable e) {
            // An exception is only logged; if it happens before the callback is invoked,
            // inflateBinding's display step never runs.
            Logger.w("InAppMessagingHelper", "[loadNullableImage] failed by exception: " + e.getMessage());
        }

    }

    /**
     * Does nothing unless bindingWrapper.a().k() is true. In that case it passes a runnable,
     * a().n() and 1000 to dismissTimer.a; the runnable sends the DISMISS intent and then calls
     * dismissFiam.
     */
    public final void autoDismissInAppMessage(final Context context,
                                         final cn.jpush.android.p.c bindingWrapper,
                                         final cn.jpush.android.r.c inAppMessage) {

        if (bindingWrapper == null || context == null || inAppMessage == null) {
            Logger.w("InAppMessagingHelper", "[autoDismissInAppMessage] bindingWrapper or context is null");
            return;
        }

        Logger.d("InAppMessagingHelper", "auto cancel in-app message, dismiss time: "
                + bindingWrapper.a().n());
        try {
            if (bindingWrapper.a().k()) {
                dismissTimer.a(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("InAppMessagingHelper", "auto cancel in-app message");
                        try {
                            sendAction(context, "cn.jpush.android.intent.IN_APP_MSG_DISMISS_INTERVAL",
                                    inAppMessage.p());
                            dismissFiam(context);
                        } catch (Throwable e) {
                            Logger.w("InAppMessagingHelper", "auto cancel in-app message failed: " + e.getMessage());
                        }
                    }
                }, bindingWrapper.a().n(), 1000);
            }
        } catch (Throwable throwable) {
            Logger.w("InAppMessagingHelper", "start in-app auto dismiss timer error." +
                    throwable.getMessage());
        }

    }

    public final void handleMessageClick(Context context, cn.jpush.android.r.c inAppMessage) {
        try {
            if (context == null || inAppMessage == null) {
                Logger.w("InAppMessagingHelper", "context or inAppMessage is null");
                return;
            }

            // Reports 1219 for the entity's c_3 first, then passes the entity's b() result to
            // o.c.a(context, ...); null inputs or exceptions are only logged.
            cn.jpush.android.helper.c.a(inAppMessage.p().c_3,
                    1219,
                    context);
            cn.jpush.android.o.c.a(context, inAppMessage.p().b());

        } catch (Throwable throwable) {
            Logger.w("InAppMessagingHelper", "inAppMessageClick error " + throwable.getMessage());
        }

    }

    /**
     * True only for a non-null config with a non-empty a(); loadNullableImage uses it to choose
     * between the loader and an immediate null callback.
     */
    public final boolean hasActionUrl(cn.jpush.android.r.b config) {
        return (config != null) && !TextUtils.isEmpty(config.a());
    }

    /**
     * Returns cMessage.l() for hasActionUrl and the loader; a null message throws here, and
     * inflateBinding's catch handles it.
     */
    public final cn.jpush.android.r.b getBannerConfig(cn.jpush.android.r.c cMessage) {
        return cMessage.l();
    }

    /**
     * Schedules auto-dismiss first, then on the UI thread hands the binding to
     * windowManager.a(bindingWrapper, activity). A false result or an exception reports 1211. On
     * success it calls o.c.a(context) and o.c.a(context, entity), reports 1210 and sends the
     * ARRIVED intent. When a().j() is true, it also passes bindingWrapper.d(), the position and
     * a().o() to o.d.a.
     */
    public final void showWithWindowManager(final Activity activity, final cn.jpush.android.p.c bindingWrapper,
                                       final cn.jpush.android.r.c inAppMessage) {
        if (windowManager == null || activity == null
                || bindingWrapper == null || inAppMessage == null) {
            Logger.w("InAppMessagingHelper", "in-app message show failed, because windowManager or activity is null");
            return;
        }

        final Context context = activity.getApplicationContext();
        autoDismissInAppMessage(context, bindingWrapper, inAppMessage);
        activity.runOnUiThread(new cn.jpush.android.z.e("showWithWinManager") {
            @Override
            public void a() {
                try {
                    if (activity == null || windowManager == null) {
                        return;
                    }

                    if (!windowManager.a(bindingWrapper, activity)) {
                        Logger.w("InAppMessagingHelper", "show in-app message failed.");
                        cn.jpush.android.helper.c.a(inAppMessage.p().c_3,
                                1211,
                                context);
                        return;
                    }
                    // These two calls and the 1210 report run only after windowManager.a
                    // succeeded, so a failed display never reaches them.
                    cn.jpush.android.o.c.a(context);
                    cn.jpush.android.o.c.a(context, inAppMessage.p());

                    cn.jpush.android.helper.c.a(inAppMessage.p().c_3,
                            1210, context);

                    sendAction(context, "cn.jpush.android.intent.IN_APP_MSG_ARRIVED_INTERVAL",
                            inAppMessage.p());

                    if (bindingWrapper.a().j()) {
                        int displayPos = resolveDisplayPosition(bindingWrapper);
                        // resolveDisplayPosition returns -1 only for a null wrapper, which was
                        // ruled out above, so here it yields a value from 0 to 3.
                        if (displayPos >= 0) {
                            cn.jpush.android.o.d.a(context, bindingWrapper.d(), displayPos, bindingWrapper.a().o(), new cn.jpush.android.o.d.a() {
                                @Override
                                public void a() {
                                    Logger.d("InAppMessagingHelper", "in-app message show success use animation.");
                                }
                            });
                        }
                    } else {
                        Logger.d("InAppMessagingHelper", "in-app message show success directory.");
                    }
                } catch (Throwable e) {
                    Logger.w("InAppMessagingHelper", "in-app message show failed" + e.getMessage());
                    cn.jpush.android.helper.c.a(inAppMessage.p().c_3,
                            1211,
                            context);
                }
            }
        });
    }

    /**
     * 展示app内消息
     */
    public void showInAppMessage(Context context, d pushEntity) {
        // Display entry point on the singleton. It needs the activity from d(), refuses with 1230
        // while windowManager.a() is true, and builds the message, reporting 1209 on failure. It
        // then calls showActiveFiam, whose layout lookup depends on buildAppMessage having just
        // filled layoutConfigs.
        try {
            if (pushEntity == null) {
                Logger.d("InAppMessagingHelper", "[showInAppMessage] pushEntity is null");
                return;
            }
            Logger.d("InAppMessagingHelper", "[showInAppMessage] message:"
                    + " type: " + pushEntity.av
                    + ", showType: " + pushEntity.aw
                    + ", showPos: " + pushEntity.ax);

            Activity activity = d();
            if (activity == null) {
                Logger.w("InAppMessagingHelper", "[showInAppMessage] activity is null");
                return;
            }

            // The application context is used for building and reporting, while the activity
            // itself goes on to showActiveFiam for the UI-thread work.
            Context currentContext = activity.getApplicationContext();

            // While windowManager.a() returns true, a new entity is reported with 1230 and
            // dropped; removeDisplayedFiam uses the same test before removing anything.
            if (windowManager != null && windowManager.a()) {
                cn.jpush.android.helper.c.a(pushEntity.c_3,
                        1230, currentContext);
                Logger.w("InAppMessagingHelper", "[showInAppMessage] in-app message has display now, " +
                        "this message not show");
                return;
            }

            // Building also refreshes layoutConfigs and creates dismissTimer, which showActiveFiam
            // and showWithWindowManager need later in this same call chain.
            cn.jpush.android.r.c inAppMessage = buildAppMessage(currentContext, pushEntity);
            if (inAppMessage == null) {
                Logger.w("InAppMessagingHelper", "in-app message build message failed");
                cn.jpush.android.helper.c.a(pushEntity.c_3,
                        1209,
                        currentContext);
                return;
            }

            showActiveFiam(activity, inAppMessage);
        } catch (Throwable e) {
            Logger.w("InAppMessagingHelper", "[showInAppMessage] message error, " + e.getMessage());
        }
    }

    /**
     * Acts only when windowManager.a() is true: it calls windowManager.a(context) and then
     * cancelDismissTimer. The click listener, dismissFiam and therefore the dismiss listener and
     * auto-dismiss runnable all end here.
     */
    public final void removeDisplayedFiam(Context context) {
        try {
            if (windowManager == null || context == null) {
                return;
            }

            if (windowManager.a()) {
                windowManager.a(context);
                cancelDismissTimer();
                Logger.d("InAppMessagingHelper", "[removeDisplayedFiam] windowManager destroy completed.");
            }
        } catch (Throwable e) {
            Logger.w("InAppMessagingHelper", "[removeDisplayedFiam] failed, exception: " + e.getMessage());
        }

    }

    /**
     * The null test is needed because dismissTimer only exists after a successful
     * buildBannerMessage.
     */
    public final void cancelDismissTimer() {
        if (dismissTimer != null) {
            dismissTimer.a();
        }
    }

    /**
     * Only av == 1 produces a message, through buildBannerMessage. Values 0, 2 and 3 return null
     * without a warning, other values log a warning and return null, and an exception also gives
     * null. showInAppMessage reports 1209 for any null result.
     */
    public final cn.jpush.android.r.c buildAppMessage(Context context, d pushEntity) {
        Logger.d("InAppMessagingHelper", "start buildAppMessage, message type: "
                + pushEntity.av + ", message: " + pushEntity.toString());

        if (pushEntity == null || context == null) {
            return null;
        }

        cn.jpush.android.r.c inAppMessage = null;

        try {
            switch (pushEntity.av) {
                case 1:
                    inAppMessage = buildBannerMessage(context, pushEntity);
                    break;
                case 0:
                case 2:
                case 3:
                    break;
                default:
                    Logger.w("InAppMessagingHelper", "sdk not support this messageType-" + pushEntity.av);
                    return null;
            }
        } catch (Throwable e) {
            Logger.w("InAppMessagingHelper", "in-app message buildAppMessage failed, " + e.getMessage());
        }
        return inAppMessage;
    }

    /**
     * Assembles the banner through builders: a config from aD, a title from at, aJ and aL, and a
     * body from au, aK and aM. It adds the numeric and flag fields, a "bannerClick" action and the
     * entity itself, then finishes with messageBuilder.a(null). After isBannerDataValid passes, it
     * stores portrait and landscape layouts and creates dismissTimer if missing. Any exception
     * returns null.
     */
    public final cn.jpush.android.r.c buildBannerMessage(Context context, d pushEntity) {
        cn.jpush.android.r.a inAppMessage;
        try {
            // star build config;
            cn.jpush.android.r.b.a configBuilder
                    = cn.jpush.android.r.b.b();
            configBuilder.a(pushEntity.aD);
            cn.jpush.android.r.b config = configBuilder.a();

            // start build inApp message;
            cn.jpush.android.r.a.a_2 messageBuilder
                    = cn.jpush.android.r.a.o();

            cn.jpush.android.r.g.a titleBuilder = cn.jpush.android.r.g.d();
            titleBuilder.a(pushEntity.at);
            titleBuilder.b(pushEntity.aJ);
            titleBuilder.a(pushEntity.aL);
            messageBuilder.a(titleBuilder.a());

            cn.jpush.android.r.g.a bodyBuilder = cn.jpush.android.r.g.d();
            bodyBuilder.a(pushEntity.au);
            bodyBuilder.b(pushEntity.aK);
            bodyBuilder.a(pushEntity.aM);
            messageBuilder.b(bodyBuilder.a());

            messageBuilder.a(config);

            // aN is also read as the image width in inflateBinding; here it is passed to the
            // builder as a float.
            messageBuilder.a((float) pushEntity.aN);
            messageBuilder.b((float) pushEntity.aO);
            messageBuilder.c(pushEntity.aP);
            messageBuilder.d(pushEntity.aQ);
            messageBuilder.a(pushEntity.aI);
            messageBuilder.c(pushEntity.aw);
            messageBuilder.a(pushEntity.ay);
            messageBuilder.d(pushEntity.ax);
            messageBuilder.b(pushEntity.az);

            e.a actionBuilder
                    = e.b();
            actionBuilder.a("bannerClick");
            messageBuilder.a(actionBuilder.a());

            messageBuilder.a(pushEntity);

            inAppMessage = messageBuilder.a((Map) null);

            // Validation runs before layoutConfigs is touched, so an invalid banner leaves the
            // layouts of the previous banner in place.
            if (!isBannerDataValid(inAppMessage)) {
                return null;
            }

            // Both keys use type 1, matching the q() == 1 check in showActiveFiam. Each
            // orientation gets its own parser call, a for portrait and b for landscape, fed with
            // the current display metrics.
            String layoutKey = cn.jpush.android.r.d
                    .a(1,
                            Configuration.ORIENTATION_PORTRAIT);
            if (layoutKey != null && layoutConfigs != null) {
                cn.jpush.android.r.d layoutParser =
                        new cn.jpush.android.r.d();
                cn.jpush.android.n.b bannerLayout =
                        layoutParser.a(context.getResources().getDisplayMetrics(),
                                inAppMessage);
                layoutConfigs.put(layoutKey, bannerLayout);
            }

            layoutKey = cn.jpush.android.r.d
                    .a(1,
                            Configuration.ORIENTATION_LANDSCAPE);
            if (layoutKey != null && layoutConfigs != null) {
                cn.jpush.android.r.d layoutParser =
                        new cn.jpush.android.r.d();
                cn.jpush.android.n.b bannerLayout =
                        layoutParser.b(context.getResources().getDisplayMetrics(),
                                inAppMessage);
                layoutConfigs.put(layoutKey, bannerLayout);
            }

            // Created once and reused for later banners; the null check keeps an existing timer,
            // and whatever it has scheduled, from being replaced.
            if (dismissTimer == null) {
                dismissTimer = new g();
            }
        } catch (Throwable e) {
            Logger.w("InAppMessagingHelper", "build banner style message failed, err: " + e.getMessage());
            inAppMessage = null;
        }
        return inAppMessage;
    }

    /**
     * Task submitted by processMessage; it captures the context and entity, sets the inherited f_3
     * to "InAppMessagingHelper#Action", and its a() runs handleInAppMessage.
     */
    public static class InAppMessageAction extends cn.jpush.android.z.e {
        public Context context;
        public d pushEntity;

        public InAppMessageAction(Context context, d pushEntity) {
            this.context = context;
            this.pushEntity = pushEntity;
            f_3 = "InAppMessagingHelper#Action";
        }

        /**
         * Filter chain in which each step either drops the message and returns or passes it on.
         * The order decides which drop code gets reported when several steps would fail.
         * INAPP_MESSAGE_ARRIVED is sent only when every step passes.
         */
        public static void handleInAppMessage(Context context, d pushEntity) {
            if (context == null || pushEntity == null) {
                Logger.d("InAppMessagingHelper", "[handleInAppMessage] context or pushEntity is null");
                return;
            }

            Logger.d("InAppMessagingHelper", "[handleInAppMessage] message:"
                    + " type: " + pushEntity.av
                    + ", showType: " + pushEntity.aw
                    + ", showPos: " + pushEntity.ax);

            try {

                // 判断展示频次，超限不展示
                if (!isFrequencyAllowed(context, pushEntity)) {
                    Logger.w("InAppMessagingHelper", "in-app message frequency is too frequently, drop it[msgID: " + pushEntity.c_3 + "]");
                    return;
                }

                // 判断是否允许本条消息在后台展示，不允许的直接丢弃
                if (pushEntity.aA == 0 && !cn.jpush.android.z.a.h(context)) {
                    // Reached only when aA is 0 and z.a.h(context) is false; any other aA value
                    // skips this check entirely.
                    Logger.w("InAppMessagingHelper", "in-app message not display in background");
                    cn.jpush.android.helper.c.a(pushEntity.c_3,
                            1200, context);
                    return;
                }

                // 判断是否需要判断同ssp的推送展示过,有展示不展示本条app内消息
                if (pushEntity.aC == 1
                        && pushEntity.aw != 0) {

                    // The same-SSP filter applies only when aC == 1, aw is non-zero and av == 1;
                    // other types are logged and kept.
                    if (pushEntity.av == 1) {
                        if (isSameSspShown(context, pushEntity)) {
                            Logger.d("InAppMessagingHelper",
                                    "same content ssp notification show recently, the in-app message need not display");
                            cn.jpush.android.helper.c.a(pushEntity.c_3,
                                    1227, context);
                            return;
                        }
                    } else {
                        Logger.d("InAppMessagingHelper",
                                "not banner message style, need not filter ssp, in-app type: "
                                        + pushEntity.av);
                    }

                }

                // 判断用户拦截
                if (isInterceptedByUser(context, pushEntity)) {
                    // checkUserIntercept has already sent the UN_SHOW intent and reported 1206, so
                    // the only thing left here is to stop.
                    return;
                }

                // Must run before the R test below, because checkWechatMiniProgram sets R. For
                // example, an empty P returns false without touching R, so an entity arriving with
                // R false continues. A signature mismatch returns false with R true, so the entity
                // is dropped.
                boolean check = isWechatMiniProgramValid(context, pushEntity);

                // 小程序校验不通过，则直接丢弃
                if (pushEntity.R && !check) {
                    Logger.w("InAppMessagingHelper", "wx mini program link, but app sign not match, return.");
                    return;
                }

                // checkTargetPackage reports its own codes (1207, 1208 or 1225), so only a log
                // line is added here.
                if (!isTargetPackageValid(context, pushEntity)) {
                    Logger.d("InAppMessagingHelper", "targetPkgName is null or not install, not visit web url");
                    return;
                }

                // Calls cn.jpush.android.u.c.a directly with a null Intent, so unlike
                // sendMessageToUser this arrival intent does not depend on aG.
                cn.jpush.android.u.c.a(context,
                        "cn.jpush.android.intent.INAPP_MESSAGE_ARRIVED", pushEntity, (Intent) null);

            } catch (Throwable e) {
                Logger.w("InAppMessagingHelper", "[handleInAppMessage] error. " + e.getMessage());
            }

        }

        /**
         * Runs the chain for the captured context and entity; anything thrown is logged so it does
         * not propagate out of the task.
         */
        @Override
        public void a() {
            try {
                InAppMessageAction.handleInAppMessage(context, pushEntity);
            } catch (Throwable throwable) {
                Logger.w("InAppMessagingHelper", "run InAppMessageAction failed:" + throwable.getMessage());
            }
        }
    }

}
