/*
 * Opens a React Native component with the Intent's "Bundle" extra as launch options. The base
 * class does the loading, and this class supplies the layout, the component name and the options.
 */
package com.app.ffcs.view;

import android.os.Bundle;

import com.app.ffcs.R;
import com.app.ffcs.preloadreact.PreLoadReactActivity;

/**
 * 打开 RN 路由：Intent 的 "Bundle"（routeName、routeParams）作为组件的初始属性
 */
public class ReactRouteActivity extends PreLoadReactActivity {
    public static ReactRouteActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the static field already points to this activity while the
        // base onCreate runs.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_react;
    }

    @Override
    public String getMainComponentName() {
        // Must match the name registered on the JavaScript side.
        return "BSTKit";
    }

    @Override
    public Bundle getLaunchOptions() {
        // Null when the Intent has no such extra.
        return getIntent().getBundleExtra("Bundle");
    }
}
