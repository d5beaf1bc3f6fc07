/*
 * Loads CustomWebViewPackage into a React Native host, creates a CustomWebView through it and
 * checks that setting the url prop loads that page. Then it drives the scan flow over RxBus. Each
 * openScan on the page's "android" JavaScript interface posts an RNEvent with op EVENT_SCAN. A
 * later EVENT_SCAN_CALLBACK event loads its content into the view. A second callback with no
 * openScan before it leaves the view unchanged.
 */
package com.soltavik.customwebview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.app.ffcs.model.RNEvent;
import com.app.ffcs.model.WebEvent;
import com.app.ffcs.rxjava.RxBus;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.soltavik.customwebview.presenter.OperationPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewPackageTest {

    @After
    public void tearDown() {
        // Removes the io-scheduler override so later tests get the normal scheduler again.
        RxJavaHooks.reset();
    }

    @Test
    public void pageOpenScanThenScanCallbackLoadsContentOnceEachScan() {
        // subscribing at once instead of on an io thread, as the scan takes longer than that on a phone
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // The host lists only the package under test and turns developer support off, so the
        // instance manager builds its context from that package alone.
        ReactInstanceManager rim = new ReactNativeHost((Application) RuntimeEnvironment.getApplication()) {
            protected List<ReactPackage> getPackages() {
                return Arrays.<ReactPackage>asList(new CustomWebViewPackage());
            }

            public boolean getUseDeveloperSupport() {
                return false;
            }
        }.getReactInstanceManager();
        rim.createReactContextInBackground();
        WebView view = (WebView) rim.createView("CustomWebView");
        rim.setProp(view, "url", "https://example.com/page");
        assertEquals("https://example.com/page", shadowOf(view).getLastLoadedUrl());

        List<String> scans = new ArrayList<>();
        // Records the op of every RNEvent posted from here on, in posting order.
        RxBus.getInstance().tObservable(RNEvent.class).subscribe(e -> scans.add(e.getOp()));
        // The object that the view exposes to page scripts under the name "android" is the
        // presenter whose openScan the page would call.
        OperationPresenter page = (OperationPresenter) shadowOf(view).getJavascriptInterface("android");
        for (String content : Arrays.asList("https://example.com/first", "https://example.com/second")) {
            page.openScan();
            scanCallback(content);
            assertEquals(content, shadowOf(view).getLastLoadedUrl());
            // released after its result: a result without an openScan before it loads nothing
            scanCallback("https://example.com/stray");
            assertEquals(content, shadowOf(view).getLastLoadedUrl());
        }
        // Two loop rounds with one openScan each give exactly two EVENT_SCAN events; the stray
        // callbacks post none.
        assertEquals(Arrays.asList("EVENT_SCAN", "EVENT_SCAN"), scans);
    }

    /**
     * Posts the callback event as the scanner would. It then idles the main looper so that work
     * posted there, such as loading the content, has run before the caller asserts.
     */
    static void scanCallback(String content) {
        WebEvent webEvent = new WebEvent("EVENT_SCAN_CALLBACK");
        webEvent.put("content", content);
        RxBus.getInstance().post(webEvent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
