/*
 * Shows a camera preview and feeds preview frames to a multi-format barcode reader until one
 * decodes. The camera opens only once the activity is resumed and the preview surface exists,
 * whichever comes last, and is closed in onPause. Frames are requested one at a time, so each
 * failed decode must ask for the next frame or scanning stops.
 */
package com.app.ffcs.scan.zbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.ffcs.R;
import com.app.ffcs.scan.AmbientLightManager;
import com.app.ffcs.scan.FinishListener;
import com.app.ffcs.scan.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码界面：相机预览逐帧解码，解出后以 RESULT_OK 和 "scan_result" 返回。
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public CameraManager cameraManager;
    public AmbientLightManager ambientLightManager;
    public MultiFormatReader multiFormatReader = new MultiFormatReader();
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to open the camera at
     * once or wait for the surface callback.
     */
    public boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ambientLightManager = new AmbientLightManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh manager on every resume, since onPause closed the previous camera.
        cameraManager = new CameraManager();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        ambientLightManager.stop();
        cameraManager.closeDriver();
        // When the surface exists the callback stays registered, so surfaceDestroyed and a later
        // surfaceCreated still arrive.
        if (!hasSurface) {
            ((SurfaceView) findViewById(R.id.preview_view)).getHolder().removeCallback(this);
        }
        super.onPause();
    }

    public final void initCamera(SurfaceHolder surfaceHolder) {
        try {
            cameraManager.openDriver(surfaceHolder);
            // Order matters: requestPreviewFrame is ignored unless the preview is already running.
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
            ambientLightManager.start(cameraManager);
        } catch (Exception e) {
            // 相机打不开（无权限、被占用）：提示后关闭
            FinishListener listener = new FinishListener(this);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.msg_camera_framework_bug)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setOnCancelListener(listener)
                    .show();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is used with no crop; only the luminance plane at the start of the
        // preview data is read.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result rawResult = null;
        try {
            rawResult = multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // 这一帧没有码
        } finally {
            // Clears state left by this attempt before the next frame.
            multiFormatReader.reset();
        }
        if (rawResult == null) {
            // One-shot callbacks fire once, so the next frame must be requested again.
            cameraManager.requestPreviewFrame(this);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("scan_result", rawResult.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            // Set before initCamera so a repeated surfaceCreated does not open the camera twice.
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
