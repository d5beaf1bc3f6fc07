/*
 * Handles one download intent at a time on the IntentService worker thread: it fetches the url
 * synchronously, writes the body to files/plugin/<version>.bundle and records that file as an
 * active plugin for the current app version.
 */
package com.app.ffcs.service;

import android.app.IntentService;
import android.content.Intent;

import com.app.ffcs.bean.PluginBean;
import com.app.ffcs.http.HttpServer;
import com.app.ffcs.model.PluginStoreModel;
import com.app.ffcs.utils.AppUtils;
import com.app.ffcs.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载插件（JS bundle），下载完成后记录到插件列表，下次启动时使用
 */
public class DownloadPluginService extends IntentService {

    public DownloadPluginService() {
        super("DownloadPluginService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        // PluginManager puts the version as an int, CommModule.downloadPlugin (JS) as a String
        Object extra = intent.getExtras().get("version");
        // A String such as "3" is parsed to 3; text that is not a number makes parseInt throw.
        int version = extra instanceof Integer ? (Integer) extra : Integer.parseInt(String.valueOf(extra));
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response on every path.
        try (Response response = HttpServer.getInstance().getmClient().newCall(request).execute()) {
            // A non-2xx status returns with nothing written or recorded.
            if (!response.isSuccessful()) {
                return;
            }
            // Version 3 gives files/plugin/3.bundle; an existing file of that name is reused and
            // truncated by the stream below.
            File file = FileUtils.createNewFile(new File(getFilesDir(), "plugin"), version + ".bundle");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The whole body is read into memory before writing.
                out.write(response.body().bytes());
            }
            PluginBean bean = new PluginBean();
            bean.id = System.currentTimeMillis();
            bean.active = true;
            bean.versionName = AppUtils.getAppVersionName(this);
            bean.pluginVersion = version;
            bean.pluginName = file.getAbsolutePath();
            PluginStoreModel.getPluginStoreModel(this).set(bean);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
