/*
 * Bridges a WebView page to the app's scan flow: openScan, callable from JavaScript, posts a scan
 * request on RxBus and then listens for the reply, handing its content to the registered
 * OnH5Listener on the main thread.
 */
package com.soltavik.customwebview.presenter;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.soltavik.customwebview.interfaces.OnH5Listener;
import com.app.ffcs.model.RNEvent;
import com.app.ffcs.model.WebEvent;
import com.app.ffcs.rxjava.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OperationPresenter {

    private String TAG = this.getClass().getSimpleName();
    public OnH5Listener mH5Listener = null;

    public OperationPresenter(Context context) {
    }

    public void setH5Listener(OnH5Listener listener){
        this.mH5Listener = listener;
    }

    /**
     * Runs on the WebView's JavaScript thread; each call adds another subscription via
     * doSubscribe.
     */
    @JavascriptInterface
    public void openScan() {
        RNEvent rnEvent = new RNEvent("EVENT_SCAN");

        RxBus.getInstance().post(rnEvent);
        doSubscribe();
    }


    public final void doSubscribe() {
        Subscription subscription = RxBus.getInstance().tObservable(WebEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WebEvent>() {
                    @Override
                    public void call(WebEvent webEvent) {
                        // Exceptions, such as a null op or a non-String content, are swallowed,
                        // and the unsubscribe below is then skipped.
                        try {
                            switch (webEvent.getOp()) {
                                case "EVENT_SCAN_CALLBACK":
                                    String mContent = (String) webEvent.get("content");
                                    if(mH5Listener != null) mH5Listener.onLoading(mContent);
                                    break;
                            }
                            // Runs after any WebEvent, not only the scan callback, so this
                            // subscription handles just the first event that arrives; unSubscribe
                            // uses the same key passed to addSubscription.
                            RxBus.getInstance().unSubscribe(OperationPresenter.this);
                        } catch (Exception e) {
                        }

                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

}
