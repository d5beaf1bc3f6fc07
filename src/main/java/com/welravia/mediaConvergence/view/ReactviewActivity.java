/*
 * Hosts the React Native component "BSTKit" behind a launch overlay, and bridges native events to
 * JavaScript. doSubscribe listens on RxBus for RNEvent, maps each op to a device event name and
 * parameters, and emits it through the cached React context. Lifecycle callbacks feed that same
 * bus: onResume posts BackChangeResume, onNewIntent turns a notification extra into a JPUSH event,
 * and scan results come back through onActivityResult. onStop and onResume share timestamps so a
 * long absence triggers a splash refresh. onDestroy drops the subscription and ends the process.
 */
package com.welravia.mediaConvergence.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltetix.news.jrfuding.R;
import com.app.ffcs.manager.MultiFuncManager;
import com.app.ffcs.manager.RnNotificationManager;
import com.app.ffcs.model.RNEvent;
import com.app.ffcs.model.WebEvent;
import com.app.ffcs.noticefication.AppShortCutUtil;
import com.app.ffcs.noticefication.NoticafMessage;
import com.app.ffcs.pkg.share.UMManager;
import com.app.ffcs.preloadreact.PreLoadReactActivity;
import com.app.ffcs.rxjava.RxBus;
import com.app.ffcs.rxview.RxWebDialog;
import com.app.ffcs.utils.SPUtils;
import com.app.ffcs.utils.Util;
import com.app.ffcs.view.ReactRouteActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.welravia.jpush.PushMessageReceiver;
import com.welravia.mediaConvergence.app.FFApplication;
import com.util.NotificationPlayerManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ReactviewActivity extends PreLoadReactActivity {
    /**
     * Set to the newest instance in onCreate, after the brought-to-front check.
     */
    public static ReactviewActivity instance;
    /**
     * Launch overlay shown in setLuanch; hidden by mLuanchRunnable after 6 s or earlier by the
     * "hideLuanch" op.
     */
    public RelativeLayout mLuanchView;
    /**
     * Filled lazily by getReactContext when an RNEvent arrives; onResume and onNewIntent only read
     * it, so before the first event it is null there.
     */
    public ReactContext mReactContext;
    public String listerenName;

    /**
     * Time of the last onStop; 0 means no stop has been recorded yet.
     */
    public long timecurrentTimeMillis_Pre = 0;

    public long timecurrentTimeMillis_On = 0;

    public Handler mHandler = new Handler();
    /**
     * Any exception while hiding the overlay is ignored.
     */
    public Runnable mLuanchRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mLuanchView.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_react;
    }

    /**
     * @return String 在 AppRegistry.registerComponent() 中注册的组件名
     */
    @Override
    public String getMainComponentName() {
        return "BSTKit";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that only brought the task to front finishes this new instance before any
        // setup, so instance, the subscription and the overlay are left untouched.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Only on API 26, and only for a translucent or floating window, is the stored orientation
        // cleared; setRequestedOrientation skips the same case.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        instance = this;
        // doSubscribe runs after setLuanch, since the "hideLuanch" handler uses mLuanchView.
        initNotificat();
        setLuanch();
        doSubscribe();
        skipLuanch();

    }

    /**
     * Gives both notification managers the same logo and app name.
     */
    public final void initNotificat() {
        NotificationPlayerManager.getInstance().setApp_logo(R.mipmap.app_logo);
        RnNotificationManager.getInstance().setApp_logo(R.mipmap.app_logo);
        NotificationPlayerManager.getInstance().setApp_name(getString(R.string.app_name));
        RnNotificationManager.getInstance().setApp_name(getString(R.string.app_name));
    }

    public final void setLuanch() {
        try {
            // A missing view or failed cast is swallowed and leaves mLuanchView null, and
            // skipLuanch then schedules nothing.
            mLuanchView = (RelativeLayout) findViewById(R.id.img_luanch);
            mLuanchView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }
    }

    public final void skipLuanch() {
        try {
            if (mLuanchView != null) {
                mLuanchView.getVisibility();
                // The delay is 6000 ms; an earlier "hideLuanch" event hides the view first and the
                // runnable then sets GONE again.
                mHandler.postDelayed(mLuanchRunnable, 6000);
            }
        } catch (Exception ex) {


        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // In that API 26 translucent case the requested orientation is dropped entirely.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {

        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * 检查Activity是否是透明，或者漂浮
     */
    public final boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;//是否透明
        try {
            // Reflection reads the internal Window styleable array and calls ActivityInfo's static
            // isTranslucentOrFloating with those attributes; any failure leaves the result false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField(
                            "Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return isTranslucentOrFloating;
    }

    @SuppressLint("WrongConstant")
    public final boolean fixOrientation() {
        try {
            // Reflection sets the private mActivityInfo orientation to UNSPECIFIED; the returned
            // flag reports success, and onCreate ignores it.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 订阅 RNEvent 并转发给 RN 端
     */
    public final void doSubscribe() {
        // Subscribes on the IO scheduler but observes on the main thread, so view changes and
        // startActivity run on the UI thread; the subscription is registered under this activity
        // and removed in onDestroy.
        Subscription mRxRNEvent = RxBus.getInstance().tObservable(RNEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RNEvent>() {
                    @Override
                    public void call(RNEvent event) {
                        try {
                            // Without a React context every op is dropped, including "hideLuanch"
                            // and "resetTopActivity", not only the JS emits.
                            getReactContext();
                            if (mReactContext == null) {
                                return;
                            }
                            WritableMap params = Arguments.createMap();
                            // Reset for each event, so a name left by the previous event is never
                            // re-emitted.
                            listerenName = null;
                            switch (event.getOp()) {
                                //隐藏启动屏
                                case "hideLuanch":
                                    mLuanchView.setVisibility(View.GONE);
                                    break;
                                case "EVENT_SCAN":
                                    // Request code 13003 is the one onActivityResult turns into an
                                    // EVENT_SCAN_CALLBACK WebEvent.
                                    MultiFuncManager.getInstance().openScan(ReactviewActivity.this, 13003);
                                    break;
                                case "douyin":
                                    break;
                                //播放音频状态
                                case "WINDOWTTS": {
                                    listerenName = "WINDOWTTS_STUTA";
                                    // A missing or non-Integer value throws, the outer catch
                                    // swallows it, and nothing is emitted.
                                    params.putInt("playStuta", (Integer) event.get("playStuta"));
                                    break;
                                }
                                case "JPUSH": {
                                    listerenName = "JUPSH_CONTENT";
                                    String pushTitle = (String) event.get("pushTitle");
                                    String pushContent = (String) event.get("pushContent");
                                    String pushExtras = (String) event.get("pushExtras");
                                    // The number reaches JS as a string, so a sourceType of 3 is
                                    // sent as "3".
                                    int sourceType = (int) event.get("sourceType");
                                    String sourceValue = (String) event.get("sourceValue");
                                    params.putString("pushTitle", pushTitle);
                                    params.putString("pushContent", pushContent);
                                    params.putString("pushExtras", pushExtras);
                                    params.putString("sourceType", sourceType + "");
                                    params.putString("sourceValue", sourceValue);
                                }
                                break;
                                // onResume posts this op itself, so each resume reaches JS as
                                // BackChangeResume once a context exists.
                                case "BackChangeResume": {
                                    listerenName = "BackChangeResume";
                                    break;
                                }
                                case "refresh_Pression": {
                                    listerenName = "REFRESH_PRESSION";
                                    break;
                                }
                                case "refresh_Splash": {
                                    listerenName = "REFRESH_SPLASH";
                                    break;
                                }

                                case "resetTopActivity": {
                                    // Opens the MineSettingPrivacy route with empty params and
                                    // returns without emitting anything.
                                    Intent intent = new Intent(mReactContext, ReactRouteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("routeName", "MineSettingPrivacy");
                                    bundle.putString("routeParams", "");
                                    intent.putExtra("Bundle", bundle);
                                    startActivity(intent);
                                    return;
                                }
                            }
                            // Cases that set no name (hideLuanch, EVENT_SCAN, douyin or an
                            // unknown op) emit nothing to JS.
                            if (listerenName != null) {
                                sendEvent(mReactContext, listerenName, params);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
        RxBus.getInstance().addSubscription(this, mRxRNEvent);
    }

    /**
     * Caches the first non-null context; later calls never replace it.
     */
    public final void getReactContext() {
        if (mReactContext == null) {
            mReactContext = FFApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();

        }

    }

    public final void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        // JS receives it through a device event listener registered for eventName.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    @Override
    public Resources getResources() {
        // Each call resets the shared configuration to defaults, so for example the font scale
        // goes back to 1.0 whatever the system setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share callbacks are forwarded first, whatever the result code.
        UMManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        //处理扫码返回结果
        if (resultCode == RESULT_OK) {
            String content = "";
            try {
                Bundle bundle = data.getExtras();
                content = bundle.getString("scan_result");
                // Code 1 shows the scanned text as a URL in a web dialog, and 13003 reposts it to
                // the bus; null data or extras throw and are swallowed.
                if (requestCode == 1) {
                    RxWebDialog webDialog = new RxWebDialog();
                    webDialog.setUrl(content);
                    webDialog.show(getFragmentManager(), null);
                } else if (requestCode == 13003) {
                    WebEvent webEvent = new WebEvent("EVENT_SCAN_CALLBACK");
                    webEvent.put("content", content);
                    RxBus.getInstance().post(webEvent);
                }
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets getIntent here and in onResume see the new one.
        setIntent(intent);
        NoticafMessage mNoticafMessage = (NoticafMessage) getIntent().getSerializableExtra("noticafMessage");
        if (mNoticafMessage != null) {
            // The badge is cleared with mReactContext, which is still null if no RNEvent has
            // arrived yet.
            AppShortCutUtil.setCount(0, mReactContext);
            // Reposted on the bus so the subscription emits it to JS as JUPSH_CONTENT.
            RNEvent rnEvent = new RNEvent("JPUSH");
            rnEvent.put("pushTitle", mNoticafMessage.getTitle());
            rnEvent.put("pushContent", mNoticafMessage.getContent());
            rnEvent.put("pushExtras", mNoticafMessage.getNotificationExtras());
            rnEvent.put("sourceType", mNoticafMessage.getSourceType());
            rnEvent.put("sourceValue", mNoticafMessage.getSourceValue());
            RxBus.getInstance().post(rnEvent);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets the push counter and the badge.
        PushMessageReceiver.count = 0;
        AppShortCutUtil.setCount(0, this);
        Intent intent = getIntent();
        SPUtils.saveisForeground(this, "isForeground", true);

        WritableMap params = Arguments.createMap();
        // With no cached context, no time is taken and the refresh check is skipped.
        if (intent != null && mReactContext != null) {
            timecurrentTimeMillis_On = Util.timecurrentTimeMillis();
            // The splash refresh fires only after a stop has been recorded and more than 300000 ms
            // (5 * 60 * 1000) have passed, once the React context is known.
            if (timecurrentTimeMillis_Pre != 0 && timecurrentTimeMillis_On - timecurrentTimeMillis_Pre > 5 * 60 * 1000) {
                sendEvent(mReactContext, "REFRESH_SPLASH", params);
            }

        }
        // Posted on every resume, even when the refresh check was skipped.
        RNEvent rnEvent = new RNEvent("BackChangeResume");
        RxBus.getInstance().post(rnEvent);


    }

    @Override
    public void onStop() {
        // The stop time is recorded before super so the next onResume can measure the absence.
        timecurrentTimeMillis_Pre = Util.timecurrentTimeMillis();
        SPUtils.saveisForeground(this, "isForeground", false);
        super.onStop();


    }

    @Override
    public void onDestroy() {
        // The subscription is removed first, then the whole app process ends.
        RxBus.getInstance().unSubscribe(this);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }
}
