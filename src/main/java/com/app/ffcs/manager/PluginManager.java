/*
 * Asks the server which plugin version matches an organization and the installed app version, and
 * hands a successful reply to DownloadPluginService. updatePlugin builds a JSON body and posts it
 * on a new thread, then handles the reply on the main thread. When the server address contains a
 * particular marker, the body is hex-encoded and SM4-encrypted in ECB mode, and the reply is
 * decrypted the same way with the same SM4Utils instance. updateService then passes the returned
 * url and version to the service as intent extras.
 */
package com.app.ffcs.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.ffcs.http.RequestParams;
import com.app.ffcs.model.RetModel;
import com.app.ffcs.server.AppServer;
import com.app.ffcs.service.DownloadPluginService;
import com.app.ffcs.utils.AppUtils;
import com.app.ffcs.utils.SM4Utils;
import com.app.ffcs.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PluginManager {

    public static PluginManager one;

    public static PluginManager getInstance() {
        if (one == null) {
            one = new PluginManager();
        }
        return one;
    }

    /**
     * 查询插件版本号
     */
    public void updatePlugin(Context context, String ip, String orgUid) {
        try {
            SM4Utils sm4Utils = new SM4Utils();
            String url = ip + "/api/v1/appPluginManage/non/queryByParam";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orgUid", orgUid);
            jsonObject.put("appVersion", AppUtils.getAppVersionName(context));
            RequestParams params = new RequestParams();
            String body = jsonObject.toString();
            // Only addresses containing this marker use the encrypted exchange; any other host
            // receives the plain JSON string as the request body.
            if (ip.contains("fjgdwl")) {
                sm4Utils.secretKey = "SM4_SECRET_KEY16";
                sm4Utils.hexString = false;
                body = sm4Utils.EncryptData_ECB(Util.str2HexStr(jsonObject.toString()));
            }
            params.add(body);
            AppServer.getInstance().fetchPost(url, params)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RetModel>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(RetModel retModel) {
                            // The reply's message field carries the payload, which is decrypted
                            // only for the marked host. Code 1 means a plugin record is present,
                            // and a missing version or url defaults to 1 or an empty string before
                            // the download service starts. Any other code does nothing, and a
                            // malformed payload is only logged.
                            try {
                                String data = retModel.getMessage();
                                if (ip.contains("fjgdwl")) {
                                    data = Util.hexStr2Str(sm4Utils.DecryptData_ECB(data));
                                }
                                JSONObject jsonObject = new JSONObject(data);
                                int resultCode = jsonObject.getInt("code");
                                if (resultCode == 1) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    int version = object.optInt("version", 1);
                                    String url = object.optString("url", "");
                                    updateService(context, url, version);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启下载服务
     */
    public final void updateService(Context context, String url, int version) {
        // The context must be an Activity because of this cast. The intent targets the service
        // through the application context, while the Activity starts it.
        Activity activity = (Activity) context;
        Context appContext = activity.getApplicationContext();
        Intent intent = new Intent(appContext, DownloadPluginService.class);
        intent.putExtra("url", url);
        intent.putExtra("version", version);
        activity.startService(intent);
    }
}
