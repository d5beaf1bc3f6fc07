/*
 * A React Native native module, reached from JavaScript as "DouYinModule", that starts app
 * services (video cache, sharing, plugin update, signature check, UMManager), starts push services
 * and binds aliases, plays a looping warning sound, drives the flashlight through FlashUtils,
 * opens the dialer and raises or restores screen brightness. Two fields carry state between calls:
 * playId links playSound to pauseSound, and screenBrightness links setScreen to setScreenNomal.
 * Calls depend on order: onLoadSound must load "warn" before playSound, and initFlash must store
 * the context and camera service before openFlash or closeFlash.
 */
package com.welravia.mediaConvergence.pkg.orientation;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.raltetix.news.jrfuding.R;
import com.app.ffcs.manager.PluginManager;
import com.app.ffcs.manager.VideoCacheManager;
import com.app.ffcs.pkg.share.ShareModule;
import com.app.ffcs.pkg.share.UMManager;
import com.app.ffcs.utils.SPUtils;
import com.app.ffcs.utils.SignCheck;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.welravia.gtpush.manager.GTPushManager;
import com.welravia.jpush.manager.PushManager;
import com.welravia.jpush.utils.JpushNotifictionUtil;
import com.welravia.mediaConvergence.app.FFApplication;
import com.welravia.mediaConvergence.pkg.orientation.SosUtil.FlashUtils;
import com.welravia.mediaConvergence.pkg.orientation.SosUtil.SoundPoolUilt;
import com.welravia.mediaConvergence.view.ReactviewActivity;

/**
 * 单独模块的接口
 */
public class DouYinModule extends ReactContextBaseJavaModule {
    /**
     * Handle from the last playSound call; pauseSound pauses whichever stream this holds, and a
     * second playSound pauses the first stream before starting its own.
     */
    public int playId;
    /**
     * Kept for reading string resources, showing toasts and passing to the managers.
     */
    private ReactApplicationContext reactContext;
    public DouYinModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name in NativeModules.
        return "DouYinModule";
    }

    /**
     * @return void
     * @Description 初始化视频缓存、分享、插件，校验签名并初始化友盟
     */
    @ReactMethod
    public void initApp() {
        // Needs an attached activity, because its resources supply the plugin server address.
        final Activity activity = getCurrentActivity();
        VideoCacheManager.getInstance().init(reactContext);
        ShareModule.initActivity(ReactviewActivity.instance);
        PluginManager.getInstance().updatePlugin(activity, activity.getResources().getString(R.string.ff_ip), FFApplication.getChannelId());
        // The signature check runs before UMManager starts, so a mismatch is reported even though
        // start-up continues until the delayed finish.
        checkSign();
        initUM();
    }

    /**
     * @Description 判断数字证书是否正常，若不正常则退出app
     * @return void
     */
    private void checkSign() {
        // The expected fingerprint is chosen by channel id; any channel not listed keeps the
        // default.
        String channelId = FFApplication.getChannelId();
        String shKey = "7E:17:56:25:2D:00:A4:C7:93:21:F7:7E:E4:7F:F8:F6:C0:57:3B:EC";
        if (channelId.equals("1909173965") || channelId.equals("200223114202819996")) {
            shKey = "91:28:05:8D:74:A3:F5:6E:18:2A:FC:A5:6B:18:61:D7:5B:EF:3F:EB";
        } else if (channelId.equals("200404232355195409")) {
            shKey = "F2:FC:84:62:68:93:BB:97:A8:E8:31:D5:49:C5:A6:3F:5C:31:92:59";
        } else if (channelId.equals("200109141115524081")) {
            shKey = "5F:CD:B3:64:E5:E8:70:49:95:33:1E:37:85:46:C4:39:8B:5C:01:08";
        } else if (channelId.equals("200506095141574485")) {
            shKey = "B2:B0:49:F8:0B:32:63:A2:44:11:19:6A:10:28:A5:4F:AA:DD:9D:7F";
        } else if (channelId.equals("201113141505574190")) {
            shKey = "7E:17:56:25:2D:00:A4:C7:93:21:F7:7E:E4:7F:F8:F6:C0:57:3B:EC";
        }
        SignCheck signCheck = new SignCheck(reactContext,shKey);
        // check() runs for every channel, but channel 201113141505574190 never exits on a
        // mismatch; any other channel shows a toast and finishes ReactviewActivity.instance 5000
        // ms later.
        if (!signCheck.check()&&!channelId.equals("201113141505574190")){
            Toast.makeText(reactContext, "注意-------签名不正常", Toast.LENGTH_LONG).show();
            //五秒后退出
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    //退出
                    ReactviewActivity.instance.finish();
                }
            }, 5000);
        }
    }

    /**
     * @return void
     * @Description 初始化友盟
     */
    private void initUM() {
        final Activity activity = getCurrentActivity();
        // The app key and the three platform id/key pairs all come from string resources, so
        // changing them needs no code change.
        UMManager.getInstance().init(reactContext,
                reactContext.getResources().getString(R.string.UMENG_APPKEY),
                reactContext.getResources().getString(R.string.wxId),
                reactContext.getResources().getString(R.string.wxKey),
                reactContext.getResources().getString(R.string.qqId),
                reactContext.getResources().getString(R.string.qqKey),
                reactContext.getResources().getString(R.string.wbId),
                reactContext.getResources().getString(R.string.wbKey));
    }


    /**
     * Holds the last alias passed to setAlias.
     */
    private String alia = "";
    @ReactMethod
    private void initJPush() {
        PushManager.getInstance().init(FFApplication.getInstance());
        // 调用以下接口来实现自定义通知样式
        JpushNotifictionUtil.customPushNotification(reactContext,
                1,
                R.layout.customer_notitfication_layout,
                R.mipmap.app_logo,
                R.mipmap.app_logo);
        // initJPush stores true under "isNotice" and initGtPush stores false, so the flag records
        // whichever push service was started last.
        SPUtils.saveisJPush(reactContext,"isNotice",true);
    }
    /**
     * @return void
     * @Description 初始推送
     */
    @ReactMethod
    private void initGtPush() {
        SPUtils.saveisJPush(reactContext,"isNotice",false);
        GTPushManager.getInstance().initPush(FFApplication.getInstance());
    }

    /**
     * @param alias
     * @return void
     * @Description 个推绑定别名
     */
    @ReactMethod
    public void setAlias(String alias) {
        // Stored before binding, so the alias is kept even if binding throws.
        this.alia = alias;
        try {

            // A binding exception is caught here, so nothing reaches the JavaScript caller and no
            // result is reported back.
            GTPushManager.getInstance().setAlias(reactContext,alias);
        } catch (Exception e) {
            String s = "个推别名绑定"  + e;
        }
    }
    /**
     * Incremented once by each showNotice call.
     */
    private int noticeCount = 0;
    @ReactMethod
    public void showNotice(){
        noticeCount++;
    }

    /**
     * @param alias
     * @return void
     * @Description 个推的解绑
     */
    @ReactMethod
    public void detelAlias(String alias) {
        try {
            // An unbinding exception is caught, so the JavaScript caller gets no error.
            GTPushManager.getInstance().delettAlias(reactContext,alias);
        } catch (Exception e) {
            String s = "个推别名绑定"  + e;
        }
    }

    @ReactMethod
    public void onLoadSound(String channelId,Callback callback){
        Activity activity = getCurrentActivity();
        // Loaded under the key "warn" that playSound plays.
        SoundPoolUilt.getInstance().loadR(activity,"warn",R.raw.warn);
        AudioManager mAudioManager = (AudioManager)activity.getSystemService(Activity.AUDIO_SERVICE);
        //最大音量  
        float audioMaxVolumn = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ;
        //当前音量  
        float volumnCurrent = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) ;
        // Sets the music stream to volume index 6 whatever the current level; flag 0 shows no
        // volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,6,0);
        // Returns the channel id passed in, so the caller knows loading finished.
        callback.invoke(channelId);
    }
    @ReactMethod
    public void playSound(Callback callback){
        Activity activity = getCurrentActivity();
        // Pausing the previous stream first keeps repeated calls from stacking sounds; the new id
        // replaces playId for pauseSound.
        SoundPoolUilt.getInstance().pause(playId);
        playId = SoundPoolUilt.getInstance().play("warn", 1, 1, 1, -1, 1);
        callback.invoke("播放=======");
    }
    @ReactMethod
    public void pauseSound(){
        Activity activity = getCurrentActivity();
        SoundPoolUilt.getInstance().pause(playId);
    }
    @ReactMethod
    public void releaseSound(){
        Activity activity = getCurrentActivity();
        // Releases the shared sound pool.
        SoundPoolUilt.getInstance().release();
    }

    /**
     * @Description 初始化摄像头
     * @return void
     */
    @ReactMethod
    public void initFlash(){
        Activity activity = getCurrentActivity();
        // Must run before openFlash or closeFlash, since FlashUtils keeps the context and
        // CameraManager in static fields.
        FlashUtils.initFlashUtils(activity);
    }

    /**
     * @Description 开闪光灯
     * @return void
     */
    @ReactMethod
    public void openFlash(){
        Activity activity = getCurrentActivity();
        FlashUtils.open();
    }

    /**
     * @Description 关闭闪光灯
     * @return void
     */
    @ReactMethod
    public void closeFlash(){
        Activity activity = getCurrentActivity();
        FlashUtils.close();
    }


    @ReactMethod
    public void callTel(String tel){
        Activity activity = getCurrentActivity();
        // ACTION_DIAL opens the dialer with the number filled in but places no call. For tel
        // "12345" the data is "tel:12345"; the number is not encoded.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        activity.startActivity(intent);
    }

    /**
     * screenBrightness takes 0 to 1, so 250/255 gives about 0.98, close to full brightness.
     */
    private static final float RAISED_BRIGHTNESS = Float.valueOf(250) * (1f / 255f);

    /**
     * BRIGHTNESS_OVERRIDE_NONE means the window follows the system brightness.
     */
    public float screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    @ReactMethod
    public void setScreen(){
        Activity activity =  getCurrentActivity();
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Saves the brightness before overriding; an already raised value is not saved again, so
        // setScreenNomal restores the one from before the first call.
        if (layoutParams.screenBrightness != RAISED_BRIGHTNESS) {
            screenBrightness = layoutParams.screenBrightness;
        }
        // Window attributes must be changed on the UI thread, hence runOnUiThread.
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {

                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.screenBrightness = RAISED_BRIGHTNESS;
                // Changing the fetched LayoutParams does nothing until setAttributes applies them
                // to the window.
                activity.getWindow().setAttributes(layoutParams);

            };

        });
    }

    @ReactMethod
    public void setScreenNomal(){
        Activity activity =  getCurrentActivity();
        Window window = activity.getWindow();
        // Restores on the UI thread, like setScreen.
        activity.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                // Restores the value saved by setScreen; if setScreen never ran the field keeps
                // BRIGHTNESS_OVERRIDE_NONE, the system brightness.
                layoutParams.screenBrightness = screenBrightness;
                // Applying the restored value ends the override.
                activity.getWindow().setAttributes(layoutParams);

            };

        });
    }

}
