package com.privilin.cloudpc.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.CloudApiServer;

/**
 * Starts the app as a launcher does, under Robolectric: HmApp from the manifest, then the manifest's
 * launcher activity, against the stand-in server on 127.0.0.1. After every step it prints the current
 * activity and its visible text (dialogs included), and follows each activity that is started.
 * Steps come from -Dstart.actions, separated by ';': "click:TEXT" clicks the visible view showing TEXT,
 * "type:ID=VALUE" fills the field with that R.id name ("@code" is the SMS code that the server logged for the
 * phone number typed in the step before),
 * "back" presses back. Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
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
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        settle();
    }

    /** Runs the main looper until nothing more arrives from the network threads, following started activities. */
    void settle() throws Exception {
        for (int quiet = 0; quiet < 10; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
                return;
            }
            Thread.sleep(100);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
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
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "") + text);
    }

    void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    void act(String action) {
        Activity activity = current();
        if (action.equals("back")) {
            activity.onBackPressed();
        } else if (action.startsWith("click:")) {
            View view = find(action.substring(6));
            if (view == null) throw new IllegalStateException("nothing visible shows " + action.substring(6));
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        } else if (action.startsWith("type:")) {
            String[] field = action.substring(5).split("=", 2);
            int id = activity.getResources().getIdentifier(field[0], "id", activity.getPackageName());
            EditText edit = null;
            for (View root : roots()) edit = edit != null ? edit : root.findViewById(id);
            String value = field[1].equals("@code") ? server.lastSmsCode(lastTyped) : field[1];
            edit.setText(value);
            lastTyped = value;
        }
    }

    List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    View find(String text) {
        for (View root : roots()) {
            View found = find(root, text);
            if (found != null) return found;
        }
        return null;
    }

    View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
