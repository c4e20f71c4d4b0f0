package com.privilin.cloudpc.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.CloudApiServer;

/**
 * Starts the app as a launcher does, under Robolectric: HmApp from the manifest, then the manifest's
 * launcher activity, against the stand-in server on 127.0.0.1. After every step it prints the current
 * activity and its visible text (dialogs and popup windows included; a selected view is marked "[selected]"), and follows each activity that is started.
 * Steps come from -Dstart.actions, separated by ';': "click:TEXT" clicks the visible view showing TEXT
 * ("click:#ID" the view with that R.id name, "click:#ID@TEXT" the one in the same item as the view showing TEXT),
 * "type:ID=VALUE" fills the field with that R.id name ("@code" is the SMS code that the server logged for the
 * phone number typed in the step before),
 * "touch:#ID=X,Y" puts a finger down on that view at (X, Y) pixels and lifts it ("touch:#ID=X,Y>X2,Y2" moves it to
 * (X2, Y2) before lifting), "back" presses back. Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // the tablet that the app is made for: every entry of the main menu shows
public class AppStart {
    static CloudApiServer server;
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    String lastTyped = "";

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device; Robolectric's is "removed"
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        String actions = System.getProperty("start.actions", "");
        for (String action : actions.split(";")) {
            if (action.isEmpty()) continue;
            System.out.println("> " + action);
            act(action.trim());
            settle();
        }
    }

    void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) { // another app's screen, such as the package installer
            System.out.println("== outside the app: " + intent);
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        settle();
    }

    /** Runs the main looper, its clock following real time, for two seconds; follows a started activity. */
    void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
                return;
            }
            Thread.sleep(100);
        }
        while (stack.size() > 1 && current().isFinishing()) stack.remove(stack.size() - 1);
        print();
    }

    Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    void print() {
        Activity activity = current();
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) collect(dialog.getWindow().getDecorView(), text.append("\n  [dialog]"));
        }
        for (View popup : popups()) collect(popup, text.append("\n  [popup]"));
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "") + text);
    }

    void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText()).append(view.isSelected() ? "  [selected]" : "");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    void act(String action) {
        Activity activity = current();
        if (action.equals("back")) {
            activity.onBackPressed();
        } else if (action.startsWith("touch:#")) {
            String[] at = action.substring(7).split("=", 2), points = at[1].split(">");
            View view = byId(at[0]);
            long now = SystemClock.uptimeMillis();
            for (int i = 0; i <= points.length; i++) {
                String[] xy = points[Math.min(i, points.length - 1)].split(",");
                int type = i == 0 ? MotionEvent.ACTION_DOWN : i < points.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, type, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
            }
        } else if (action.startsWith("click:")) {
            String target = action.substring(6);
            String[] within = target.split("@", 2);
            View view = within.length > 1 ? byIdNear(within[0].substring(1), within[1]) : target.startsWith("#") ? byId(target.substring(1)) : find(target);
            if (view == null) throw new IllegalStateException("nothing visible shows " + action.substring(6));
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        } else if (action.startsWith("type:")) {
            String[] field = action.substring(5).split("=", 2);
            EditText edit = (EditText) byId(field[0]);
            String value = field[1].equals("@code") ? server.lastSmsCode(lastTyped) : field[1];
            edit.setText(value);
            lastTyped = value;
        }
    }

    View byId(String name) {
        int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
        for (View root : roots()) {
            if (root.findViewById(id) != null) return root.findViewById(id);
        }
        return null;
    }

    /** The view with that id name in the nearest item around the view showing text. */
    View byIdNear(String name, String text) {
        int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
        View item = find(text);
        while (item != null && item.findViewById(id) == null) item = item.getParent() instanceof View ? (View) item.getParent() : null;
        return item == null ? null : item.findViewById(id);
    }

    List<View> roots() {
        List<View> roots = popups();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The shown popup windows (sub-windows such as PopupWindow's, over their activity or dialog), the newest first. */
    List<View> popups() {
        List<View> popups = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            int type = ((WindowManager.LayoutParams) root.getLayoutParams()).type;
            if (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW && root.isShown()) popups.add(0, root);
        }
        return popups;
    }

    /** The visible view showing text, a clickable one first. */
    View find(String text) {
        for (boolean clickable : new boolean[] {true, false}) {
            for (View root : roots()) {
                View found = find(root, text, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }

    View find(View view, String text, boolean clickable) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && (view.isClickable() || !clickable)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, clickable);
                if (found != null) return found;
            }
        }
        return null;
    }
}
