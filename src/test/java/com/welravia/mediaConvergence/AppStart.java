/*
 * Starts the app under Robolectric together with a plugin server and the news API server. It can
 * log in through the login screen, then open the launcher activity or a named one with extras, and
 * replay native-module calls given as JSON. The class keeps its own stack of activity controllers
 * and acts as the activity manager. settle runs main-looper work and launches any activities and
 * services that were started. It then destroys finished activities and brings back the one
 * beneath. At the end it prints the top activity, visible texts, any open dialog, the last toast
 * and the JS events, saves a screenshot, and stops both servers. Inputs come from system
 * properties.
 */
package com.welravia.mediaConvergence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.ffcs.server.PluginServer;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.raltetix.news.jrfuding.R;
import com.raltetix.news.jrfuding.app.LoginActivity;
import com.raltetix.news.jrfuding.server.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The README's start command (not a test: run with -Dtest=AppStart; see README "Start"). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * The head is the activity on top. launch pushes onto it, and settle removes any entry whose
     * activity is finishing, wherever it sits.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Serves the directory named by the "plugins" property (default target/plugins) on the
        // port of the URL in the ff_ip string resource, so requests to that address reach it.
        PluginServer plugins = PluginServer.start(new File(System.getProperty("plugins", "target/plugins")),
                Uri.parse(app.getString(R.string.ff_ip)).getPort());
        NewsApiServer news = NewsApiServer.start();
        // Data from the "apidata" property is loaded into the news server only when the property
        // is set.
        if (System.getProperty("apidata") != null) {
            news.load(System.getProperty("apidata"));
        }
        // The "login" value is split at its first colon into user name and password, so "u:pw:x"
        // gives user "u" and password "pw:x"; an empty value skips logging in.
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) { // as a user logs in: the login screen, its two fields, its button
            launch(new Intent(app, LoginActivity.class));
            Activity screen = stack.peek().get();
            ((EditText) screen.findViewById(R.id.login_username)).setText(login.substring(0, login.indexOf(':')));
            ((EditText) screen.findViewById(R.id.login_password)).setText(login.substring(login.indexOf(':') + 1));
            screen.findViewById(R.id.login_button).performClick();
            // Polls up to 25 times, 200 ms apart (about 5 s at most), stopping once the login
            // screen is finishing. Each round settles, so answers arriving from other threads are
            // handled in between.
            for (int i = 0; i < 25 && !screen.isFinishing(); i++) {
                Thread.sleep(200);
                settle();
            }
        }
        String name = System.getProperty("activity", "");
        // With no "activity" property this uses the package's launch intent. Otherwise it names
        // that class and turns the "extras" JSON object (default {}) into a Bundle.
        launch(name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name).putExtras(bundle(new Gson().fromJson(System.getProperty("extras", "{}"), Map.class))));
        ReactInstanceManager rim = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        // "calls" is a JSON array of arrays, each [module, method, args...], for example
        // [["FromRNData","setUserInfo","u42"]]; the calls run in order, and each one settles.
        for (List<Object> call : (List<List<Object>>) new Gson().fromJson(System.getProperty("calls", "[]"), List.class)) {
            call(rim, call);
        }
        // Three rounds of 200 ms sleep followed by settle give work on other threads time to post
        // back to the main looper.
        for (int i = 0; i < 3; i++) { // lets work on other threads end
            Thread.sleep(200);
            settle();
        }
        // The "wait" property, in milliseconds (default 0), advances the main looper's clock so
        // delayed work becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Long.getLong("wait", 0), TimeUnit.MILLISECONDS);
        settle();

        // The stack is empty when every activity finished or nothing could be launched; then no
        // texts or screenshot are produced.
        Activity top = stack.isEmpty() ? null : stack.peek().get();
        System.out.println("activity on top: " + (top == null ? "none" : top.getClass().getName()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (top != null) {
            System.out.println("texts shown: " + texts(top.getWindow().getDecorView(), new ArrayList<>()));
        }
        // A dialog that was dismissed is still the latest one, so it is printed only while
        // showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog shown: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("JS received:");
        ReactContext context = rim.getCurrentReactContext();
        // With no React context yet there are no events, and an empty list is printed.
        for (ReactContext.JSEvent event : context == null ? new ArrayList<ReactContext.JSEvent>() : context.getJSEvents()) {
            System.out.println("  " + event);
        }
        if (top != null) {
            View root = top.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; under the class's NATIVE graphics
            // mode, drawing onto it renders real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The PNG goes to the "screenshot" property, default target/start.png.
            String file = System.getProperty("screenshot", "target/start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
        plugins.stop();
        news.stop();
    }

    // as the activity manager: the top one stops, the new one comes up
    private void launch(Intent intent) {
        // The class comes from the explicit component or, failing that, from resolving the intent.
        // An intent that resolves to nothing, or a class not present, lands in the catch, is
        // reported, and nothing is launched.
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("no activity here for " + intent);
            return;
        }
        if (!stack.isEmpty()) {
            // Only the current top is resumed, so only it needs pausing and stopping before the
            // new one covers it.
            stack.peek().pause().stop();
        }
        System.out.println("start " + cls.getName() + " " + intent.getExtras());
        // setup takes the activity through create, start, resume and visible. The following settle
        // handles whatever it started or finished meanwhile, which can recurse through launch.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        settle();
    }

    // runs what is due, starts what was started (activities and services), closes what finished and resumes the one under it
    private void settle() {
        // Runs due main-looper work first, since that work is what starts or finishes activities.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Each started activity is launched in turn, and each launch settles again, so chains of
        // starts are followed to the end.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            launch(next);
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("start service " + next.getComponent().getClassName());
            try {
                // Each started service is created and given one start command with flags 0 and
                // start id 1.
                Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                System.out.println("no service here for " + next);
            }
            // All loopers are idled, not only the main one, so work the service queued on its own
            // handler threads also runs.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
        // Finishing activities below the top were already stopped when something covered them, so
        // only a finishing top is paused and stopped before it is removed and destroyed.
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
        // When the top one is gone, the activity beneath it goes through restart and resume, as on
        // returning to it.
        if (topGone && !stack.isEmpty()) {
            stack.peek().restart().resume();
        }
    }

    // [module, method, args...]: Callback and Promise parameters print what they get
    private void call(ReactInstanceManager rim, List<Object> call) {
        String module = (String) call.get(0);
        String method = (String) call.get(1);
        // Arguments come from the JSON list; Gson reads every JSON number as a Double.
        List<Object> args = new ArrayList<>(call.subList(2, call.size()));
        NativeModule target = rim.getNativeModules().get(module);
        // getConstants is read directly from the module rather than invoked, and its map is
        // printed.
        if (method.equals("getConstants")) { // what JS reads as NativeModules.module.KEY
            System.out.println(module + " constants: " + ((ReactContextBaseJavaModule) target).getConstants());
            return;
        }
        // Searches the module's class and its superclasses for a @ReactMethod of that name. For
        // each Callback or Promise parameter, in order, it appends a lambda that prints what it
        // receives. Such parameters therefore line up only when they come after the JSON
        // arguments: a method(String, Callback) called as ["M","m","x"] gets args ["x", printer].
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                    for (Class<?> type : m.getParameterTypes()) {
                        if (type == Callback.class) {
                            args.add((Callback) values -> System.out.println(module + "." + method + " callback: " + Arrays.toString(values)));
                        } else if (type == Promise.class) {
                            args.add((Promise) value -> System.out.println(module + "." + method + " promise: " + value));
                        }
                    }
                }
            }
        }
        System.out.println("JS call " + call);
        // Invokes the method as the bridge would, then settles so that activities it starts and
        // work it posts are handled.
        rim.invoke(module, method, args.toArray());
        settle();
    }

    @SuppressWarnings("unchecked")
    private static Bundle bundle(Map<String, Object> json) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map) {
                bundle.putBundle(entry.getKey(), bundle((Map<String, Object>) value));
            } else if (value instanceof Number) {
                bundle.putInt(entry.getKey(), ((Number) value).intValue());
            } else {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return bundle;
    }

    /**
     * Walks depth-first, adding the non-empty text of each shown TextView, including its
     * subclasses, to the given list and returning that same list. It descends only into shown
     * groups, so hidden subtrees are skipped.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
