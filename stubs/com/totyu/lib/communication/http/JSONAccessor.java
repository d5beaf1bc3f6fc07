// Stands in for the in-house totyu library's JSON accessor (not served): real HTTP, beans to and from JSON.
package com.totyu.lib.communication.http;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a bean as JSON (POST; GET when there is none) and parses the reply into a bean. JSON names
 * are the bean fields' names with a capital first letter (merchantIdx is "MerchantIdx"), as the
 * API server writes them. Returns null on any failure.
 */
public class JSONAccessor {

    /**
     * The setting that points the app's hosts at the API server: a system property holding its
     * base URL (e.g. http://127.0.0.1:8080). When set, every request goes there with its path and
     * query kept.
     */
    public static final String BASE_SETTING = "jrfuding.api.base";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
    private static OkHttpClient sClient;

    private Context mContext;
    /** the library's access mode (the screens pass 1, 2 or 4); every call here is the same */
    private int mMode;

    public JSONAccessor(Context context, int mode) {
        mContext = context;
        mMode = mode;
    }

    public <T> T execute(String url, Object body, Class<T> type) {
        Request.Builder request = new Request.Builder().url(resolve(url));
        if (body != null) {
            request.post(RequestBody.create(JSON, GSON.toJson(body)));
        }
        try (Response response = client().newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return GSON.fromJson(response.body().charStream(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String resolve(String url) {
        String base = System.getProperty(BASE_SETTING);
        if (base == null || base.length() == 0) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base + (path < 0 ? "" : url.substring(path));
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS).build();
        }
        return sClient;
    }
}
