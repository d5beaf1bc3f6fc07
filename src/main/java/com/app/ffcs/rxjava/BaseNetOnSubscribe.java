/*
 * Adapts a blocking HTTP call into an RxJava subscription. call runs the subclass's execute, and
 * onResponse then passes a successful body's text to the subclass's onSuccess. A non-success
 * status becomes an RxNetException passed to onError. Any exception thrown along this path also
 * reaches onError as an RxNetException with a fixed message.
 */
package com.app.ffcs.rxjava;

import java.io.IOException;

import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseNetOnSubscribe<T> implements Observable.OnSubscribe<T> {

    public abstract Response execute()throws IOException;
    public abstract void onSuccess(String jsonData,Subscriber<? super T> subscriber);

    public void onResponse(Response response,Subscriber<? super T> subscriber)throws IOException{
        if(response.isSuccessful()){
            // body().string() reads the whole body into memory and closes it, so only the error
            // branch closes the response itself.
            onSuccess(response.body().string(),subscriber);
        }else{
            String msg = "";
            if(response.code() == 408){
                msg = "请求错误，请重试";
            }else if(response.code() == 500){
                msg = "内部服务器错误";
                response.request().toString();
            }else{
                msg = "无法连接服务器，请重试;响应码:"+response.code();
            }
            // Closed before onError so the connection is released even if the subscriber's error
            // handler throws.
            response.close();
            subscriber.onError(new RxNetException(msg));
        }
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        try{
            onResponse(execute(),subscriber);
        }catch (Exception e){
            subscriber.onError(new RxNetException("无法连接服务器，请重试"));
        }
    }

}
