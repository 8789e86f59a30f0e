package com.aldero.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StoreServer;

/**
 * Starts the app in Robolectric as a phone would: the Application from the manifest, then the
 * launcher activity (or -Dstart.activity=CLASS with -Dstart.extras=k=v,k2=v2), following the
 * activities and services it starts while the main looper runs for -Dstart.seconds (default 6).
 * -Dstart.click=TEXT,TEXT2 taps the views showing those texts, one after the other.
 * -Dstart.dataprovider=true installs the headset's data-provider app, -Dstart.intro=seen marks the
 * intro as seen, -Dstart.server=false leaves the local store server stand-in off.
 * Prints the activity in front and the texts it shows, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StoreServer server = null;
        if (!"false".equals(System.getProperty("start.server"))) {
            server = StoreServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        Application app = RuntimeEnvironment.getApplication();
        PhoneSetup.sign(app);
        if (Boolean.getBoolean("start.dataprovider")) {
            PhoneSetup.installDataProvider(app);
        }
        if ("seen".equals(System.getProperty("start.intro"))) {
            com.calsanor.util.PreferenceUitl.getInstance(app).saveBoolean("firstOpenApk", false);
        }
        Intent intent = new Intent();
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
            name = launcher.activityInfo.name;
        }
        intent.setComponent(new ComponentName(app, name));
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        try {
            int seconds = Integer.getInteger("start.seconds", 6);
            Activity front = run(app, intent, seconds * 1000);
            for (String label : System.getProperty("start.click", "").split(",")) {
                if (!label.isEmpty()) {
                    show(front);
                    View view = find(front.getWindow().getDecorView(), label);
                    System.out.println("== Tap \"" + label + "\"" + (view == null ? ": not on screen" : ""));
                    if (view != null) {
                        view.performClick();
                    }
                    front = run(app, null, seconds * 1000);
                }
            }
            show(front);
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** Prints the activity in front and the texts it shows, and saves its screen. */
    static void show(Activity front) throws Exception {
        System.out.println("== In front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        for (String text : texts(root, new ArrayList<String>())) {
            System.out.println("   " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen saved: target/start.png");
    }

    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Runs the main looper, starting each activity and service the app asks for. */
    @SuppressWarnings("unchecked")
    static Activity run(Application app, Intent first, long millis) throws Exception {
        Intent next = first;
        Activity last = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
        for (long t = 0; t <= millis; t += 100) {
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
            if (next != null) {
                System.out.println("== Starting " + next);
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                stack.add(Robolectric.buildActivity(cls, next).setup());
                last = stack.get(stack.size() - 1).get();
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.remove(i).destroy();
                    if (i == stack.size() && i > 0) {
                        stack.get(i - 1).start().resume();
                    }
                }
            }
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                if (target == null) {
                    System.out.println("== No activity handles " + next);
                    next = null;
                } else {
                    next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return stack.isEmpty() ? last : stack.get(stack.size() - 1).get();
    }

    /** The clickable view (or its clickable parent) that shows the given text on screen. */
    static View find(View view, String label) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the views the user can see, in layout order. */
    static List<String> texts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
