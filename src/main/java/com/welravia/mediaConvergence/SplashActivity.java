/*
 * Entry screen that marks its window secure, opens ReactviewActivity at once and finishes itself,
 * so it does not stay on the back stack.
 */
package com.welravia.mediaConvergence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.welravia.mediaConvergence.view.ReactviewActivity;

public class SplashActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

                Intent intent=new Intent(SplashActivity.this, ReactviewActivity.class);
                startActivity(intent);
                finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole app process, not just this screen.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onBackPressed();
    }

}
