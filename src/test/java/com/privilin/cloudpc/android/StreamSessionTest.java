/*
 * Drives a running play session, opened through StreamPlayTest.playComputer, and checks that what
 * the app does reaches the cloud-play server's log or its instance, or shows up on the tablet.
 * Each test gets a fresh install first, so no singleton, session or stored pref carries over from
 * an earlier test. Input goes through the activity's dispatch methods and the SDK's HmcpVideoView,
 * found through GamePlayController. Results are then awaited by polling the main looper until the
 * log or a listener shows them. Tests that change static SDK settings restore them in finally, so
 * later tests see the defaults.
 */
package com.privilin.cloudpc.android;

import static com.privilin.cloudpc.android.StreamPlayTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privilin.cloudpc.android.ui.GameActivity;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.DownloadCallback;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.QueryCallback;
import com.privilin.hmcp.widgets.AbsIjkVideoView;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import app.veltefen.GamePlayController;

/** What the app does in a running play session reaches the cloud-play stand-in (its log) or the screen. */
@RunWith(RobolectricTestRunner.class)
public class StreamSessionTest extends StandInServers {
    /**
     * Card names of the x86 and ARM computers on the home screen, passed to playComputer to pick
     * which kind of instance plays.
     */
    static final String X86 = "标准型 A", ARM = "高性能 B";

    @Before
    public void freshInstall() {
        // Delegates to StreamPlayTest's reset: it clears the static event bus, releases the last
        // play view, drops the cached cid and stores consent, so the splash does not stop for the
        // dialog.
        new StreamPlayTest().freshInstall();
    }

    /** Waits until a line of the stand-in's log contains every part. */
    static boolean logged(String... parts) throws InterruptedException {
        // Polls through await, up to 200 rounds of 100 ms (about 20 s), rescanning the whole log
        // each time. A line matches only if it holds every part; with no parts, any line matches.
        return await(() -> TestServer.play.log().stream().anyMatch(l -> {
            for (String part : parts) if (!l.contains(part)) return false;
            return true;
        }));
    }

    /**
     * Depth-first search, checking the view itself before its children; returns the first match in
     * child order, or null if none is found.
     */
    static <T> T child(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = child(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The SDK's own stream view sits somewhere inside HmcpVideoView, so it is found by type rather
     * than by id.
     */
    static AbsIjkVideoView sdkView(View view) {
        return child(view, AbsIjkVideoView.class);
    }

    /**
     * The last listed session is the one just started; on an empty list get throws
     * IndexOutOfBoundsException.
     */
    static String cid() {
        List<stubs.sdk.CloudPlayServer.Session> sessions = TestServer.play.sessions();
        return sessions.get(sessions.size() - 1).cid;
    }

    static HmcpVideoView video(GameActivity game) {
        return GamePlayController.getInstance(game).videoView;
    }

    static void press(GameActivity game, int keyCode) {
        // A down followed by an up is one full key press, which is what the instance logs as key
        // down and up.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** A tap in the middle of the stream view, as a finger or a mouse click reaches the screen. */
    static void click(GameActivity game) {
        View view = sdkView(video(game));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are used because the event goes through the activity; for example, a
        // view at (0, 0) that is 800 by 480 gets its tap at (400, 240).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The up comes 50 ms after the down at the same point, so it reads as a tap rather than a
        // drag.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aKeyAndAClickReachTheInstanceOnX86AndArm() throws Exception {
        GameActivity pc = StreamPlayTest.playComputer("13900000091", X86);
        press(pc, KeyEvent.KEYCODE_A);
        click(pc);
        // The two kinds of instance log input differently, so x86 and ARM are checked against
        // different lines.
        assertTrue("x86 key", logged("frame 6010", "OP_KEY_A OP_STATE_DOWN"));
        assertTrue("x86 click", logged("frame 6010", "OP_MOUSE_BUTTON_LEFT OP_STATE_DOWN"));
        // The x86 session is ended before the ARM one starts, since the SDK plays one session at a
        // time.
        pc.releaseAndFinish();

        GameActivity arm = StreamPlayTest.playComputer("13900000092", ARM);
        press(arm, KeyEvent.KEYCODE_A);
        click(arm);
        assertTrue("arm key", logged("keyDown key 30"));
        assertTrue("arm click", logged("touch down at"));
    }

    /** In mouse mode a two-finger tap is a right click, and no left click follows it. */
    @Test
    public void aTwoFingerTapInMouseModeIsARightClickOnly() throws Exception {
        GameActivity pc = StreamPlayTest.playComputer("13900000090", X86);
        GamePlayController.getInstance(pc).setMouseTouchMode();
        // Log lines are filtered by this cid, so lines from earlier sessions in the same server
        // log cannot satisfy the checks.
        String cid = cid();
        View view = sdkView(video(pc));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer 0 is at the centre and pointer 1 is 40 px to its right on the same row, for
        // example (400, 240) and (440, 240).
        for (int i = 0; i < 2; i++) {
            ids[i].id = i;
            coords[i].x = x + i * 40;
            coords[i].y = y;
        }
        // Puts pointer index 1 into the action word, marking the second finger as the one going
        // down or up; ACTION_POINTER_INDEX_SHIFT is 8, so this is 256.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long now = SystemClock.uptimeMillis();
        pc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The arguments after the coords are metaState, buttonState, x and y precision (1),
        // deviceId, edgeFlags, source and flags, all 0.
        pc.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_POINTER_DOWN | second, 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        pc.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_POINTER_UP | second, 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        pc.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue("right click", logged(cid, "OP_MOUSE_BUTTON_RIGHT OP_STATE_UP"));
        // The key press acts as a marker: once its up is logged, input sent before it has had time
        // to arrive, so the check for no left click does not run too early.
        press(pc, KeyEvent.KEYCODE_A);
        assertTrue("key after", logged(cid, "OP_KEY_A OP_STATE_UP"));
        assertTrue("left click", TestServer.play.log().stream().noneMatch(l -> l.contains(cid) && l.contains("OP_MOUSE_BUTTON_LEFT")));
    }

    @Test
    public void textAndTheClipboardGoBothWays() throws Exception {
        GameActivity game = StreamPlayTest.playComputer("13900000093", ARM);
        String cid = cid();
        // Imitates the instance asking to open the input method; the app answers by focusing its
        // hidden edit text.
        assertTrue(TestServer.play.sendInput(cid, "IME:StartIM:0,0:0:0"));
        HmcpHideEditText input = child(video(game), HmcpHideEditText.class);
        assertTrue("local keyboard not opened", await(input::hasFocus));
        // Text typed into the hidden edit text is what leaves for the instance, logged as text
        // "hello".
        input.getText().append("hello");
        assertTrue("text", logged("text \"hello\""));

        // Sends tablet text to the instance's clipboard, which the server keeps and exposes
        // through clipboard().
        game.onMenuCopy("copied on the tablet");
        assertTrue("tablet clipboard", await(() -> "copied on the tablet".equals(TestServer.play.instance.clipboard())));
        String[] shell = new String[1]; // a kind of message that the ARM instance's socket does not take is refused
        // The result is read right after the call without await, so the refusal must reach the
        // listener before sendWsMessage returns.
        video(game).sendWsMessage("ls", WsMessageType.SHELL_TYPE, new OnSendWsMessageListener() {
            public void sendWsMessageSuccess() {
                shell[0] = "sent";
            }

            public void sendWsMessageFail(String reason) {
                shell[0] = reason;
            }
        });
        assertEquals("SHELL_TYPE is not support", shell[0]);
        // The flag is a static that outlives the test, so finally turns it off again.
        Constants.CONFIG_IS_CLIPBOARD_AUTO_SEND = true;
        try {
            assertTrue(TestServer.play.copyOnInstance(cid, "copied in the cloud"));
            ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
            // The primary clip stays null until the app copies the instance's text onto the
            // tablet.
            assertTrue("cloud clipboard", await(() -> clipboard.getPrimaryClip() != null
                    && "copied in the cloud".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText())));
        } finally {
            Constants.CONFIG_IS_CLIPBOARD_AUTO_SEND = false;
        }
    }

    @Test
    public void keepAliveAndInstanceTime() throws Exception {
        GameActivity game = StreamPlayTest.playComputer("13900000095", X86);
        // Asks for 600 s; the log line shows that both the keep-alive time and the no-input time
        // become 600 s.
        game.changeKeepTime(600);
        assertTrue("instance time", logged("time: keep-alive 600 s, no input 600 s"));
        boolean[] alive = new boolean[2];
        video(game).requestKeepAlive(120, new OnRequestAliveListener() {
            public void onKeepAliveTimeUp() {
            }

            public void onRequestAliveResult(boolean enable, String str) {
                alive[0] = enable;
            }

            public void onStopAliveResult(boolean enable, String str) {
                alive[1] = enable;
            }
        });
        // Holds once the request result reports enable as true.
        assertTrue("keep-alive", await(() -> alive[0]));
    }

    /** How a cloud-file operation ended: "ok" with its file, or "error …" / "stop …". */
    static class Outcome implements CloudOperationListener {
        /**
         * Volatile because the SDK may call back on its own threads while await polls on the test
         * thread.
         */
        volatile String result;
        volatile CloudFile file;

        public void onCancel(CloudOperation op) {
        }

        public void onError(CloudOperation op, String message) {
            result = "error " + message;
        }

        public void onFinish(CloudOperation op) {
        }

        public void onStop(CloudOperation op, String message) {
            result = "stop " + message;
        }

        /**
         * The file is written before the result, so once await sees "ok" through the volatile
         * read, the file is already visible.
         */
        public void onSuccess(CloudOperation op, CloudFile f) {
            file = f;
            result = "ok";
        }
    }

    /** Robolectric's BitmapFactory gives a file's size but not its type; Android decodes a file as a stream, which gives both. */
    @Implements(BitmapFactory.class)
    public static class FileAsStream extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) {
            // Decodes from a stream so the options get both size and type; a missing or unreadable
            // file gives null.
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** An integrator's upload lands in the instance's folder, the list shows it, and its download has the same bytes. */
    @Test
    @Config(shadows = FileAsStream.class)
    public void aCloudFileIsUploadedListedAndDownloaded() throws Exception {
        GameActivity game = StreamPlayTest.playComputer("13900000096", ARM);
        HmcpVideoView video = video(game);
        File photo = new File(game.getCacheDir(), "photo.png");
        // A 32 by 32 image with seeded random pixels (seed 9) gives the same PNG bytes each run.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(9);
        for (int i = 0; i < 32 * 32; i++) image.setRGB(i % 32, i / 32, random.nextInt());
        ImageIO.write(image, "png", photo);
        CloudFile upload = new CloudFile();
        upload.setName(photo.getName());
        upload.setPath(photo.getParent() + "/");
        Outcome uploaded = new Outcome();
        video.setCloudOperationListener(uploaded);
        video.upload(upload);
        // The instance folder's copy is resolved here and later compared byte for byte with the
        // download.
        Path onInstance = TestServer.play.instance.folder.resolve("photo.png");
        assertTrue("upload", await(() -> uploaded.result != null));
        assertEquals("ok", uploaded.result);

        List<CloudFile> listed = new ArrayList<>();
        // A failed query is ignored, so it only shows up as the list wait timing out.
        video.queryCloudFile(new QueryCallback() {
            public void onQueryFail(int code, String message) {
            }

            public void onQuery(List<CloudFile> files) {
                listed.addAll(files);
            }
        });
        assertTrue("list", await(() -> listed.stream().anyMatch(f -> "photo.png".equals(f.getName()))));

        // A mounted store and registered StatFs figures (block count, free and available, 100000
        // each) let the download's storage check pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a tablet with free storage
        ShadowStatFs.registerStats(game.getExternalFilesDir(null), 100000, 100000, 100000);
        CloudFile file = listed.stream().filter(f -> "photo.png".equals(f.getName())).findFirst().get();
        // The download goes into a downloads folder under the app's files dir and is read back as
        // photo.png there.
        file.setPath(new File(game.getFilesDir(), "downloads").getPath());
        String[] downloaded = new String[1];
        video.download(List.of(file), DownloadMode.NORMAL, new DownloadCallback() {
            public void onCancel(CloudFile f) {
            }

            public void onFailed(CloudFile f) {
                downloaded[0] = f.failErrorMsg;
            }

            public void onProgress(CloudFile f) {
            }

            public void onSuccess(CloudFile f) {
                downloaded[0] = "ok";
            }
        });
        assertTrue("download", await(() -> downloaded[0] != null));
        assertEquals("ok", downloaded[0]);
        assertArrayEquals(Files.readAllBytes(onInstance), Files.readAllBytes(new File(file.getPath(), "photo.png").toPath()));
    }

    @Test
    public void anArmInstanceFileIsDownloadedOverItsDownloadSocket() throws Exception {
        GameActivity game = StreamPlayTest.playComputer("13900000099", ARM);
        // 10000 seeded random bytes (seed 7); with the 4096-byte piece the log shows, they span
        // two full pieces and 1808 bytes.
        byte[] bytes = new byte[10000];
        new Random(7).nextBytes(bytes);
        Files.write(TestServer.play.instance.folder.resolve("notes.bin"), bytes);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a tablet with free storage
        ShadowStatFs.registerStats(game.getExternalFilesDir(null), 100000, 100000, 100000);
        CloudFile file = new CloudFile();
        file.setName("notes.bin");
        // "/" names the root of the instance's folder, where notes.bin was just written.
        file.setCloudPath("/");
        file.setPath(new File(game.getFilesDir(), "downloads").getPath());
        Outcome downloaded = new Outcome();
        video(game).setCloudOperationListener(downloaded); // the ARM path reports to the view's listener
        video(game).download(file, downloaded);
        assertTrue("download", await(() -> downloaded.result != null));
        assertEquals("ok", downloaded.result);
        // The saved file carries the CP_ prefix before its name, in the folder the success
        // callback reports.
        assertArrayEquals(bytes, Files.readAllBytes(new File(downloaded.file.getPath(), "CP_notes.bin").toPath()));
        assertTrue(logged("download ", " -> 4096 bytes"));
    }

    @Test
    public void theInstanceTurnsToTheScreenReadsItsSensorAndTheScreenshotTurnsInPortrait() throws Exception {
        // Robolectric's display is at rotation 0, which the SDK takes for portrait
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is added before play starts, so the SDK finds it when it registers its
        // listener.
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        GameActivity game = StreamPlayTest.playComputer("13900000098", ARM);
        // The instance's orientation message arrives first; the app answers portrait because the
        // display is at rotation 0.
        assertTrue("orientation", logged("<- {", "type_screen_orientation", "\"orientation\":3"));
        assertTrue("turned", logged("-> {", "type_screen_orientation", "portrait"));
        // Listeners exist only once the SDK has registered, so events sent earlier would reach no
        // one.
        assertTrue("sensor read", await(() -> !sensors.getListeners().isEmpty()));
        // The same values and sensor type 1 (TYPE_ACCELEROMETER) must come back in the instance's
        // sensor JSON.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.5f, 9.8f, 0.1f}).setAccuracy(3).build());
        assertTrue("sensor data", logged("\"type\":\"sensor\"", "\"sensorType\":1", "\"values\":[0.5,9.8,0.1]"));

        // to the background and back, as the system does: the picture taken on pause covers the stream, turned a quarter
        AbsIjkVideoView sdk = sdkView(video(game));
        // The renderer's size is captured before pause, to compare with the cover picture taken
        // then.
        View renderer = sdk.getChildAt(0);
        Instrumentation system = new Instrumentation();
        // Pause, stop, then restart, in the order the system calls them; the cover picture is set
        // on pause.
        system.callActivityOnPause(game);
        system.callActivityOnStop(game);
        system.callActivityOnRestart(game);
        Bitmap shot = ((BitmapDrawable) ((ImageView) sdk.findViewWithTag("screen_cover")).getDrawable()).getBitmap();
        // A quarter turn swaps the sides: an 800 by 480 renderer gives a picture 480 wide and 800
        // high.
        assertEquals(renderer.getHeight(), shot.getWidth());
        assertEquals(renderer.getWidth(), shot.getHeight());
    }

    @Test
    public void aCommandAfterTheStreamStoppedIsRefused() throws Exception {
        GameActivity game = StreamPlayTest.playComputer("13900000097", X86);
        // The SDK view is kept before release, so it can still be called once the session has
        // ended.
        AbsIjkVideoView sdk = sdkView(video(game));
        game.releaseAndFinish();
        // The stop request is logged as actId 203, confirming that the session really ended before
        // the next call.
        assertTrue(logged("actId 203"));
        String[] result = new String[1];
        sdk.requestKeepAlive(120, new OnRequestAliveListener() {
            public void onKeepAliveTimeUp() {
            }

            public void onRequestAliveResult(boolean enable, String str) {
                result[0] = enable + " " + str;
            }

            public void onStopAliveResult(boolean enable, String str) {
            }
        });
        // Read without await, so the refusal must reach the listener before requestKeepAlive
        // returns.
        assertEquals("false RequestManager null cannot startKeepAlive", result[0]);
        assertTrue(TestServer.play.log().stream().noneMatch(l -> l.contains("actId 206")));
    }
}
