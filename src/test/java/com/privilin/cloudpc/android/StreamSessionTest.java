package com.privilin.cloudpc.android;

import static com.privilin.cloudpc.android.StreamPlayTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.privilin.cloudpc.android.ui.GameActivity;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.widgets.AbsIjkVideoView;
import com.privilin.hmcp.widgets.HmcpHideEditText;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.veltefen.GamePlayController;
import stubs.server.CloudApiServer;

/** Issue 9: what the app does in a running play session reaches the cloud-play stand-in (its log) or the screen. */
@RunWith(RobolectricTestRunner.class)
public class StreamSessionTest {
    static final String X86 = "标准型 A", ARM = "高性能 B";
    static CloudApiServer server;

    @BeforeClass
    public static void startServer() {
        server = LoginTest.server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshInstall() {
        new StreamPlayTest().freshInstall();
    }

    /** Waits until a line of the stand-in's log contains every part. */
    static boolean logged(String... parts) throws InterruptedException {
        return await(() -> TestServer.play.log().stream().anyMatch(l -> {
            for (String part : parts) if (!l.contains(part)) return false;
            return true;
        }));
    }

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

    static AbsIjkVideoView sdkView(View view) {
        return child(view, AbsIjkVideoView.class);
    }

    static String cid() {
        List<stubs.sdk.CloudPlayServer.Session> sessions = TestServer.play.sessions();
        return sessions.get(sessions.size() - 1).cid;
    }

    static HmcpVideoView video(GameActivity game) {
        return GamePlayController.getInstance(game).videoView;
    }

    static void press(GameActivity game, int keyCode) {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** A tap in the middle of the stream view, as a finger or a mouse click reaches the screen. */
    static void click(GameActivity game) {
        View view = sdkView(video(game));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aKeyAndAClickReachTheInstanceOnX86AndArm() throws Exception {
        GameActivity pc = StreamPlayTest.playComputer("13900000091", X86);
        press(pc, KeyEvent.KEYCODE_A);
        click(pc);
        assertTrue("x86 key", logged("frame 6010", "OP_KEY_A OP_STATE_DOWN"));
        assertTrue("x86 click", logged("frame 6010", "OP_MOUSE_BUTTON_LEFT OP_STATE_DOWN"));
        pc.releaseAndFinish();

        GameActivity arm = StreamPlayTest.playComputer("13900000092", ARM);
        press(arm, KeyEvent.KEYCODE_A);
        click(arm);
        assertTrue("arm key", logged("keyDown key 30"));
        assertTrue("arm click", logged("touch down at"));
    }

    @Test
    public void textAndTheClipboardGoBothWays() throws Exception {
        GameActivity game = StreamPlayTest.playComputer("13900000093", ARM);
        String cid = cid();
        assertTrue(TestServer.play.sendInput(cid, "IME:StartIM:0,0:0:0"));
        HmcpHideEditText input = child(video(game), HmcpHideEditText.class);
        assertTrue("local keyboard not opened", await(input::hasFocus));
        input.getText().append("hello");
        assertTrue("text", logged("text \"hello\""));

        game.onMenuCopy("copied on the tablet");
        assertTrue("tablet clipboard", await(() -> "copied on the tablet".equals(TestServer.play.instance.clipboard())));
        Constants.CONFIG_IS_CLIPBOARD_AUTO_SEND = true;
        try {
            assertTrue(TestServer.play.copyOnInstance(cid, "copied in the cloud"));
            ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue("cloud clipboard", await(() -> clipboard.getPrimaryClip() != null
                    && "copied in the cloud".contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText())));
        } finally {
            Constants.CONFIG_IS_CLIPBOARD_AUTO_SEND = false;
        }
    }

    @Test
    public void aResolutionSwitchGivesANewStream() throws Exception {
        GameActivity game = StreamPlayTest.playComputer("13900000094", X86);
        ResolutionInfo info = new ResolutionInfo();
        info.id = "7";
        info.resolution = "1280x720";
        video(game).onSwitchResolution(1, info, 0);
        assertTrue("204", logged("actId 204", "\"resolutionId\":\"7\""));
        assertTrue("new stream", logged("operation 5", "\"id\":\"7\""));
    }

    @Test
    public void keepAliveAndInstanceTime() throws Exception {
        GameActivity game = StreamPlayTest.playComputer("13900000095", X86);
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
        assertTrue("keep-alive", await(() -> alive[0]));
    }

    @Test
    public void aCommandAfterTheStreamStoppedIsRefused() throws Exception {
        GameActivity game = StreamPlayTest.playComputer("13900000097", X86);
        AbsIjkVideoView sdk = sdkView(video(game));
        game.releaseAndFinish();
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
        assertEquals("false RequestManager null cannot startKeepAlive", result[0]);
        assertTrue(TestServer.play.log().stream().noneMatch(l -> l.contains("actId 206")));
    }
}
