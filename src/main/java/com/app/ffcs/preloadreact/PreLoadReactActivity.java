/*
 * Replaces ReactActivity's loading so the React root view sits inside a layout the subclass
 * supplies instead of being the whole content view.
 */
package com.app.ffcs.preloadreact;

import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactActivity;

/**
 * RN 界面基类：布局 getLayoutResId()，getMainComponentName() 的根视图放在布局其它视图（启动屏）之下
 */
public abstract class PreLoadReactActivity extends ReactActivity {

    public abstract int getLayoutResId();

    /**
     * JS 组件的初始属性
     */
    public Bundle getLaunchOptions() {
        // Null starts the JS component with no initial props.
        return null;
    }

    @Override
    protected void loadApp(String appKey) {
        setContentView(getLayoutResId());
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(getReactInstanceManager(), appKey, getLaunchOptions());
        // The layout root is the first child of the content frame and must be a ViewGroup; adding
        // at index 0 draws the React view first, behind the layout's other children.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).addView(mReactRootView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
