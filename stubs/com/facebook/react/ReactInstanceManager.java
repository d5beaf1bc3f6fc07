// Stand-in for React Native's host (see README). The real one runs JavaScript through native
// libraries; this one creates the packages' modules and view managers on start and dispatches
// JS calls (module and method by name), view props and commands to them as the bridge does.
package com.facebook.react;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private static final String TAG = "ReactNative";
    private final ReactNativeHost mHost;
    private ReactApplicationContext mCurrentReactContext;
    private Activity mCurrentActivity;
    private String mJSBundleFile;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();
    private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
    private final Map<View, ViewManager> mViews = new IdentityHashMap<>();

    ReactInstanceManager(ReactNativeHost host) {
        mHost = host;
    }

    /**
     * Runs on the calling thread, so getCurrentReactContext() is already set when this returns.
     * React Native builds the context on a background thread and reports it later.
     */
    public void createReactContextInBackground() {
        if (mCurrentReactContext != null) {
            return;
        }
        mJSBundleFile = mHost.bundleFile();
        ReactApplicationContext context = new ReactApplicationContext(mHost.getApplication());
        for (ReactPackage reactPackage : mHost.packages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                // A later module with the same name silently replaces an earlier one. React Native
                // throws there unless the module allows overriding.
                mModules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                mViewManagers.put(manager.getName(), manager);
            }
        }
        context.initializeWithInstance(mModules);
        mCurrentReactContext = context;
        if (mCurrentActivity != null) {
            context.onHostResume(mCurrentActivity);
        }
        Log.i(TAG, "JS bundle " + mJSBundleFile + ": " + mModules.keySet() + " " + mViewManagers.keySet());
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    public Map<String, NativeModule> getNativeModules() {
        return mModules;
    }

    public Map<String, ViewManager> getViewManagers() {
        return mViewManagers;
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (mCurrentActivity == activity) {
            mCurrentActivity = null;
        }
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostDestroy(activity);
        }
    }

    /** A JS call NativeModules.moduleName.methodName(args...), run on the caller's thread. */
    public Object invoke(String moduleName, String methodName, Object... args) {
        NativeModule module = mModules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleName);
        }
        for (Class<?> c = module.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                        && method.getParameterTypes().length == args.length) {
                    return call(module, method, args);
                }
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + moduleName + "." + methodName);
    }

    /** A JS element of a native view: made by its view manager with a themed context. */
    public View createView(String viewName) {
        ViewManager manager = mViewManagers.get(viewName);
        Activity activity = mCurrentReactContext.getCurrentActivity();
        View view = manager.createView(new ThemedReactContext(mCurrentReactContext,
                activity != null ? activity : mCurrentReactContext));
        // Ids come from generateViewId() here. React Native sets each view's id to the tag that
        // JavaScript assigned it.
        view.setId(View.generateViewId());
        mViews.put(view, manager);
        return view;
    }

    public void setProp(View view, String propName, Object value) {
        ViewManager manager = mViews.get(view);
        // Only @ReactProp setters are searched, not @ReactPropGroup ones. A prop with no setter
        // throws here, where React Native ignores it. A null value is passed as it is, not
        // replaced by the annotation's default for a primitive setter.
        for (Method method : manager.getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(propName)) {
                // onAfterUpdateTransaction is never called after a prop is set, unlike in React
                // Native.
                call(manager, method, view, value);
                return;
            }
        }
        throw new IllegalArgumentException("no @ReactProp " + propName + " on " + manager.getName());
    }

    @SuppressWarnings("unchecked")
    public void dispatchCommand(View view, String commandName, ReadableArray args) {
        ViewManager manager = mViews.get(view);
        Map<String, Integer> commands = manager.getCommandsMap();
        manager.receiveCommand(view, commands.get(commandName), args);
    }

    @SuppressWarnings("unchecked")
    public void dropView(View view) {
        mViews.remove(view).onDropViewInstance(view);
    }

    private static Object call(Object target, Method method, Object... args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = convert(args[i], types[i]);
        }
        method.setAccessible(true);
        try {
            return method.invoke(target, values);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // JS numbers are doubles, objects are maps and arrays are lists
    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
            if (type == long.class || type == Long.class) return number.longValue();
        }
        if (value instanceof Map && type.isAssignableFrom(JavaOnlyMap.class)) {
            return JavaOnlyMap.from((Map<String, Object>) value);
        }
        if (value instanceof List && type.isAssignableFrom(JavaOnlyArray.class)) {
            return JavaOnlyArray.from((List<Object>) value);
        }
        return value;
    }
}
