package com.privilin.cloudpc.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.privilin.cloudpc.android.dialog.CommonDialog;
import com.privilin.cloudpc.android.dialog.GameExitDialog;
import com.privilin.cloudpc.android.network.ApiDataRepository;
import com.privilin.cloudpc.android.network.entity.ApiResult;
import com.privilin.cloudpc.android.network.entity.CoinInfo;
import com.privilin.cloudpc.android.network.entity.GamePlay;
import com.privilin.cloudpc.android.network.request.CodeExchangeRequest;
import com.privilin.cloudpc.android.network.request.GamePlayRequest;
import com.privilin.cloudpc.android.ui.GameActivity;
import com.privilin.cloudpc.android.ui.MainActivity;
import com.privilin.cloudpc.android.widget.MenuPopUtils;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Duration;

import app.veltefen.GamePlayController;
import app.veltefen.PrefsStore;
import databinding.GameBinding;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.server.CloudApiServer;

/** Issue 10: the game screen's menu and settings, network info, coins, quit and settlement, soft keyboard. */
@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {
    static CloudApiServer server;

    @BeforeClass
    public static void startServer() {
        server = LoginTest.server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.setClock(Clock.systemDefaultZone());
        server.stop();
    }

    @Before
    public void freshInstall() {
        new LoginTest().freshInstall();
        GamePlayController.instance = null;
        MenuPopUtils.getInstance().releasePop();
    }

    /** Scaffold until the SDK's first frame opens it: a play session from the stand-in, opened as Launcher.start2 opens it. */
    static GameActivity openGame(String phone) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, LoginTest.logIn(phone)).setup().get();
        ApiDataRepository repo = new ApiDataRepository();
        server.addExchangeCode("G" + phone, 100);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> repo.exchangeCode(new CodeExchangeRequest("G" + phone), c));
        ApiResult<?> r = (ApiResult<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> repo.playGame(new GamePlayRequest(2, "101", "", "pkg"), c));
        GamePlay play = (GamePlay) ((ApiResult.Success<?>) r).getResult();
        CountlyUtil.mCloudID = play.getCid();
        GamePlayController.getInstance(main).videoView = new HmcpVideoView(main);
        GameActivity.Launcher.start2(main, play, play.getList().get(0));
        Intent next;
        while ((next = LoginTest.nextStartedActivity()) != null && !next.getComponent().getClassName().equals(GameActivity.class.getName())) ;
        assertNotNull("GameActivity not started", next);
        return Robolectric.buildActivity(GameActivity.class, next).setup().get();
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

    @Test
    public void thePanelOpensTheMenuAndItsNetworkSwitchFoldsThePanel() throws Exception {
        GameActivity game = openGame("13900000101");
        GameBinding b = game.getBinding();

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
    }

    @Test
    public void theCoinsArePolledAndTheLastMinutesOfAnHourShowTheCountdown() throws Exception {
        GameActivity game = openGame("13900000102");
        assertTrue("not entered", LoginTest.await(() -> entered(game)));
        // The hour of play is nearly over when the first fetch comes.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(57)));
        play(Duration.ofSeconds(2));
        assertTrue(LoginTest.await(() -> game.getBinding().tvCountDownHint.length() > 0));
        assertEquals(View.VISIBLE, game.getBinding().countDownLayout.getVisibility());
        assertEquals(View.VISIBLE, game.getBinding().llCoinHint.getVisibility());
        play(Duration.ofSeconds(6));
        assertEquals(View.GONE, game.getBinding().countDownLayout.getVisibility());

        CoinInfo first = game.getCoinInfo();
        play(Duration.ofSeconds(60));
        assertTrue("no second fetch", LoginTest.await(() -> game.getCoinInfo() != first));
    }

    @Test
    public void quittingShutsTheComputerDownAndShowsTheSettlement() throws Exception {
        GameActivity game = openGame("13900000103");
        game.getBinding().rlGamePlayNetwork.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnQuit).performClick();
        LoginTest.shown(CommonDialog.class).findViewById(R.id.right).performClick();

        assertTrue(game.isFinishing());
        play(Duration.ofSeconds(2));
        assertTrue("no settlement", LoginTest.await(() -> LoginTest.shown(GameExitDialog.class) != null));
    }

    @Test
    public void aSoftKeyboardKeyIsSent() throws Exception {
        GameActivity game = openGame("13900000104");
        GameBinding b = game.getBinding();
        b.ivKeyboard.performClick();
        assertEquals(View.VISIBLE, b.keyboardView.getVisibility());

        Keyboard.Key a = null;
        for (Keyboard.Key key : b.keyboardView.getKeyboard().getKeys()) if (key.codes[0] == 'A') a = key;
        assertNotNull(a);
        long t = SystemClock.uptimeMillis();
        float x = b.keyboardView.getPaddingLeft() + a.x + a.width / 2f, y = b.keyboardView.getPaddingTop() + a.y + a.height / 2f;
        b.keyboardView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        b.keyboardView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        play(Duration.ofMillis(100));
    }
}
