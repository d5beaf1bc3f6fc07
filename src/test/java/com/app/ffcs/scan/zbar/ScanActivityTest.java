/*
 * Feeds synthetic camera preview frames to ScanActivity and checks that a frame containing a QR
 * code finishes it with that text as the result. frame builds an NV21 buffer sized for the shadow
 * camera preview, and the test fires the preview surface's callbacks itself so the activity's
 * surface setup runs before any frame arrives.
 */
package com.app.ffcs.scan.zbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.ffcs.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /** An NV21 frame of the shadow camera's 640x480 preview, white, with the code in its middle. */
    static byte[] frame(String text) throws Exception {
        int w = 640, h = 480;
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane, so
        // 640x480 needs 640*480*3/2 = 460800 bytes; 128 is neutral chroma and luma 255 makes the
        // image white.
        byte[] data = new byte[w * h * 3 / 2];
        Arrays.fill(data, (byte) 128);
        Arrays.fill(data, 0, w * h, (byte) 255);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            // The 300x300 code is placed at x 170 and y 90, which centres it: (640-300)/2 = 170
            // and (480-300)/2 = 90; dark modules get luma 0.
            for (int y = 0; y < 300; y++)
                for (int x = 0; x < 300; x++)
                    if (m.get(x, y)) data[(y + 90) * w + x + 170] = 0;
        }
        return data;
    }

    @Test
    public void previewFrameWithQrCodeReturnsItsTextAsScanResult() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        // A copy of the callback list is iterated so callbacks that change the holder's list
        // cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }

        // A blank white frame holds no code, so the activity keeps running.
        shadowOf(activity.cameraManager.camera).invokePreviewCallback(frame(null));
        assertFalse(activity.isFinishing());

        shadowOf(activity.cameraManager.camera).invokePreviewCallback(frame("https://example.com/a?b=1"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://example.com/a?b=1", shadowOf(activity).getResultIntent().getStringExtra("scan_result"));
    }
}
