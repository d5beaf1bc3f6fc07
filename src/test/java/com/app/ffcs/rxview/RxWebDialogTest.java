/*
 * Shows RxWebDialog in a bare activity and checks how it routes its url: an http url loads into
 * the WebView and hides tvContent, while any other text is shown in tvContent with the WebView
 * gone.
 */
package com.app.ffcs.rxview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxWebDialogTest {

    private RxWebDialog show(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RxWebDialog dialog = new RxWebDialog();
        // The url is set before show so it is in place when the dialog builds its views.
        dialog.setUrl(url);
        dialog.show(activity.getFragmentManager(), "web");
        // executePendingTransactions runs the show transaction now, so the dialog's views exist
        // when the test reads them.
        activity.getFragmentManager().executePendingTransactions();
        return dialog;
    }

    @Test
    public void showsAnHttpUrlInTheWebView() {
        RxWebDialog dialog = show("http://127.0.0.1/notice.html");
        assertEquals(View.VISIBLE, dialog.mWebView.getVisibility());
        assertEquals(View.GONE, dialog.tvContent.getVisibility());
        assertEquals("http://127.0.0.1/notice.html", shadowOf(dialog.mWebView).getLastLoadedUrl());
        // tvBack is expected to hold exactly this one character as its text.
        assertEquals("\ue61d", dialog.tvBack.getText().toString());
    }

    @Test
    public void showsOtherTextInTvContent() {
        RxWebDialog dialog = show("本次更新修复了若干问题");
        assertEquals(View.GONE, dialog.mWebView.getVisibility());
        assertEquals(View.VISIBLE, dialog.tvContent.getVisibility());
        assertEquals("本次更新修复了若干问题", dialog.tvContent.getText().toString());
    }
}
