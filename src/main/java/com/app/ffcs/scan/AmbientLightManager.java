/*
 * Switches the camera torch on or off from ambient light readings when the front-light preference
 * is AUTO. start stores the camera and registers this object as the light-sensor listener. stop
 * unregisters it and drops the camera, and in between each reading may switch the torch. If the
 * preference is not AUTO or the device has no light sensor, nothing is registered and stop does
 * nothing.
 */
package com.app.ffcs.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.app.ffcs.scan.camera.CameraManager;
import com.app.ffcs.scan.camera.FrontLightMode;

/**
 * 配置为“自动”时，根据环境光传感器的亮度开关闪光灯。
 */
public final class AmbientLightManager implements SensorEventListener {


  public final Context context;
  public CameraManager cameraManager;
  public Sensor lightSensor;

  public  AmbientLightManager(Context context) {
    this.context = context;
  }

  public void start(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (FrontLightMode.readPref(sharedPrefs) == FrontLightMode.AUTO) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
      if (lightSensor != null) {
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
    }
  }

  public void stop() {
    if (lightSensor != null) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      sensorManager.unregisterListener(this);
      // Clearing cameraManager makes any event that arrives after unregistering do nothing.
      cameraManager = null;
      lightSensor = null;
    }
  }

  @Override
  public void onSensorChanged(SensorEvent sensorEvent) {
    // For a TYPE_LIGHT sensor, values[0] is the light level in lux.
    float ambientLightLux = sensorEvent.values[0];
    if (cameraManager != null) {
      // Two thresholds give hysteresis: at 45 lux or below the torch goes on, and at 450 or above
      // it goes off. A reading such as 200 leaves the torch unchanged, so small changes near one
      // level do not make it flicker.
      if (ambientLightLux <= 45.0f) {
        cameraManager.setTorch(true);
      } else if (ambientLightLux >= 450.0f) {
        cameraManager.setTorch(false);
      }
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // do nothing
  }

}
