package com.welravia.mediaConvergence;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ffcs.server.PluginServer;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.raltetix.news.jrfuding.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test; run with -Dtest=AppStart): the Application from the
 * manifest, then the launcher activity (or -Dactivity with -Dextras as a JSON object), every
 * activity they start, the JS calls of -Dcalls ([[module, method, args...], ...]; Callback and
 * Promise parameters print what they get), -Dwait milliseconds of the clock; then prints the
 * activity on top, the texts shown and what the JS side received, and writes -Dscreenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name).putExtras(bundle(new JSONObject(System.getProperty("extras", "{}"))));
        PluginServer plugins = PluginServer.start(new File(System.getProperty("plugins", "target/plugins")),
                Uri.parse(app.getString(R.string.ff_ip)).getPort());
        launch(intent);
        ReactInstanceManager rim = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            call(rim, calls.getJSONArray(i));
        }
        for (int i = 0; i < 3; i++) {
            Thread.sleep(200);
            settle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Long.getLong("wait", 0), TimeUnit.MILLISECONDS);
        settle();

        Activity top = stack.isEmpty() ? null : stack.peek().get();
        System.out.println("activity on top: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            List<String> texts = new ArrayList<>();
            texts(top.getWindow().getDecorView(), texts);
            System.out.println("texts shown: " + texts);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> texts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog shown: " + texts);
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        }
        ReactContext context = rim.getCurrentReactContext();
        System.out.println("JS received:");
        for (ReactContext.JSEvent event : context == null ? new ArrayList<ReactContext.JSEvent>() : context.getJSEvents()) {
            System.out.println("  " + event);
        }
        if (top != null) {
            View root = top.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = System.getProperty("screenshot", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
        plugins.stop();
    }

    // as the activity manager: the top one pauses, the new one comes up
    private void launch(Intent intent) {
        if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        Class<? extends Activity> cls;
        try {
            String className = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            cls = Class.forName(className).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("no activity for " + intent);
            return;
        }
        System.out.println("start " + cls.getName() + " " + intent.getExtras());
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        settle();
    }

    // runs what is due, starts what was started and closes what finished
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            launch(next);
        }
        boolean topGone = false;
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                System.out.println("finish " + controller.get().getClass().getName());
                if (controller == stack.peek()) {
                    controller.pause().stop();
                    topGone = true;
                }
                it.remove();
                controller.destroy();
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.peek().restart().resume();
        }
    }

    private void call(ReactInstanceManager rim, JSONArray call) throws Exception {
        final String module = call.getString(0);
        final String method = call.getString(1);
        List<Object> args = new ArrayList<>();
        for (int i = 2; i < call.length(); i++) {
            args.add(value(call.get(i)));
        }
        NativeModule target = rim.getNativeModules().get(module);
        for (Class<?> c = target == null ? Object.class : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                    for (Class<?> type : m.getParameterTypes()) {
                        if (type == Callback.class) {
                            args.add((Callback) values -> System.out.println(module + "." + method + " callback: " + java.util.Arrays.toString(values)));
                        } else if (type == Promise.class) {
                            args.add((Promise) value -> System.out.println(module + "." + method + " promise: " + value));
                        }
                    }
                }
            }
        }
        System.out.println("JS call " + call);
        Object result = rim.invoke(module, method, args.toArray());
        if (result != null) {
            System.out.println(module + "." + method + " returned: " + result);
        }
        settle();
    }

    private static Object value(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(value(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static Bundle bundle(JSONObject json) throws Exception {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                bundle.putBundle(key, bundle((JSONObject) value));
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }

    private static void texts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
