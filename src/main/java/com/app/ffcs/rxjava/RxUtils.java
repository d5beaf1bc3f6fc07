/*
 * Builds Observables that perform HTTP POST requests through BaseNetOnSubscribe.
 */
package com.app.ffcs.rxjava;

import com.app.ffcs.http.HttpServer;
import com.app.ffcs.http.RequestParams;

import java.io.IOException;

import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

public class RxUtils {

    /**
     * The request runs on the subscribing thread each time the Observable is subscribed. A success
     * emits the raw response text once and then completes.
     */
    public static Observable<String> post(final String url,final RequestParams params){
        return Observable.create(new BaseNetOnSubscribe<String>() {
            @Override
            public Response execute() throws IOException {
                return HttpServer.getInstance().executePost(url,params);
            }

            @Override
            public void onSuccess(String jsonData, Subscriber<? super String> subscriber) {
                subscriber.onNext(jsonData);
                subscriber.onCompleted();
            }
        });
    }
}
