/*
 * Handles JPush callbacks for the app. When a notification arrives, its notificationExtras JSON
 * decides the path: a silent or emergency notice is removed from the tray and, if the SPUtils
 * foreground flag is set, passed as a NoticafMessage to the activity bound to the
 * ReactviewActivity action. Any other notice raises the static count and sends it to the launcher
 * badge through AppShortCutUtil. On a tap, sourceType and emergencyBroadcast decide whether that
 * activity opens and whether it gets the message. Tag, alias and mobile-number results go to
 * TagAliasOperatorHelper before the base class.
 */
package com.welravia.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.app.ffcs.noticefication.AppShortCutUtil;
import com.app.ffcs.noticefication.NoticafMessage;
import com.app.ffcs.utils.SPUtils;

import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {
    /**
     * These four fields are overwritten from notificationExtras on each arrival or open callback;
     * -100 marks a missing key, and sourceValue falls back to an empty string.
     */
    public int emergencyBroadcast = 0;
    public int silentNotice = 0;
    public int sourceType = 0;
    public String sourceValue = null;
    /**
     * Shared by every receiver instance (each broadcast gets a new one); it rises only for
     * notifications that are neither silent nor emergency, and goes back to 0 when the badge is
     * cleared (app open, CommModule.setCountZero).
     */
    public static int count=0;

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        processCustomMessage(context, customMessage);

    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        String log = "[onNotifyMessageArrived1111] " + message;
        String packageNameString = context.getPackageName();
        try {
            // notificationExtras must be JSON object text; otherwise the constructor throws, the
            // catch swallows it, and neither the tray nor the badge changes.
            JSONObject jsonObject = new JSONObject(message.notificationExtras);
            emergencyBroadcast = jsonObject.optInt("emergencyBroadcast", -100);
            silentNotice = jsonObject.optInt("silentNotice", -100);
            int emergency = jsonObject.optInt("emergency", -100);
            sourceType = jsonObject.optInt("sourceType", -100);
            sourceValue = jsonObject.optString("sourceValue", "");
            // Only an explicit 1 counts, because missing keys read as -100. For example,
            // {"silentNotice":0,"emergency":1} takes this branch, while {} goes to the badge
            // branch.
            if (silentNotice == 1 || emergency == 1) {//静默通知
                String notic = "" + silentNotice;
                // The tray entry is removed by id whether or not the app is in front, so in the
                // background this notice is dropped with nothing shown.
                JPushInterface.clearNotificationById(context, message.notificationId);
                NoticafMessage noticafMessage = new NoticafMessage();
                noticafMessage.setTitle(message.notificationTitle);
                noticafMessage.setContent(message.notificationContent);
                noticafMessage.setNotificationExtras(message.notificationExtras);
                noticafMessage.setSourceType(sourceType);
                noticafMessage.setSourceValue(sourceValue);
                /******界面处于前台****/
                if (SPUtils.getisForeground(context, "isForeground")) {
                    String emerStr = "" + emergencyBroadcast;
                    Intent intent = new Intent();
                    // The intent is implicit, resolved by this action plus a category equal to the
                    // package name. The target's intent filter must declare both, or startActivity
                    // throws into the catch.
                    intent.setAction("com.welravia.mediaConvergence.view.ReactviewActivity");
                    intent.addCategory(packageNameString);
                    intent.putExtra("noticafMessage", noticafMessage);
                    // NEW_TASK is needed to start an activity from a receiver context. SINGLE_TOP
                    // with CLEAR_TOP reuses an existing instance instead of stacking another.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }else{
                // Pre-increment passes the new total; for example, count 2 becomes 3 and the badge
                // is set to 3.
                AppShortCutUtil.setCount(++count, context);
            }
        } catch (Exception e) {
        }


    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        String packageNameString = context.getPackageName();
        try {
            JSONObject jsonObject = new JSONObject(notificationMessage.notificationExtras);
            emergencyBroadcast = jsonObject.optInt("emergencyBroadcast", -100);
            silentNotice = jsonObject.optInt("silentNotice", -100);
            sourceType = jsonObject.optInt("sourceType", -100);
            sourceValue = jsonObject.optString("sourceValue", "");
            int emergency = jsonObject.optInt("emergency", -100);
            String sourceTypeStr = "" + sourceType;
            // Any sourceType other than 2, including -100 for a missing key, opens the activity
            // with the message attached.
            if (sourceType != 2) {
                NoticafMessage noticafMessage = new NoticafMessage();
                noticafMessage.setTitle(notificationMessage.notificationTitle);
                noticafMessage.setContent(notificationMessage.notificationContent);
                noticafMessage.setNotificationExtras(notificationMessage.notificationExtras);
                noticafMessage.setSourceType(sourceType);
                noticafMessage.setSourceValue(sourceValue);
                Intent intent = new Intent();
                intent.setAction("com.welravia.mediaConvergence.view.ReactviewActivity");
                intent.putExtra("noticafMessage", noticafMessage);
                intent.addCategory(packageNameString);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                // With sourceType 2, the message is passed only when emergencyBroadcast is 1 and
                // silentNotice is exactly 0; a missing silentNotice (-100) does not match.
                if (emergencyBroadcast == 1 && silentNotice == 0) {
                    NoticafMessage noticafMessage = new NoticafMessage();
                    noticafMessage.setTitle(notificationMessage.notificationTitle);
                    noticafMessage.setContent(notificationMessage.notificationContent);
                    noticafMessage.setNotificationExtras(notificationMessage.notificationExtras);
                    noticafMessage.setSourceType(sourceType);
                    noticafMessage.setSourceValue(sourceValue);
                    Intent intent = new Intent();
                    intent.setAction("com.welravia.mediaConvergence.view.ReactviewActivity");
                    intent.putExtra("noticafMessage", noticafMessage);
                    intent.addCategory(packageNameString);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
                // This opens the activity with no message extra; with sourceType 2, all other
                // combinations start nothing.
                if (emergencyBroadcast == 2) {
                    Intent intent = new Intent();
                    intent.setAction("com.welravia.mediaConvergence.view.ReactviewActivity");
                    intent.addCategory(packageNameString);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        // A missing action extra ends the callback; the three known values lead to branches with
        // no body.
        if (nActionExtra == null) {
            return;
        }

        if (nActionExtra.equals("my_extra1")) {
        } else if (nActionExtra.equals("my_extra2")) {
        } else if (nActionExtra.equals("my_extra3")) {
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    @Override
    public void onRegister(Context context, String registrationId) {
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper sees each result before the base class; the next three callbacks keep the
        // same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }

    public final void processCustomMessage(Context context, CustomMessage customMessage) {
    }
}
