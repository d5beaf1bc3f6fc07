/*
 * Owns the app's single OkHttpClient and the requests sent through it. The constructor builds the
 * client once with cookies, DNS ordering and TLS settings; executePost sends blocking posts built
 * by RequestParams, and postMultipart wraps an asynchronous FormParams upload in an rx Observable.
 */
package com.app.ffcs.http;

import android.content.Context;

import com.facebook.react.modules.network.ReactCookieJarContainer;

import java.io.IOException;
import java.net.CookieManager;
import java.net.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

public class HttpServer {
  public static Context mContext;

  /**
   * Replaced each time the constructor runs, so it holds the cookies of the most recently built
   * client.
   */
  public static CookieManager cookieManager;

  public static HttpServer instance;

  /**
   * Base address that relative paths are joined to in getFullUrl; null or empty leaves paths
   * unchanged.
   */
  public String target = null;

  public OkHttpClient mClient;

  public static HttpServer getInstance() {
    if (instance == null) {
      instance = new HttpServer();
    }
    return instance;
  }

  public OkHttpClient getmClient() {
    return mClient;
  }

  public void init(Context c){
    if(mContext == null)
      mContext = c;
  }

  /* ================================== 初始化 ================================== */
  public HttpServer() {
    // Read and write timeouts of 0 mean OkHttp never times out those phases; only connecting is
    // capped at five seconds.
    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
      .connectTimeout(5000, TimeUnit.MILLISECONDS)
      .readTimeout(0, TimeUnit.MILLISECONDS)
      .writeTimeout(0, TimeUnit.MILLISECONDS)
      .proxy(Proxy.NO_PROXY)
      .dns(new ApiDns());
    cookieManager = new CookieManager();
    ReactCookieJarContainer cookieJarContainer = new ReactCookieJarContainer();
    cookieJarContainer.setCookieJar(new JavaNetCookieJar(cookieManager));
    okHttpClientBuilder.cookieJar(cookieJarContainer);
    setSSL(okHttpClientBuilder);
    mClient = okHttpClientBuilder.build();
  }

  /**
   * Exceptions are swallowed, so a failure leaves the builder with OkHttp's default TLS setup.
   */
  public final void setSSL(OkHttpClient.Builder builder) {
    try {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory use the platform's default trusted certificates; the
      // first X509TrustManager found backs the SSL context.
      tmf.init((KeyStore) null);
      X509TrustManager trustManager = null;
      for (TrustManager tm : tmf.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          trustManager = (X509TrustManager) tm;
          break;
        }
      }
      SSLContext sc = SSLContext.getInstance("SSL");
      sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
      builder.sslSocketFactory(sc.getSocketFactory(), trustManager);
      builder.hostnameVerifier(new MyHostnameVerifier());
    } catch (Exception ignored) {

    }
  }

  public final Request.Builder createRequestBuilder(boolean ctl) {
    return new Request.Builder();
  }

  public String getFullUrl(String url) {
    if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("/")) {
      url = "/" + url;
    }
    if (url.startsWith("/") && !"".equals(target) && target != null) {
      if (target.endsWith("/")) {
        return target + url.substring(1);
      } else {
        return target + url;
      }
    }
    return url;
  }

  /**
   * Blocks until the server answers, so it must stay off the main thread, and the caller must
   * close the Response. When RequestParams yields no body, the request goes out as a GET.
   */
  public Response executePost(String url, final RequestParams requestParams) throws IOException {
    RequestBody body = null;
    if (requestParams != null) {
      body = requestParams.builder();
    }
    Request.Builder builder = createRequestBuilder(true).url(getFullUrl(url));
    if (body != null) {
      builder.post(body);
    }
    Call callReq = mClient.newCall(builder.build());
    return callReq.execute();
  }

  /**
   * Cold Observable: each subscription sends a new request to the absolute url in params,
   * bypassing getFullUrl; results arrive on OkHttp's dispatcher thread.
   */
  public Observable<String> postMultipart(final FormParams params) {
    return Observable.create(new Observable.OnSubscribe<String>() {
      @Override
      public void call(final Subscriber<? super String> subscriber) {
        RequestBody body = params.builder();
        Request.Builder builder = new Request.Builder();
        builder.url(params.getUrl());
        builder.post(body);
        // OkHttp rejects a null header value, so the token must be set before subscribing.
        builder.addHeader("token",params.getToken());
        Request request = builder.build();
        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            subscriber.onError(e);
            subscriber.onCompleted();
            call.cancel();
          }

          @Override
          public void onResponse(Call call, Response response) throws IOException {
            // The status code is not checked, so error bodies are emitted through onNext too;
            // string() reads the whole body and closes it.
            String responseResult = response.body().string();
            subscriber.onNext(responseResult);
            subscriber.onCompleted();
            call.cancel();
          }
        });
      }
    });
  }

  public static class MyHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
      // This one hostname is accepted without checking the certificate's names; every other host
      // goes to the platform default verifier.
      if ("cm.media.example".equals(hostname)) {
        return true;
      }
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
  }

}
