/*
 * Owns one Camera object shared by the synchronized methods: openDriver opens it and binds it to a
 * surface, startPreview must run before requestPreviewFrame has any effect, and closeDriver stops
 * the preview and releases it so a later openDriver can open again. Each other method does nothing
 * while no camera is open.
 */
package com.app.ffcs.scan.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开后置相机在SurfaceHolder上预览，按请求交出一帧预览数据，开关闪光灯。
 */
public final class CameraManager {

    public Camera camera;
    public boolean previewing;

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is kept; a repeated call only reattaches the holder.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Rotates only what the surface shows, for portrait; frames handed to preview
            // callbacks keep the sensor's orientation.
            camera.setDisplayOrientation(90);
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first keeps a pending frame request from firing after
            // the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to the callback once.
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized void setTorch(boolean newSetting) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            String flashMode = newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> flashModes = parameters.getSupportedFlashModes();
            // A mode the device does not list is ignored, so on a camera without a flash this does
            // nothing.
            if (flashModes != null && flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
                camera.setParameters(parameters);
            }
        }
    }
}
