/*
 * Lazily created shared instance whose fetchPost sends a POST through RxUtils and wraps the
 * response body string in a RetModel.
 */
package com.app.ffcs.server;

import com.app.ffcs.http.RequestParams;
import com.app.ffcs.model.RetModel;
import com.app.ffcs.rxjava.RxUtils;

import rx.Observable;
import rx.functions.Func1;

public class AppServer {

    public static AppServer instance;

    public static AppServer getInstance() {
        if (instance == null) {
            instance = new AppServer();
        }
        return instance;
    }

    /**
     * POST 请求，应答体放在 RetModel.message 里
     */
    public Observable<RetModel> fetchPost(String url, RequestParams params) {
        // map only transforms emitted values, so request errors reach subscribers unchanged.
        return RxUtils.post(url, params).map(new Func1<String, RetModel>() {
            @Override
            public RetModel call(String body) {
                return new RetModel(body);
            }
        });
    }
}
