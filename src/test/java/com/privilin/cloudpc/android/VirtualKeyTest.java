/*
 * Robolectric tests that start a cloud computer session through the app, wait for the SDK's input
 * channel, show a key layout over the stream and dispatch synthetic touches on it. They then
 * decode the binary frames that the cloud-play test server logged, to check which input ops
 * arrived. play, pickLayout and overlay reach the key overlay, touch and press build the
 * MotionEvents, and inputs and awaitInputs turn log lines into "op state value" strings. Before
 * each action a check records TestServer.play.log().size(), so only the lines written after that
 * point are decoded and compared. StreamPlayTest.newInstall runs before every test.
 */
package com.privilin.cloudpc.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.input.InputManagerGlobal;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privilin.cloudpc.android.ui.GameActivity;
import com.privilin.cloudpc.android.ui.GameZoneActivity;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.virtualkey.views.HmVirtualTextureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.veltefen.PrefsStore;
import app.veltefen.UserSession;
import app.virtualkey.VirtualKeyItem;

/** The key layouts of the server's virtualKeyConfig over the stream, their presses and touches on the stream reaching the service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class VirtualKeyTest extends StandInServers {
    @Before
    public void freshInstall() {
        // Runs before each test, so the prefs that a test writes before calling play are the only
        // ones it adds.
        StreamPlayTest.newInstall();
    }

    /**
     * Plays "标准型 A" (x86) and waits for the input channel: once the stream is up the SDK asks for its session again
     * (a second actId 201) and opens the channel anew.
     */
    static GameActivity play(String phone) throws Exception {
        GameActivity game = StreamPlayTest.playComputer(phone, "标准型 A");
        // The whole log is rescanned on each poll. Later matches overwrite earlier ones, so open
        // and session hold the last index of each kind of line. For example, a session request at
        // 12 with the last open at 9 keeps waiting, and an open at 15 passes. An open logged
        // before the second session request does not count.
        assertTrue("input channel not open", StreamPlayTest.await(() -> {
            List<String> log = TestServer.play.log();
            int open = -1, session = -1;
            for (int i = 0; i < log.size(); i++) {
                if (log.get(i).contains("PrivilinInput open")) open = i;
                if (log.get(i).contains("actId 201") && log.get(i).contains("\"opType\":1")) session = i;
            }
            return session >= 0 && open > session;
        }));
        return game;
    }

    /** Picks the layout of that name in the key layout popup of the streaming screen, as the menu's key layout choice opens it. */
    static HmVirtualTextureView pickLayout(GameActivity game, String name) {
        // This call must come first, because the list is read from the latest popup window that
        // the application shadow recorded.
        game.toggleVirtualKey(true);
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_virtual_key);
        int row = 0;
        while (!UserSession.instance.virtualKeyList.get(row).getName().equals(name)) row++;
        // getView with a null convertView builds a new row each time. The two clicks therefore
        // land on two separate row views bound to the same position, the background first and the
        // action button second.
        list.getAdapter().getView(row, null, list).findViewById(R.id.iv_bg_temp).performClick();
        list.getAdapter().getView(row, null, list).findViewById(R.id.action_button).performClick();
        return overlay(game);
    }

    /**
     * Returns null while no app key overlay is attached under the video view.
     */
    static HmVirtualTextureView overlay(GameActivity game) {
        return find(game.getMVideoView(), HmVirtualTextureView.class);
    }

    /** The first view of that type under root, or null. */
    static <T> T find(View root, Class<T> type) {
        // The search is depth-first and pre-order, with the root tested before its children. A
        // view that is not a ViewGroup fails the loop condition and ends the branch.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        // The down time and the event time are both the current uptime, so each event starts a
        // gesture of its own with meta state 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger down at the key's centre, moved to (x, y) and lifted there. */
    static void press(View overlay, VirtualKeyItem key, float x, float y) {
        // When (x, y) is the key's centre, the move has zero length and the press is a plain tap.
        touch(overlay, MotionEvent.ACTION_DOWN, key.bounds.centerX(), key.bounds.centerY());
        touch(overlay, MotionEvent.ACTION_MOVE, x, y);
        touch(overlay, MotionEvent.ACTION_UP, x, y);
    }

    /** The input ops that reached the service after its log line from, as "op state value" (and "@x,y", the cursor, for mouse ops). */
    static List<String> inputs(int from) throws Exception {
        List<String> ops = new ArrayList<>();
        List<String> log = TestServer.play.log();
        // from must not exceed the current log size, or subList throws. Callers pass a size read
        // before acting, and the log only grows.
        for (String line : log.subList(from, log.size())) {
            if (!line.contains("PrivilinInput <- binary")) continue;
            // The frame is the last space-separated token of the line, as hex text.
            String hex = line.substring(line.lastIndexOf(' ') + 1);
            byte[] frame = new byte[hex.length() / 2];
            // Each pair of hex characters becomes one byte. With an odd length, the last character
            // is dropped by the integer division above.
            for (int i = 0; i < frame.length; i++) frame[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            // Bytes 10 to 13 are read as text in the platform charset and compared with "6010". A
            // frame shorter than 14 bytes makes the String constructor throw.
            if (!new String(frame, 10, 4).equals("6010")) continue;
            // Everything after byte 14 is parsed as one InputOPData message, and each op in it
            // adds one string.
            for (GSSDK.OneInputOPData op : GSSDK.InputOPData.parseFrom(Arrays.copyOfRange(frame, 14, frame.length)).getOpListList()) {
                // For example, a mouse move gives "OP_MOUSE_MOVE OP_STATE_DEFAULT 0 @300,45" and a
                // key op gives "OP_KEY_Q OP_STATE_DOWN 0".
                ops.add(op.getInputOp() + " " + op.getInputState() + " " + op.getValue()
                        + (op.getInputOp().name().startsWith("OP_MOUSE") ? " @" + op.getCursorPos().getX() + "," + op.getCursorPos().getY() : ""));
            }
        }
        return ops;
    }

    static List<String> awaitInputs(int from, int count) throws Exception {
        // The lambda rethrows parse failures as AssertionError, so that the checked exception can
        // leave it.
        StreamPlayTest.await(() -> {
            try {
                return inputs(from).size() >= count;
            } catch (Exception e) {
                // The result of await is ignored. If the count never arrives, the shorter list is
                // returned and the caller's assertion fails and shows it.
                throw new AssertionError(e);
            }
        });
        // The log is read again, so the list can hold more than count ops. Assertions on whole
        // lists then fail on any extra op.
        return inputs(from);
    }

    static List<String> labels(HmVirtualTextureView overlay) {
        List<String> labels = new ArrayList<>();
        // Invalid keys stay in the list as null, so indexes match overlay.virtualViews.
        for (VirtualKeyItem key : overlay.virtualViews) labels.add(key.valid ? key.label : null);
        return labels;
    }

    @Test
    public void aServerLayoutShowsItsKeysAndItsPressesAndTouchesOnTheStreamReachTheService() throws Exception {
        GameActivity game = play("13900001101");
        HmVirtualTextureView overlay = pickLayout(game, "键盘鼠标");
        // This order fixes the indexes used below: 0 is WASD, 1 the stick, 2 the left button, 4
        // jump (Space), and 5 and 6 the wheel up and down.
        assertEquals(Arrays.asList("WASD", "LR", "左键", "右键", "跳", "滚轮上", "滚轮下"), labels(overlay));
        List<VirtualKeyItem> keys = overlay.virtualViews;

        int from = TestServer.play.log().size();
        Rect space = keys.get(4).bounds;
        press(overlay, keys.get(4), space.centerX(), space.centerY());
        assertEquals(Arrays.asList("OP_KEY_SPACE OP_STATE_DOWN 0", "OP_KEY_SPACE OP_STATE_UP 0"), awaitInputs(from, 2));

        from = TestServer.play.log().size();
        Rect left = keys.get(2).bounds;
        // Moving the finger 6 px right and 4 px up inside the key gives a button down, a move and
        // a button up, in that order.
        press(overlay, keys.get(2), left.centerX() + 6, left.centerY() - 4);
        List<String> mouse = awaitInputs(from, 3);
        assertTrue(mouse.get(0), mouse.get(0).startsWith("OP_MOUSE_BUTTON_LEFT OP_STATE_DOWN"));
        assertTrue(mouse.get(1), mouse.get(1).startsWith("OP_MOUSE_MOVE OP_STATE_DEFAULT"));
        assertTrue(mouse.get(2), mouse.get(2).startsWith("OP_MOUSE_BUTTON_LEFT OP_STATE_UP"));

        from = TestServer.play.log().size();
        Rect stick = keys.get(1).bounds;
        // The stick is dragged 50 px past its right edge. Ops 2 and 3 must be full right (32767,
        // 0), and ops 4 and 5 the recentring on release. Ops 0 and 1 are not checked.
        press(overlay, keys.get(1), stick.right + 50, stick.centerY());
        List<String> thumb = awaitInputs(from, 6);
        assertEquals(Arrays.asList("OP_XINPUT_THUMB_LX OP_STATE_DEFAULT 32767", "OP_XINPUT_THUMB_LY OP_STATE_DEFAULT 0"), thumb.subList(2, 4));
        assertEquals(Arrays.asList("OP_XINPUT_THUMB_LX OP_STATE_DEFAULT 0", "OP_XINPUT_THUMB_LY OP_STATE_DEFAULT 0"), thumb.subList(4, 6));

        from = TestServer.play.log().size();
        press(overlay, keys.get(5), keys.get(5).bounds.centerX(), keys.get(5).bounds.centerY());
        press(overlay, keys.get(6), keys.get(6).bounds.centerX(), keys.get(6).bounds.centerY());
        List<String> wheel = awaitInputs(from, 4);
        // The " @x,y" cursor suffix is split off, because only the op, state and value are
        // compared. The fourth wheel op is not checked.
        assertEquals("OP_MOUSE_WHEEL OP_STATE_DOWN 1", wheel.get(0).split(" @")[0]);
        assertEquals("OP_MOUSE_WHEEL OP_STATE_UP 0", wheel.get(1).split(" @")[0]);
        assertEquals("OP_MOUSE_WHEEL OP_STATE_DOWN -1", wheel.get(2).split(" @")[0]);

        // The direction keys: pressed at the centre (right), then dragged up and left.
        from = TestServer.play.log().size();
        Rect wasd = keys.get(0).bounds;
        // The target is 40 px above and to the left of the key's top-left corner. The down at the
        // centre gives D, and the drag gives W and A together.
        press(overlay, keys.get(0), wasd.left - 40, wasd.top - 40);
        assertEquals(Arrays.asList("OP_KEY_D OP_STATE_DOWN 0", "OP_KEY_D OP_STATE_UP 0", "OP_KEY_W OP_STATE_DOWN 0",
                "OP_KEY_A OP_STATE_DOWN 0", "OP_KEY_W OP_STATE_UP 0", "OP_KEY_A OP_STATE_UP 0"), awaitInputs(from, 6));
        // Dragged straight up: W alone.
        from = TestServer.play.log().size();
        press(overlay, keys.get(0), wasd.centerX(), wasd.top - 40);
        assertEquals(Arrays.asList("OP_KEY_D OP_STATE_DOWN 0", "OP_KEY_D OP_STATE_UP 0", "OP_KEY_W OP_STATE_DOWN 0",
                "OP_KEY_W OP_STATE_UP 0"), awaitInputs(from, 4));

        // A tap and a drag off the keys move the cloud cursor to the touch and click there.
        from = TestServer.play.log().size();
        // 300,45 lies outside every key, so the touch goes to the cloud mouse rather than to a
        // key.
        touch(overlay, MotionEvent.ACTION_DOWN, 300, 45);
        touch(overlay, MotionEvent.ACTION_UP, 300, 45);
        assertEquals(Arrays.asList("OP_MOUSE_MOVE OP_STATE_DEFAULT 0 @300,45", "OP_MOUSE_BUTTON_LEFT OP_STATE_DOWN 0 @300,45",
                "OP_MOUSE_BUTTON_LEFT OP_STATE_UP 0 @300,45"), awaitInputs(from, 3));

        from = TestServer.play.log().size();
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 45);
        touch(overlay, MotionEvent.ACTION_MOVE, 150, 90);
        touch(overlay, MotionEvent.ACTION_UP, 150, 90);
        assertEquals(Arrays.asList("OP_MOUSE_MOVE OP_STATE_DEFAULT 0 @100,45", "OP_MOUSE_BUTTON_LEFT OP_STATE_DOWN 0 @100,45",
                "OP_MOUSE_MOVE OP_STATE_DEFAULT 0 @150,90", "OP_MOUSE_BUTTON_LEFT OP_STATE_UP 0 @150,90"), awaitInputs(from, 4));

        // A cancel while a key and a finger off the keys are down releases the button, and the next tap clicks.
        from = TestServer.play.log().size();
        // Two pointers with ids 0 and 1. Pointer 0 sits on the Space key and pointer 1 at 300,45
        // off the keys.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = space.centerX();
        at[0].y = space.centerY();
        at[1].x = 300;
        at[1].y = 45;
        long now = SystemClock.uptimeMillis();
        touch(overlay, MotionEvent.ACTION_DOWN, space.centerX(), space.centerY());
        // The action carries pointer index 1 in the bits above ACTION_POINTER_INDEX_SHIFT. The
        // trailing arguments are meta state 0, button state 0, precision 1 by 1, and device, edge
        // flags, source and flags all 0.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        touch(overlay, MotionEvent.ACTION_DOWN, 300, 45);
        touch(overlay, MotionEvent.ACTION_UP, 300, 45);
        // The second finger gives move, button down and button up. The cancel then releases Space
        // after the button. The last three ops come from the fresh tap and show that nothing
        // stayed pressed.
        assertEquals(Arrays.asList("OP_KEY_SPACE OP_STATE_DOWN 0", "OP_MOUSE_MOVE OP_STATE_DEFAULT 0 @300,45",
                "OP_MOUSE_BUTTON_LEFT OP_STATE_DOWN 0 @300,45", "OP_MOUSE_BUTTON_LEFT OP_STATE_UP 0 @300,45", "OP_KEY_SPACE OP_STATE_UP 0",
                "OP_MOUSE_MOVE OP_STATE_DEFAULT 0 @300,45", "OP_MOUSE_BUTTON_LEFT OP_STATE_DOWN 0 @300,45",
                "OP_MOUSE_BUTTON_LEFT OP_STATE_UP 0 @300,45"), awaitInputs(from, 8));
    }

    @Test
    public void aRestoredLayoutSkipsTheKeysTheCodeRejects() throws Exception {
        // Both settings are written before play, so the streaming screen restores the key layout
        // saved under these keys without pickLayout.
        PrefsStore.getInstance("spInfo").putInt(1, "sp_is_virtual_key");
        PrefsStore.getInstance("spInfo").putString("sp_virtual_key_map", "3", false);
        GameActivity game = play("13900001103");
        HmVirtualTextureView overlay = overlay(game);
        // The key without a position is no key; the one whose code is no input op shows but sends nothing.
        assertEquals(Arrays.asList(null, "未知", "Q"), labels(overlay));

        int from = TestServer.play.log().size();
        for (VirtualKeyItem key : overlay.virtualViews) {
            // Only valid keys are pressed. Of these, only Q is expected to produce ops.
            if (key.valid) press(overlay, key, key.bounds.centerX(), key.bounds.centerY());
        }
        assertEquals(Arrays.asList("OP_KEY_Q OP_STATE_DOWN 0", "OP_KEY_Q OP_STATE_UP 0"), awaitInputs(from, 2));
        // Checks that the rejected keys did not end the activity.
        assertFalse(game.isFinishing());
    }

    /** A game plays with the key map the service's meta info names for its instance, in the SDK's own overlay; the view follows gamepads until it is destroyed. */
    @Test
    public void aGamesKeyMapFromTheServiceShowsInTheSdkOverlayAndItsPressesAndWheelReachTheService() throws Exception {
        GameZoneActivity zone = StreamPlayTest.openGameZone(StreamPlayTest.signedInAndVerified("13900001105"));
        StreamPlayTest.card(zone, "示例游戏").findViewById(R.id.btn_start).performClick();
        GameActivity game = StreamPlayTest.open(GameActivity.class, StreamPlayTest.started());
        // A one-element array lets the await lambda store the view it finds.
        View[] sdk = {null};
        assertTrue("no SDK overlay", StreamPlayTest.await(() -> (sdk[0] = find(game.getMVideoView(),
                com.privilin.hmcp.virtual.views.HmVirtualTextureView.class)) != null && sdk[0].getVisibility() == View.VISIBLE));

        // cloud-play.json: 跳 (Space) at 0.8, 0.7 and 120 high, 滚轮上 (the wheel) at 0.8, 0.3 and 96 high, of a 1080-high view.
        View video = (View) sdk[0].getParent();
        // Key positions are fractions of the SDK overlay's size, so these are read after it became
        // visible.
        float w = sdk[0].getWidth(), h = sdk[0].getHeight();
        int from = TestServer.play.log().size();
        // Each pair holds the key's top as a fraction of the height and half its height in units
        // of a 1080-high view.
        for (float[] key : new float[][] {{0.7f, 60}, {0.3f, 48}}) {
            // Half the key's height, scaled to h, is added to both coordinates. In a view 360
            // high, for example, the Space tap lands 20 px right of 0.8w and 20 px below 0.7h.
            touch(video, MotionEvent.ACTION_DOWN, 0.8f * w + key[1] * h / 1080, key[0] * h + key[1] * h / 1080);
            touch(video, MotionEvent.ACTION_UP, 0.8f * w + key[1] * h / 1080, key[0] * h + key[1] * h / 1080);
        }
        // Each tap also clicks the cloud mouse there (the SDK's touch handling beside the overlay).
        List<String> keys = new ArrayList<>();
        // Eight ops are awaited: four mouse-button ops from the clicks and four key or wheel ops.
        // Only the button ops are dropped, so any mouse move here would break the comparison.
        for (String op : awaitInputs(from, 8)) if (!op.startsWith("OP_MOUSE_BUTTON")) keys.add(op.split(" @")[0]);
        // The SDK overlay sends the wheel in the DEFAULT state, with 1 and then 0. The app's
        // layout above used DOWN and UP.
        assertEquals(Arrays.asList("OP_KEY_SPACE OP_STATE_DOWN 0", "OP_KEY_SPACE OP_STATE_UP 0",
                "OP_MOUSE_WHEEL OP_STATE_DEFAULT 1", "OP_MOUSE_WHEEL OP_STATE_DEFAULT 0"), keys);

        // The video view registers exactly one input device listener, and onDestroy must remove
        // it.
        assertEquals(1, inputDeviceListeners());
        game.getMVideoView().onDestroy(); // as GameActivity.onDestroy does
        assertEquals(0, inputDeviceListeners());
    }

    static int inputDeviceListeners() throws ReflectiveOperationException {
        // Reads the private listener list of the InputManagerGlobal singleton by reflection and
        // counts its entries.
        Field listeners = InputManagerGlobal.class.getDeclaredField("mInputDeviceListeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(InputManagerGlobal.getInstance())).size();
    }
}
