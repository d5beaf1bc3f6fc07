package com.welravia.mediaConvergence.pkg.orientation.SosUtil;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * 使用统一闪关等
 */
public class FlashUtils {
    public static Context mContext;

    public static CameraManager manager;

    public static Camera mCamera;
    public static boolean status;

    /**
     * Must run before open or close; on API 23 and above they use manager, and below it they use
     * mContext.
     */
    public static void initFlashUtils(Context mContext){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = (CameraManager) mContext.getSystemService(mContext.CAMERA_SERVICE);
        }
        FlashUtils.mContext = mContext;
    }

    /**
     * @Description 打开闪光灯
     * @return void
     */
    public static void open() {
        if(status){
            //原来是打开状态的话不需要再打开
            return;
        }
        // API At Build.VERSION_CODES >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Camera id "0" is assumed to carry the torch; on an error status stays false.
                manager.setTorchMode("0", true);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {// API At Build.VERSION_CODES < 23
            FeatureInfo[] infos = mContext.getPackageManager().getSystemAvailableFeatures();
            // The camera is opened only if the device reports a flash; it is kept in mCamera until
            // close releases it.
            for (FeatureInfo featureInfo : infos) {
                if (PackageManager.FEATURE_CAMERA_FLASH.equals(featureInfo.name)) {
                    if (mCamera == null) {
                        mCamera = Camera.open();
                    }
                    Camera.Parameters param = mCamera.getParameters();
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    mCamera.setParameters(param);
                    mCamera.startPreview();
                }
            }
        }
        // Below API 23 this is set even when no flash was found, so a later open is skipped until
        // close runs.
        status = true;
    }

    /**
     * @Description 关闭闪光灯
     * @return void
     */
    public static void close(){
        if(!status){
            //原来是关闭状态的话不需要再关闭
            return;
        }
        // API At Build.VERSION_CODES >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Only CameraAccessException is caught here, unlike open, so other exceptions
                // escape and status stays true.
                manager.setTorchMode("0", false);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } else {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
        status = false;
    }

}
