/*
 * Drives the about screen under Robolectric and checks three things: its title, the QR code image,
 * and the two ways to close it. The QR bitmap's pixels go through ZXing's binarizer and QR reader,
 * so the test checks the encoded link itself rather than the image. The fling helper feeds a down
 * event, five moves and an up event straight into dispatchTouchEvent. This lets the test show that
 * only a mostly horizontal rightward swipe finishes the activity.
 */
package com.raltetix.news.jrfuding.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raltetix.news.jrfuding.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheDownloadQrCodeAndBackCloses() throws Exception {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("关于", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        // The drawable must be a BitmapDrawable for this cast to work; its ARGB pixels are copied
        // row by row, with stride equal to the width, into one array for RGBLuminanceSource.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.about_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("http://www.newsapp.example/qiancheng/down/jrfd/downLoad/jrfd.html",
                new QRCodeReader().decode(image).getText());

        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRightFlingClosesItAndVerticalOrLeftFlingsDoNot() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        // The first fling moves 300 straight down and the second moves 250 to the left; neither
        // may finish the screen. The third moves 250 right with 20 of vertical drift, and it does
        // close the screen.
        fling(activity, 0, 300);
        fling(activity, -250, 0);
        assertFalse(activity.isFinishing());
        fling(activity, 250, 20);
        assertTrue(activity.isFinishing());
    }

    private static void fling(AboutActivity activity, float dx, float dy) {
        long start = SystemClock.uptimeMillis();
        // A leftward fling starts at x 280 so that it ends at 30, and a rightward one starts at 20
        // so that it ends at 270. Either way the gesture stays at positive coordinates.
        float x = dx < 0 ? 280 : 20, y = 100;
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Each move is 20 ms after the last and covers one fifth of the path; for example,
            // with dx 250 the third move sits at x 20 + 150 = 170. The up event then lands at the
            // full offset 100 ms after the down.
            activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
