package com.privilin.cloudpc.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privilin.cloudpc.android.dialog.CommonDialog;
import com.privilin.cloudpc.android.dialog.GameExitDialog;
import com.privilin.cloudpc.android.network.entity.CoinInfo;
import com.privilin.cloudpc.android.ui.GameActivity;
import com.privilin.cloudpc.android.ui.GamePlayerListener;
import com.privilin.cloudpc.android.widget.MenuPopUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Duration;

import app.veltefen.PrefsStore;
import databinding.GameBinding;

/** The game screen's menu and settings, network info, coins, quit and settlement, soft keyboard. */
@RunWith(RobolectricTestRunner.class)
public class GameSessionTest extends StandInServers {
    @AfterClass
    public static void resetClock() {
        server.setClock(Clock.systemDefaultZone());
    }

    @Before
    public void freshInstall() {
        StreamPlayTest.newInstall();
        MenuPopUtils.getInstance().releasePop();
    }

    /** A running session on that computer ("标准型 A" is X86, "高性能 B" Arm), GameActivity opened by the stand-ins' first frame. */
    static GameActivity openGame(String phone, String computer) throws Exception {
        return game = StreamPlayTest.playComputer(phone, computer);
    }

    static GameActivity game;

    /** The screen leaves as the app leaves it, so that the next test's session starts alone. */
    @After
    public void leave() {
        if (game != null && !game.isFinishing()) game.releaseAndFinish();
        game = null;
        play(Duration.ofSeconds(1));
    }

    /** Whether the cloud API has taken the session in (GameActivity.gameInto keeps its history id). */
    static boolean entered(GameActivity game) {
        try {
            java.lang.reflect.Field history = GameActivity.class.getDeclaredField("mGameHistoryId");
            history.setAccessible(true);
            return history.getInt(game) != 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper with its clock for that long. */
    static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static long logged(String part) {
        return TestServer.play.log().stream().filter(l -> l.contains(part)).count();
    }

    /** The floating panel: a tap opens the menu, whose network switch folds the panel; it shows the delay and loss measured on the stand-in's link; a reopened stream's cover goes. */
    @Test
    public void thePanelOpensTheMenuAndShowsTheLatency() throws Exception {
        GameActivity game = openGame("13900000101", "标准型 A");
        GameBinding b = game.getBinding();
        new GamePlayerListener(game).HmcpPlayerStatusCallback("{\"status\":102}");
        assertEquals(View.VISIBLE, b.coverView.getVisibility());
        play(Duration.ofSeconds(1));
        assertEquals(View.GONE, b.coverView.getVisibility());

        b.rlGamePlayNetwork.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(View.GONE, b.rlGamePlayNetwork.getVisibility());

        menu.getContentView().findViewById(R.id.ivNetworkCondition).performClick();
        assertEquals(0, PrefsStore.getInstance("spInfo").getInt("sp_is_show_network", 1));
        assertEquals(View.GONE, b.llNetwork.getVisibility());
        assertEquals(View.VISIBLE, b.ivFloat.getVisibility());

        menu.dismiss();
        assertEquals(View.VISIBLE, b.rlGamePlayNetwork.getVisibility());
        b.ivFloat.performClick();
        assertEquals(View.VISIBLE, b.llNetwork.getVisibility());

        // LatencyMonitor posts what the peer connection measures; cloud-play.json gives this instance's link 15 ms each way and 1% loss.
        PrefsStore.getInstance("spInfo").putInt(1, "sp_is_show_network");
        assertTrue(b.tvNetDelay.getText() + " " + b.tvPacketLoss.getText(),
                StreamPlayTest.await(() -> number(b.tvNetDelay) >= 30 && number(b.tvPacketLoss) > 0));
    }

    /** The number in a panel text ("Delay 42ms", "Loss 1.0%"). */
    static float number(TextView text) {
        String digits = text.getText().toString().replaceAll("[^0-9.]", "");
        return digits.isEmpty() ? 0 : Float.parseFloat(digits);
    }

    /** The stand-in loses the instance's peer mid-session: the SDK connects the stream again and the game goes on, its keys reaching the instance. */
    @Test
    public void aLostPeerConnectsAgainAndTheGameGoesOn() throws Exception {
        GameActivity game = openGame("13900000104", "标准型 A");
        String connected = "peer " + game.getMCId() + " connected (ICE)";
        assertTrue("not entered", LoginTest.await(() -> entered(game)));
        assertTrue("no peer", StreamPlayTest.await(() -> TestServer.play.dropPeer(game.getMCId())));
        long connections = logged(connected);
        assertTrue("not connected again", StreamPlayTest.await(() -> logged(connected) > connections));
        play(Duration.ofSeconds(1));
        assertFalse(game.isFinishing());
        assertEquals(null, LoginTest.shown(CommonDialog.class));
        typeA(game.getBinding());
    }

    /** Opens the soft keyboard and types its "A", which reaches the instance. */
    static void typeA(GameBinding b) throws InterruptedException {
        b.ivKeyboard.performClick();
        assertEquals(View.VISIBLE, b.keyboardView.getVisibility());
        long sent = logged("OP_KEY_A OP_STATE_DOWN");
        Keyboard.Key a = null;
        for (Keyboard.Key key : b.keyboardView.getKeyboard().getKeys()) if (key.codes[0] == 'A') a = key;
        long t = SystemClock.uptimeMillis();
        float x = b.keyboardView.getPaddingLeft() + a.x + a.width / 2f, y = b.keyboardView.getPaddingTop() + a.y + a.height / 2f;
        b.keyboardView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        b.keyboardView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue("key not sent", StreamPlayTest.await(() -> logged("OP_KEY_A OP_STATE_DOWN") > sent));
    }

    /** The menu's other quality: the instance streams at it (the stand-in logs the switch) and the menu marks it once its stream shows. */
    @Test
    public void theMenuSwitchesTheQualityAndMarksTheNewOne() throws Exception {
        GameActivity game = openGame("13900000105", "标准型 A");
        GameBinding b = game.getBinding();
        b.rlGamePlayNetwork.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag("5").performClick();
        assertTrue("no switch", StreamPlayTest.await(() -> logged("instance " + game.getMCId() + " switches to resolution 5 (1280x720)") == 1));

        b.rlGamePlayNetwork.performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue("720P not marked", StreamPlayTest.await(() -> menu.findViewWithTag("5").isSelected()));
        assertFalse(menu.findViewWithTag("1").isSelected());
    }

    /** Coins: the first fetch near the end of an hour of play shows the hint and its countdown, the poll fetches again; quitting settles. */
    @Test
    public void theCoinsArePolledTheLastMinutesCountDownAndQuittingSettles() throws Exception {
        GameActivity game = openGame("13900000102", "标准型 A");
        GameBinding b = game.getBinding();
        assertTrue("not entered", LoginTest.await(() -> entered(game)));
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(57)));
        play(Duration.ofSeconds(2));
        assertTrue(LoginTest.await(() -> b.tvCountDownHint.length() > 0));
        assertEquals(View.VISIBLE, b.countDownLayout.getVisibility());
        assertEquals(View.VISIBLE, b.llCoinHint.getVisibility());
        play(Duration.ofSeconds(6));
        assertEquals(View.GONE, b.countDownLayout.getVisibility());

        CoinInfo first = game.getCoinInfo();
        play(Duration.ofSeconds(60));
        assertTrue("no second fetch", LoginTest.await(() -> game.getCoinInfo() != first));

        b.rlGamePlayNetwork.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnQuit).performClick();
        LoginTest.shown(CommonDialog.class).findViewById(R.id.right).performClick();
        assertTrue(game.isFinishing());
        play(Duration.ofSeconds(2));
        assertTrue("no settlement", LoginTest.await(() -> LoginTest.shown(GameExitDialog.class) != null));
        assertTrue(StreamPlayTest.await(() -> logged("instance " + game.getMCId() + " stopped") == 1));
    }

    /** The soft keyboard's key goes to the instance; Back goes to the cloud until the stream has ended, then leaves. */
    @Test
    public void aKeyboardKeyReachesTheServiceAndBackLeavesOnceTheStreamEnds() throws Exception {
        GameActivity game = openGame("13900000103", "标准型 A");
        typeA(game.getBinding());

        game.onBackPressed();
        assertFalse(game.isFinishing());
        TestServer.play.releaseInstance(game.getMCId());
        assertTrue("stream not ended", StreamPlayTest.await(() -> !game.isBackKeyForwarded()));
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
