// Stand-in for React Native's host (see README). Its JS-side modules log and keep what the
// JavaScript side receives (getJSEvents), as no JS engine runs here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {

    /** What JS received: an event (emit / receiveEvent) or another call of a JS module. */
    public static class JSEvent {
        public final String module;
        public final String name;
        public final Object data;
        public final int viewTag;

        JSEvent(String module, String name, Object data, int viewTag) {
            this.module = module;
            this.name = name;
            this.data = data;
            this.viewTag = viewTag;
        }

        @Override
        public String toString() {
            return module + " " + name + (viewTag != 0 ? " #" + viewTag : "") + " " + data;
        }
    }

    private final ReactContext mShared;
    private final List<JSEvent> mJSEvents;
    private final List<LifecycleEventListener> mLifecycleListeners;
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);
    private Map<String, NativeModule> mModules = Collections.emptyMap();

    public ReactContext(Context base) {
        super(base);
        mShared = this;
        mJSEvents = new CopyOnWriteArrayList<>();
        mLifecycleListeners = new CopyOnWriteArrayList<>();
    }

    /** A context of the same React instance over another base context (ThemedReactContext). */
    protected ReactContext(ReactContext shared, Context base) {
        super(base);
        mShared = shared;
        mJSEvents = shared.mJSEvents;
        mLifecycleListeners = shared.mLifecycleListeners;
    }

    public void initializeWithInstance(Map<String, NativeModule> modules) {
        mModules = modules;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    String module = jsInterface.getSimpleName();
                    if ("emit".equals(method.getName())) {
                        logJS(module, (String) args[0], args[1], 0);
                    } else if ("receiveEvent".equals(method.getName())) {
                        logJS(module, (String) args[1], args[2], (Integer) args[0]);
                    } else {
                        logJS(module, method.getName(), args, 0);
                    }
                    return null;
                });
    }

    public void logJS(String module, String name, Object data, int viewTag) {
        JSEvent event = new JSEvent(module, name, data, viewTag);
        Log.i("ReactNativeJS", "JS received: " + event);
        mJSEvents.add(event);
    }

    public List<JSEvent> getJSEvents() {
        return new ArrayList<>(mJSEvents);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mShared.mModules.values()) {
            if (moduleInterface.isInstance(module)) {
                return (T) module;
            }
        }
        return null;
    }

    /**
     * True once a non-empty module map is set, so an instance whose packages give no modules
     * reports false. React Native instead answers by whether its JS instance is alive.
     */
    public boolean hasActiveCatalystInstance() {
        return !mShared.mModules.isEmpty();
    }

    public Activity getCurrentActivity() {
        return mShared.mCurrentActivity.get();
    }

    /**
     * A listener added while the host is already resumed gets no immediate onHostResume() call, as
     * React Native's ReactContext gives it.
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        mShared.mCurrentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener listener : mLifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : mLifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (getCurrentActivity() == activity) {
            mShared.mCurrentActivity = new WeakReference<>(null);
        }
        for (LifecycleEventListener listener : mLifecycleListeners) {
            listener.onHostDestroy();
        }
    }
}
