/*
 * Exposes native helpers to React Native JavaScript under the module name "CommModule": badge
 * counts, permission and settings screens, grayscale theming, SM4/MD5/3DES/hex/Base64 encoding,
 * multipart upload, video compression with poster frames, cache cleanup, status bar styling and
 * route navigation. Each @ReactMethod takes its arguments from JS and answers through a Callback
 * or Promise, or just performs a side effect. Slow work (SM4 decryption, hex decoding, tinting,
 * upload) runs in RxJava chains off the calling thread, and any failure there is reported to JS as
 * an empty string or an error message. The module keeps two pieces of state: mContext, set once in
 * the constructor, and the badge counter count. Methods that open screens or change views use
 * getCurrentActivity(), so they need an activity in the foreground.
 */
package com.app.ffcs.pkg.communication;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.app.ffcs.cache.VideoCache;
import com.app.ffcs.http.FormParams;
import com.app.ffcs.http.HttpServer;
import com.app.ffcs.manager.ReactManager;
import com.app.ffcs.model.RNEvent;
import com.app.ffcs.noticefication.AppShortCutUtil;
import com.app.ffcs.pictures.DeviceUtils;
import com.app.ffcs.pictures.ExtractFrameWorkThread;
import com.app.ffcs.pictures.ExtractVideoInfoUtil;
import com.app.ffcs.pkg.share.ShareModule;
import com.app.ffcs.rxjava.RxBus;
import com.app.ffcs.scan.zbar.ScanActivity;
import com.app.ffcs.service.DownloadPluginService;
import com.app.ffcs.utils.AppUtils;
import com.app.ffcs.utils.BPMUtils;
import com.app.ffcs.utils.CleanDataUtils;
import com.app.ffcs.utils.DESUtil;
import com.app.ffcs.utils.FileUtils;
import com.app.ffcs.utils.MathUtils;
import com.app.ffcs.utils.PhoneUtils;
import com.app.ffcs.utils.SM4Utils;
import com.app.ffcs.utils.Util;
import com.app.ffcs.videocompressor.VideoCompress;
import com.app.ffcs.view.ReactRouteActivity;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velvinia.player.FilmPlayerManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welravia.jpush.PushMessageReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "CommModule";

    /**
     * Application-level context used for resources, the content resolver, file paths and the JS
     * event emitter; anything that needs an Activity fetches getCurrentActivity() instead.
     */
    private ReactApplicationContext mContext;
    /**
     * The JS side must subscribe to this event name on the device event emitter to receive strings
     * sent by nativeCallRn.
     */
    public static final String EVENT_NAME = "nativeCallRn";
    /**
     * Badge number kept for the life of this module instance; it starts at 0, setCount raises it
     * and setCountZero resets it.
     */
    public int count = 0;


    public CommModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }

    /**
     * 向RN发送通用事件通知
     */
    public void nativeCallRn(String str) {
        // Emits through RCTDeviceEventEmitter, so it only reaches listeners once the JS bundle has
        // registered for EVENT_NAME.
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, str);
    }

    /**
     * 获取AndroidId
     */
    @ReactMethod
    public void getAndroidId(Callback callback) {
        // The Secure ANDROID_ID setting is read through the content resolver and handed to JS
        // unchanged.
        String ANDROID_ID = Settings.Secure.getString(mContext
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.invoke(ANDROID_ID);
    }

    /**
     * 设置角标
     */
    @ReactMethod
    public void setCount() {
        Activity context = getCurrentActivity();
        // Incremented before pushing, so the first call shows a badge of 1, the second 2, and so
        // on.
        count++;
        AppShortCutUtil.setCount(count, context);
    }

    /**
     * 取消角标
     */
    @ReactMethod
    public void setCountZero() {
        Activity context = getCurrentActivity();
        count = 0;
        // The static counter in PushMessageReceiver is cleared too, so both counters agree and the
        // next setCount here shows 1.
        PushMessageReceiver.count = 0;
        AppShortCutUtil.setCount(count, context);
    }

    /**
     * 下载插件
     */
    @ReactMethod
    public void downloadPlugin(String url, String version) {
        Activity context = getCurrentActivity();
        // The service gets the download address and version as the intent extras "url" and
        // "version".
        Intent intent = new Intent(context.getApplicationContext(), DownloadPluginService.class);
        intent.putExtra("url", url);
        intent.putExtra("version", version);
        context.startService(intent);
    }

    /**
     * 去设置系统应用配置界面
     */
    @ReactMethod
    public void toSelfSetting() {
        Activity context = getCurrentActivity();
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and later this opens the system app-details page for this package through a
        // package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {     // 2.3以上的版本直接当作应用程序详情界面
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package",
                    context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        // Needs the NEW_TASK flag added above and an activity in the foreground.
        context.startActivity(localIntent);
    }

    /**
     * 是否开启了通知权限
     */
    @ReactMethod
    public void isNotification(Callback callback) {
        // Reports whether the user has notifications enabled for this app, as a boolean.
        boolean isOpened = NotificationManagerCompat.from(getCurrentActivity()).areNotificationsEnabled();
        callback.invoke(isOpened);
    }

    /**
     * 是否已授予定位权限
     */
    @ReactMethod
    public void isLocServiceEnable(Callback callback) {
        // Only checks whether fine location permission is granted; whether the device's location
        // service is switched on is not examined.
        int status = ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean isOpened = status == PackageManager.PERMISSION_GRANTED;
        callback.invoke(isOpened);
    }

    /**
     * 是否已授予相机权限
     */
    @ReactMethod
    public void isCAMERAEnable(Callback callback) {
        int status = ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.CAMERA);
        boolean isOpened = status == PackageManager.PERMISSION_GRANTED;
        callback.invoke(isOpened);
    }

    /**
     * 是否已授予存储写入权限
     */
    @ReactMethod
    public void isWriteEnable(Callback callback) {
        int status = ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean isOpened = status == PackageManager.PERMISSION_GRANTED;
        callback.invoke(isOpened);
    }

    /**
     * 打开通知设置界面
     */
    @ReactMethod
    public void openNotificationSetting() {
        Activity context = getCurrentActivity();
        Intent intent = new Intent();

        // Three cases: Android 8.0 and later pass the package under the APP_PACKAGE extra, 5.0 to
        // 7.x pass app_package and app_uid, and older versions fall back to the app-details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // android 5.0-7.0
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }

        // setFlags replaces any earlier flags; none were set above, so the intent ends up with
        // only NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 更改主题灰色
     */
    @ReactMethod
    public void themGray() {
        final Activity activity = getCurrentActivity();
        // View changes must happen on the UI thread, while React methods are called on a different
        // thread.
        activity.runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {
                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                // Saturation 0 maps every color to its gray value.
                colorMatrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                // A hardware layer drawn with this paint applies the grayscale filter to the whole
                // window, including every child view.
                activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);

            }
        });


    }

    /**
     * 恢复原来主题
     */
    @ReactMethod
    public void themSof() {
        final Activity activity = getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void run() {

                Paint paint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                // LAYER_TYPE_NONE removes the layer; Android ignores the paint for this layer
                // type, so the window goes back to full color.
                activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_NONE, paint);

            }
        });
    }

    /**
     * SM4加密
     */
    @ReactMethod
    public void SM4Encryp(String data, Callback callback) {
        SM4Utils sm4 = new SM4Utils();
        sm4.secretKey = "YOUR_SM4_KEY_16B";
        sm4.hexString = false;
        // The text is converted to hex first and then SM4 ECB encrypted; SM4Decrypt undoes this by
        // decrypting and then decoding the hex, so the two methods must stay paired.
        String str = Util.str2HexStr(data);
        String destStr = sm4.EncryptData_ECB(str);
        callback.invoke(destStr);
    }

    /**
     * MD5加密
     */
    @ReactMethod
    public void MD5Encryp(String data, Callback callback) {
        // Returns the MD5 digest computed by MathUtils.
        String destStr = MathUtils.MD5(data);
        callback.invoke(destStr);
    }


    /**
     * 跳转到小程序
     */
    @ReactMethod
    public void MiniProgram(String appid, String miniprogramUserName, String path) {

        Activity activity = getCurrentActivity();

        // Stops with a toast when the ShareModule helper reports that the app it checks for is
        // absent.
        if (!ShareModule.isWeixinAvilible(activity)) {

            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_LONG).show();
            return;
        }


        PackageManager packageManager = activity.getPackageManager();
        // The launcher component of the com.tencent.mm package is started as a new-task
        // MAIN/LAUNCHER intent, bringing that app to the front before the mini program request is
        // sent.
        Intent mIntent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        Intent LaunchIntent = new Intent(Intent.ACTION_MAIN);
        LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LaunchIntent.setComponent(mIntent.getComponent());
        activity.startActivity(LaunchIntent);

        // A fresh API object is created for each call, using the appid passed from JS.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appid);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = miniprogramUserName; // 填小程序原始id
        req.path = path;                  // 拉起小程序页面的可带参路径
        // The release type asks for the production version of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
        api.sendReq(req);

    }

    /**
     * Sm4解密
     */
    @ReactMethod
    public void SM4Decrypt(final String data, final Callback callback) {
        final long begin = System.currentTimeMillis();
        final SM4Utils sm4 = new SM4Utils();
        sm4.secretKey = "YOUR_SM4_KEY_16B";
        sm4.hexString = false;
        // The just/flatMap/map chain moves decryption to an io thread; an exception thrown inside
        // the map reaches onError.
        Observable.just(mContext).flatMap(new Func1<Context, Observable<String>>() {
            @Override
            public Observable<String> call(Context context) {
                return Observable.just(context).map(new Func1<Context, String>() {
                    @Override
                    public String call(Context context) {
                        // Decrypts in ECB mode, then hexStr2Str turns the hex result back into
                        // text.
                        String decryptStr = sm4.DecryptData_ECB(data);
                        long decryptEnd = System.currentTimeMillis();
                        String timeDecrypt = (decryptEnd - begin) + " ms";
                        String decryptStrR = Util.hexStr2Str(decryptStr);
                        long decodeEnd = System.currentTimeMillis();
                        String timeDecode = (decodeEnd - decryptEnd) + " ms";
                        return decryptStrR;
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are reported to JS as an empty string rather than as an error.
                        callback.invoke("");
                    }

                    @Override
                    public void onNext(String response) {
                        long decodeEnd = System.currentTimeMillis();
                        String timeAll = (decodeEnd - begin) + " ms";
                        callback.invoke(response);
                    }
                });

    }


    /**
     * 字符串转Hex
     */
    @ReactMethod
    public void stringToHex(String dataStr, Callback callback) {
        callback.invoke(Util.str2HexStr(dataStr));
    }

    /**
     * 字符串转Base64
     */
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @ReactMethod
    public void stringToBase64(String dataStr, Callback callback) {
        // Bytes use the platform default charset, and NO_WRAP keeps the output on one line; for
        // example, "ab" becomes "YWI=".
        callback.invoke(Base64.encodeToString(dataStr.getBytes(), Base64.NO_WRAP));
    }

    /**
     * 字符串3DES编码（Sha1）
     */
    @ReactMethod
    public void stringTo3DESSha1(String details, String key, Callback callback) throws Exception {

        // Exceptions from DESUtil are thrown out of the bridge method instead of being sent
        // through the callback.
        String data = DESUtil.encodeSha1(details, key);
        callback.invoke(data);
    }

    /**
     * 字符串3DES编码
     */
    @ReactMethod
    public void stringTo3DES(String details, String key, Callback callback) throws Exception {

        String data = DESUtil.encode(details, key);
        callback.invoke(data);
    }

    /**
     * Hex转String
     */
    @ReactMethod
    public void hexToString(final String cipherText, final Callback callback) {
        final long begin = System.currentTimeMillis();

        // Hex decoding runs on an io thread in the same way as SM4Decrypt, and any error is
        // reported as an empty string.
        Observable.just(mContext).flatMap(new Func1<Context, Observable<String>>() {
            @Override
            public Observable<String> call(Context context) {
                return Observable.just(context).map(new Func1<Context, String>() {
                    @Override
                    public String call(Context context) {

                        return Util.hexStr2Str(cipherText);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.invoke("");
                    }

                    @Override
                    public void onNext(String response) {
                        long decodeEnd = System.currentTimeMillis();
                        String timeAll = (decodeEnd - begin) + " ms";

                        callback.invoke(response);
                    }
                });

    }

    /**
     * 语音朗读初始化
     */
    @ReactMethod
    public void initWindowsTTS(String wavPath,String startText) {

    }

    /**
     * 语音朗读
     */
    @ReactMethod
    public void playWindowsTTS(String text, Callback callback) {
        int code=-1;
        callback.invoke(code);
    }

    /**
     * 语音朗读停止
     */
    @ReactMethod
    public void stopWindowsTT(Callback callback) {

        int code=-1;
        callback.invoke(code);
    }

    /**
     * 关闭语音朗读
     */
    @ReactMethod
    public void closWindowsTT(Callback callback) {

        int code=-1;
        callback.invoke(code);
    }

    /**
     * 获取IP地址
     */
    @ReactMethod
    public void getIpAddress(Callback callback) {

        String ipaddress = PhoneUtils.getIpAddress();

        // Surrounding whitespace is trimmed before the address is returned.
        callback.invoke(ipaddress.trim());
    }

    /**
     * 给图片着色并保存，回调保存结果
     */
    @ReactMethod
    public void tintDrawable(final String res, final String color, final String name, final Callback callback) {

        Observable.just(mContext).flatMap(new Func1<Context, Observable<String>>() {
            @Override
            public Observable<String> call(Context context) {
                return Observable.just(context).map(new Func1<Context, String>() {
                    @Override
                    public String call(Context context) {

                        // Resolves the drawable by its resource name, tints it with the parsed
                        // color, and converts the result to a bitmap; Color.parseColor accepts
                        // forms such as "#RRGGBB" and throws on bad input, which ends in onError
                        // and an empty-string reply.
                        Bitmap bitmap = BPMUtils.drawableToBitmap(BPMUtils.setTintDrawable(mContext.getResources()
                                        .getDrawable(BPMUtils.getResIdByName(mContext, res, "drawable")),
                                ColorStateList.valueOf(Color.parseColor(color))));

                        // Whatever string saveImageToGallery returns is passed to JS as the
                        // result.
                        return BPMUtils.saveImageToGallery(mContext, bitmap, name);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        // Both the success value and the failure "" are delivered from an io
                        // thread.
                        callback.invoke(response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.invoke("");
                    }
                });

    }

    /**
     * 获取Meta信息
     */
    @ReactMethod
    public void getMeta(String key, Callback callback) {
        // Looks up the value for the given key through AppUtils.getChannel on the application
        // context.
        callback.invoke(AppUtils.getChannel(mContext.getApplicationContext(), key));
    }

    /**
     * 打开扫码界面
     */
    @ReactMethod
    public void openScanView() {
        Activity activity = getCurrentActivity();
        // Request code 1: the scan result arrives in the current activity's onActivityResult, not
        // in this module.
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), 1);
    }

    /**
     * 打开扫码界面
     */
    @ReactMethod
    public void openPressionView() {
        Activity activity = getCurrentActivity();
        // Opens the same scan screen with the same request code as openScanView.
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), 1);
    }

    /**
     * 图片资源名转Uri
     */
    @ReactMethod
    public void imageToUri(String imageName, Callback callback) {

        Activity activity = getCurrentActivity();
        int resId = BPMUtils.getResIdByName(mContext,imageName,"drawable");
        Resources res = activity.getResources();
        String uriPath =
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        res.getResourcePackageName(resId) + '/' +
                        res.getResourceTypeName(resId) + '/' +
                        res.getResourceEntryName(resId);
        callback.invoke(uriPath);

    }

    /**
     * @param options 配置信息
     */
    @ReactMethod
    public void postMultipart(ReadableMap options, final Callback callback) {

        try {

            FormParams formParams = new FormParams();

            // Each option may be missing; missing strings become null and isBL defaults to false.
            String params = options.hasKey("params") ? options.getString("params") : null;
            String url = options.hasKey("url") ? options.getString("url") : null;
            String token = options.hasKey("token") ? options.getString("token") : null;
            String type = options.hasKey("type") ? options.getString("type") : null;
            if (options.hasKey("fileKey"))
                formParams.setFileKey(options.getString("fileKey"));

            boolean isBL = options.hasKey("isBL") ? options.getBoolean("isBL") : false;


            // params must be the text of a JSON object; malformed text throws JSONException, which
            // is caught below and reported through the callback.
            JSONObject jsonPrser = new JSONObject(params);
            Iterator<String> json_keys = jsonPrser.keys();
            List<File> files = new ArrayList<File>();
            Map<String, String> map = new HashMap<>();
            while (json_keys.hasNext()) {
                String json_key = json_keys.next();
                if (json_key.equals("files")) {
                    // getString returns the JSON text of an array value, so "files" may hold
                    // either a real array or array text.
                    JSONArray jarray = new JSONArray(jsonPrser.getString(json_key));
                    for (int i = 0; i < jarray.length(); i++) {
                        String filePaht = jarray.getString(i);
                        Uri uri = Uri.parse(filePaht);
                        if (filePaht.indexOf("content") != -1 || !isBL) {
                            String path = FileUtils.getPath(mContext, uri);
                            files.add(new File(path));
                        } else {
                            files.add(new File(filePaht));
                        }

                    }
                } else {
                    // Every other key becomes a plain string form field; getString converts
                    // numbers and booleans to their text.
                    String value = jsonPrser.getString(json_key);
                   
                    map.put(json_key, value);
                }
            }


            for (File file : files) {
               
            }

            // Files are attached only when at least one was listed.
            if (files.size() > 0)
                formParams.setFiles(files);
            formParams.setParams(map);
            formParams.setToken(token);
            formParams.setUrl(url);

            // The request is subscribed on a new thread, and its response is delivered on the
            // Android main thread.
            HttpServer.getInstance().postMultipart(formParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onError(Throwable e) {

                            // The error message goes through the same callback as a success body,
                            // so JS has to tell the two apart by their content.
                            callback.invoke(e.getMessage());
                        }

                        @Override
                        public void onNext(String response) {


                            callback.invoke(response);
                        }

                        @Override
                        public void onCompleted() {
                        }

                    });


        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            e.printStackTrace();
            // Only the parse and argument exceptions named here are reported this way; other
            // exceptions propagate.
            callback.invoke(e.getMessage());
        }
    }

    public void cutVideoFrame(String data, String videoPcicturePath) {
        try {

            // Frames are written to the "poster/<name>" location under the directory given by
            // FileUtils.getExtFile.
            String path = "poster" + File.separator + videoPcicturePath;
            File targetDirector = FileUtils.getExtFile(mContext, path);
            FileUtils.createNewFile(targetDirector);
            ExtractVideoInfoUtil extractVideoInfoUtil = new ExtractVideoInfoUtil(data, mContext);
            // 总长度 （毫秒）
            String timeLength = extractVideoInfoUtil.getVideoLength();
            // 截取起始位置 （毫秒）
            long startPosition = 0;
            // 截取结束位置 （毫秒）
            long endPositon = Long.valueOf(timeLength);
            // 抽出的帧数
            int extractFrameCount = 2;
            // Thumbnails are half the screen width and 55dp high; for example, a 1080px-wide
            // screen at density 3 gives 540 by about 165 pixels.
            int thumbnailWidth = (DeviceUtils.getScreenWidth(mContext) / 2);
            int thumbnailHeight = DeviceUtils.dip2px(mContext, 55);


            // Asks the worker thread for 2 frames spread between 0 and the full video length,
            // saved into the target directory.
            ExtractFrameWorkThread eft = new ExtractFrameWorkThread(
                    thumbnailWidth, thumbnailHeight, new Handler(),
                    data, targetDirector.getAbsolutePath(), startPosition, endPositon,
                    extractFrameCount);
            // Extraction runs asynchronously: this method returns immediately and reports neither
            // completion nor failure.
            eft.start();


        } catch (Exception e) {
        }
    }

    /**
     * 压缩视频
     */

    @ReactMethod
    private void compressVideo(ReadableMap options, final Callback callback) {

        try {

            String data = null;
            // By default the output is named "compress" plus the formatted current date; the same
            // name is used for the .mp4 file and for the poster subdirectory.
            String pathName = "compress" + MathUtils.dateToStr(new Date());
            String destName = pathName;

            if (options.hasKey("videoPath")) {
                data = options.getString("videoPath");
            }

            if (options.hasKey("pathName")) {
                pathName = options.getString("pathName");
            }

            if (options.hasKey("destName")) {
                destName = options.getString("destName");
            }

            File targetDirector = FileUtils.getTempDirectoryPath(mContext);


            // The compressed file is created as <destName>.mp4 in the temp directory.
            File destinationFile = FileUtils.createNewFile(new File(targetDirector.getAbsolutePath()), destName + ".mp4");

            final String destPath = destinationFile.getAbsolutePath();

            // content: URIs are resolved to a file path first; a missing videoPath leaves data
            // null, so this call throws and the outer catch replies "".
            if (data.startsWith("content:")) {
                Uri uri = Uri.parse(data);
                data = FileUtils.getPath(mContext, uri);
            }

            // Poster extraction starts before compression and reads the same source file.
            cutVideoFrame(data, destName);


            // The listener replies to JS with destPath on success or "" on failure.
            VideoCompress.compressVideoLow(data, destPath, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                   
                }

                @Override
                public void onSuccess() {

                    try {
                        // Any exception thrown while invoking the callback is swallowed.
                        callback.invoke(destPath);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFail() {
                    FLog.e("CommModule", "onFail");
                    callback.invoke("");
                }

                @Override
                public void onProgress(float percent) {

                }

            });


        } catch (
                Exception e) {
            // Failures during setup, before compression starts, are also reported as an empty
            // string.
            callback.invoke("");
        }


    }


    @ReactMethod
    public void getTotalCacheSize(final Callback callback) {
        // Passes the total cache size from CleanDataUtils straight to JS.
        callback.invoke(CleanDataUtils.getTotalCacheSize(mContext));
    }

    @ReactMethod
    public void clearAllCache() {
        CleanDataUtils.clearAllCache(mContext);
    }

    @ReactMethod
    public void clearWebCache() {
        CleanDataUtils.clearWebCache(mContext);
    }

    @ReactMethod
    public void cleaCache() {
        CleanDataUtils.cleaCache(mContext);
    }

    @ReactMethod
        public void hideLuanch() {

        RNEvent rnEvent =  new RNEvent("hideLuanch");
        // Posts a "hideLuanch" event on RxBus for whatever subscribers listen for it.
        RxBus.getInstance().post(rnEvent);
    }

    /**
     * 暂停播放器
     */

    @ReactMethod
    public void releaseVideoPlayer() {

        // Only pauses the shared player instance; nothing is released here.
        FilmPlayerManager.instance().pause();

    }

    /**
     * 设置视频缓存
     */

    @ReactMethod
    public void setVideoCache(ReadableMap options) {
        boolean isVertical =false;
        double ratio = 1.0;
        try {

            if (options.hasKey("ratio")){
                ratio = options.getDouble("ratio");
                // A ratio above 1 is treated as vertical: 1.78 gives true, 0.56 gives false, and a
                // missing ratio keeps 1.0 and false.
                if (ratio>1){
                    isVertical =true;
                }

            }
            FLog.w("com_welravia_media",  "isVertical=" + isVertical);
            VideoCache.getInstance().setVideoCache(isVertical,ratio);

        }catch (Exception e){

        }
    }

    /**
     * 状态栏深色前景
     */

    @ReactMethod
    public void statusBarTiTledark() {
        final Activity activity = getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                    // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 改变状态栏前景色
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        });


    }

    /**
     * 状态栏浅色前景
     */

    @ReactMethod
    public void statusBarTiTleLight() {
        final Activity activity = getCurrentActivity();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                    // setSystemUiVisibility replaces the whole flag set, so leaving out
                    // LIGHT_STATUS_BAR returns the icons to light while the layout stays behind
                    // the bar.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        });


    }

    @Override
    public String getName() {
        // Must match the name JS uses to find this module in NativeModules.
        return MODULE_NAME;

    }

    /**
     * RN使用Callback调用原生代码并回调结果
     *
     * @param msg      RN传递参数
     * @param callback 回调Callback
     */
    @ReactMethod
    public void rnCallNativeFromCallback(String msg, Callback callback) {
        // Echoes the message back with a fixed prefix, showing the callback style of reply.
        callback.invoke("处理结果：" + msg);
    }

    /**
     * RN使用Promise调用原生代码并回调结果
     *
     * @param msg     RN传递参数
     * @param promise 回调Promise
     */
    @ReactMethod
    public void rnCallNativeFromPromise(String msg, Promise promise) {
        // Same echo as above, but resolved through a Promise so JS can await it.
        promise.resolve("处理结果：" + msg);
    }
    /**
     * @param options 配置信息
     */
    @ReactMethod
    public void openRoute(ReadableMap options) {

        try {

          // Both keys are required; if either is missing the call does nothing.
          if (!options.hasKey("routeName")) return;
          if (!options.hasKey("routeParams")) return;
          String routeName = options.getString("routeName");
          String routeParams = options.getString("routeParams");

          Intent intent = new Intent(getCurrentActivity(), ReactRouteActivity.class);
          // CLEAR_TOP: if a ReactRouteActivity is already in the task, the activities above it are
          // closed instead of stacking a new copy.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          Bundle bundle = new Bundle();
          bundle.putString("routeName",routeName);
          bundle.putString("routeParams",routeParams);
          // The route data is nested in a Bundle stored under the extra "Bundle".
          intent.putExtra("Bundle", bundle);
          getCurrentActivity().startActivity(intent);

        }catch (Exception e){

        }
    }

  @ReactMethod
  public void sendEvent(ReadableMap options) {

    try {

      // Without a routeName nothing is posted; otherwise the name is sent as an RNEvent on RxBus.
      if (!options.hasKey("routeName")) return;
      String routeName = options.getString("routeName");
      RNEvent rnEvent =  new RNEvent(routeName);
      RxBus.getInstance().post(rnEvent);
    }catch (Exception e){

    }
  }
  @ReactMethod
  public void finishActive(){
    try {
      // Closes the activity held in the static ReactRouteActivity.instance; if none is set, the
      // exception is swallowed.
      ReactRouteActivity.instance.finish();
    }catch (Exception e){
      return;
    }

  }
    @Nullable
    @Override
    public Map<String, Object> getConstants() {

        // Built when React Native reads the module's constants; each value is the string "true" or
        // "false", not a boolean.
        Map<String, Object> constants = new HashMap<>();
        String WxId = ReactManager.getInstance().getWxId();
        String WxKey = ReactManager.getInstance().getWxKey();
        String qqId = ReactManager.getInstance().getQqId();
        String qqKey = ReactManager.getInstance().getQqKey();
        String wbId = ReactManager.getInstance().getWbId();
        String wbKey = ReactManager.getInstance().getWbKey();
        // A platform counts as enabled unless its id or key is exactly "x" or "X"; for example,
        // qqId "x" makes QQShare "false" whatever qqKey holds.
        boolean qQEable = (!"x".equals(qqId) && !"X".equals(qqId) && !"x".equals(qqKey) && !"X".equals(qqKey)) ? true : false;
        boolean wxEable = (!"x".equals(WxId) && !"X".equals(WxId) && !"x".equals(WxKey) && !"X".equals(WxKey)) ? true : false;
        boolean wbEable = (!"x".equals(wbId) && !"X".equals(wbId) && !"x".equals(wbKey) && !"X".equals(wbKey)) ? true : false;
        constants.put("QQShare",String.valueOf(qQEable));
        constants.put("WxShare",String.valueOf(wxEable));
        constants.put("WbShare",String.valueOf(wbEable));
        return constants;
    }
}
