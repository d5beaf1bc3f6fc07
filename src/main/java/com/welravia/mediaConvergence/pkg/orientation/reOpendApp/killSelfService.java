/*
 * Waits a delay taken from the start intent, then launches the named package through its launch
 * intent and stops itself. The delayed launch runs on a Handler created with the service, and
 * START_REDELIVER_INTENT hands the same extras back after a restart.
 */
package com.welravia.mediaConvergence.pkg.orientation.reOpendApp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 描述：延时后重新启动指定包名的应用，并停止自身
 */
public class killSelfService extends Service {
    //默认2s后启动
    public static long stopDelayed = 2000L;
    public Handler handler = new Handler();
    public String PackageName;

    //每次通过startService()方法启动Service时都会被回调。
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Each start overwrites the shared static delay; without a "Delayed" extra it becomes 2000
        // ms.
        stopDelayed = intent.getLongExtra("Delayed", 2000);
        PackageName = intent.getStringExtra("PackageName");
        handler.postDelayed(() -> {
            // The package name is read again from the captured intent, not from the PackageName
            // field, which nothing here reads.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(intent.getStringExtra("PackageName"));
            startActivity(launchIntent);
            killSelfService.this.stopSelf();

        }, stopDelayed);

        super.onStartCommand(intent, flags, startId);
        // Restarted after its process dies, the service gets this intent again, never a null one.
        return START_REDELIVER_INTENT;

    }

    //必须实现的方法，通过bindservice启动时候回调
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
