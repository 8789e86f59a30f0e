package com.aldero.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StoreServer;

/**
 * Starts the app in Robolectric as a phone would: the Application from the manifest, then the
 * launcher activity (or -Dstart.activity=CLASS with -Dstart.extras=k=v,k2=v2), following the
 * activities and services it starts while the main looper runs for -Dstart.seconds (default 6).
 * -Dstart.click=STEP,STEP2 runs steps one after the other: TEXT touches the view showing it,
 * id:NAME the view with that id name, NAME=TEXT types into the field with that id name,
 * swipe:left and swipe:right drag a finger across the middle of the front window.
 * -Dstart.dataprovider=true installs the headset's data-provider app, -Dstart.installed=PKG,PKG2
 * apps the user installed (each with a launcher activity), -Dstart.intro=seen marks the
 * intro as seen, -Dstart.videos=DIR puts DIR's videos on the phone, -Dstart.view=PATH opens one of
 * them from another app instead of the launcher, -Dstart.server=false leaves the local store
 * server stand-in off.
 * The phone is on Wi-Fi and has the system's package installer, a gallery and its crop screen. Prints the activity in front, the texts it shows (dialogs and popups
 * above it too), the messages sent to Unity and the latest toast, and saves target/start.png.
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
        PhoneSetup.newStorage();
        PhoneSetup.sign(app);
        if (Boolean.getBoolean("start.dataprovider")) {
            PhoneSetup.installDataProvider(app);
        }
        PhoneSetup.installSystemApps(app);
        PhoneSetup.wifi(app);
        PhoneSetup.userContent(app);
        if ("seen".equals(System.getProperty("start.intro"))) {
            com.calsanor.util.PreferenceUitl.getInstance(app).saveBoolean("firstOpenApk", false);
        }
        Intent intent = new Intent();
        String name = System.getProperty("start.activity", "");
        if (System.getProperty("start.view") != null) {
            File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), new File(System.getProperty("start.view")).getName());
            intent.setAction(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(video), URLConnection.guessContentTypeFromName(video.getName()));
            name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        } else if (name.isEmpty()) {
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
            for (String step : System.getProperty("start.click", "").split(",")) {
                if (!step.isEmpty()) {
                    show(front);
                    step(app, step);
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

    /**
     * One step of -Dstart.click: NAME=TEXT types TEXT into the field with that resource id name, as
     * a keyboard would; id:NAME touches the view with that id name; swipe:left and swipe:right drag
     * a finger across the middle of the front window; any other step touches the view showing that
     * text. A touch goes down and up at the view's centre, through its window.
     */
    static void step(Application app, String step) {
        int eq = step.indexOf('=');
        if (eq > 0 && step.substring(0, eq).matches("\\w+")) {
            View field = findInWindows(step.substring(0, eq), true);
            System.out.println("== Type \"" + step.substring(eq + 1) + "\" into " + step.substring(0, eq)
                    + (field == null ? ": not on screen" : ""));
            if (field != null) {
                field.requestFocus();
                field.onCreateInputConnection(new EditorInfo()).commitText(step.substring(eq + 1), 1);
            }
            return;
        }
        if (step.equals("swipe:left") || step.equals("swipe:right")) {
            View root = windows().get(0);
            float from = root.getWidth() * (step.endsWith("left") ? 0.8f : 0.2f);
            float to = root.getWidth() - from;
            System.out.println("== Swipe " + step.substring(6));
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i <= 11; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent event = MotionEvent.obtain(down, down + i * 15, action, from + (to - from) * Math.min(i, 10) / 10, root.getHeight() / 2f, 0);
                root.dispatchTouchEvent(event);
                event.recycle();
            }
            return;
        }
        View view = findInWindows(step.startsWith("id:") ? step.substring(3) : step, step.startsWith("id:"));
        System.out.println("== Tap \"" + step + "\"" + (view == null ? ": not on screen" : ""));
        if (view != null) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            long down = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
                view.getRootView().dispatchTouchEvent(event);
                event.recycle();
            }
        }
    }

    /** The windows the user sees, topmost first: the front activity's and those above it (dialogs, popups). */
    static List<View> windows() {
        Application app = RuntimeEnvironment.getApplication();
        List<View> all = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews());
        List<View> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            View root = all.get(i);
            boolean behind = false;
            for (int k = 0; k < stack.size() - 1; k++) {
                behind |= stack.get(k).controller.get().getWindow().getDecorView() == root;
            }
            if (!behind && root.isAttachedToWindow() && root.isShown()) {
                out.add(root);
            }
            if (!stack.isEmpty() && stack.get(stack.size() - 1).controller.get().getWindow().getDecorView() == root) {
                break;
            }
        }
        return out;
    }

    private static View findInWindows(String key, boolean byId) {
        for (View root : windows()) {
            View found = byId ? find(root, null, root.getResources().getIdentifier(key, "id", root.getContext().getPackageName()))
                    : find(root, key, 0);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int toastsShown;
    private static int sentToUnity;

    /** Prints the latest toast shown since the last call, the activity in front and the texts it shows, and saves its screen. */
    static void show(Activity front) throws Exception {
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (StatusBarNotification shown : ((NotificationManager) front.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            System.out.println("== Notification: " + shown.getNotification().tickerText);
        }
        System.out.println("== In front: " + front.getClass().getName());
        for (; sentToUnity < UnityPlayer.sentMessages.size(); sentToUnity++) {
            String[] m = UnityPlayer.sentMessages.get(sentToUnity);
            System.out.println("   to Unity: " + m[0] + "." + m[1] + "(" + m[2] + ")");
        }
        View root = front.getWindow().getDecorView();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i) != root) {
                System.out.println("== Window above it: " + windows.get(i).getClass().getSimpleName());
            }
            for (String text : texts(windows.get(i), new ArrayList<String>())) {
                System.out.println("   " + text);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = windows.size() - 1; i >= 0; i--) {
            int[] at = new int[2];
            windows.get(i).getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            windows.get(i).draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen saved: target/start.png");
    }

    /** An activity of the back stack, with the intent the app asked for it with and its request code (-1: no result wanted). */
    static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private static final List<Entry> stack = new ArrayList<>();
    /** The running services by class name: created once, later starts reach the same one. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startIds;

    /** Runs the main looper as the clock runs, starting each activity and service the app asks for. */
    @SuppressWarnings("unchecked")
    static Activity run(Application app, Intent first, long millis) throws Exception {
        Intent next = first;
        Intent asked = first;
        int requestCode = -1;
        Activity last = stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
        long began = System.currentTimeMillis();
        for (long t = 0; t <= millis; t += 100) {
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                if (service.getComponent() == null) {
                    ResolveInfo target = app.getPackageManager().resolveService(service, 0);
                    if (target == null || !app.getPackageName().equals(target.serviceInfo.packageName)) {
                        System.out.println("== " + (target == null ? "No service handles " : "Service of "
                                + target.serviceInfo.packageName + " (another app) for ") + service);
                        continue;
                    }
                    service.setClassName(target.serviceInfo.packageName, target.serviceInfo.name);
                }
                String name = service.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), service).create());
                }
                services.get(name).withIntent(service).startCommand(0, ++startIds);
            }
            if (next != null) {
                System.out.println("== Starting " + next + (next.getData() == null ? "" : " " + next.getData()) + (next.getExtras() == null ? "" : " " + next.getExtras()));
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                int existing = -1;
                if (app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    for (int i = 0; i < stack.size(); i++) {
                        existing = stack.get(i).controller.get().getClass() == cls ? i : existing;
                    }
                }
                if (existing >= 0) {
                    while (stack.size() > existing + 1) {
                        stack.remove(stack.size() - 1).controller.pause().stop().destroy();
                    }
                    stack.get(existing).controller.newIntent(next).start().resume();
                } else {
                    if (!stack.isEmpty()) {
                        stack.get(stack.size() - 1).controller.pause().stop();
                    }
                    stack.add(new Entry(Robolectric.buildActivity(cls, next).setup(), asked, requestCode));
                }
                last = stack.get(stack.size() - 1).controller.get();
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).controller.get();
                if (activity.isFinishing()) {
                    Entry done = stack.remove(i);
                    done.controller.pause().stop().destroy();
                    Entry caller = i > 0 ? stack.get(i - 1) : null;
                    if (caller != null && i == stack.size()) {
                        caller.controller.start();
                    }
                    if (caller != null && done.requestCode >= 0) {
                        System.out.println("== Result " + shadowOf(activity).getResultCode() + " to " + caller.controller.get().getClass().getName());
                        shadowOf(caller.controller.get()).receiveResult(done.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    if (caller != null && i == stack.size()) {
                        caller.controller.resume();
                    }
                }
            }
            next = shadowOf(app).getNextStartedActivity();
            asked = next;
            requestCode = next == null || last == null ? -1 : shadowOf(last).getNextStartedActivityForResult().requestCode;
            if (next != null) {
                ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
                if (target == null || !app.getPackageName().equals(target.activityInfo.packageName) && !PhoneSetup.runs(target.activityInfo.name)) {
                    System.out.println("== " + (target == null ? "No activity handles " : "Opens "
                            + target.activityInfo.name + " (another app) for ") + next + (next.getData() == null ? "" : " " + next.getData()));
                    next = null;
                } else if (next.getComponent() == null) {
                    next = new Intent(next).setClassName(target.activityInfo.packageName, target.activityInfo.name);
                }
            }
            Thread.sleep(Math.max(1, t - (System.currentTimeMillis() - began)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return stack.isEmpty() ? last : stack.get(stack.size() - 1).controller.get();
    }

    /** The view on screen that shows the given text, or (label null) has the given id. */
    static View find(View view, String label, int id) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (label == null ? id != 0 && view.getId() == id
                : view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, id);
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
