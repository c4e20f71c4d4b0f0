package com.privilin.cloudpc.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privilin.cloudpc.android.dialog.CommonOneButtonDialog;
import com.privilin.cloudpc.android.dialog.QueueDialog;
import com.privilin.cloudpc.android.dialog.SignDayDialog;
import com.privilin.cloudpc.android.ui.GameActivity;
import com.privilin.cloudpc.android.ui.GameZoneActivity;
import com.privilin.cloudpc.android.ui.MainActivity;
import com.privilin.cloudpc.android.ui.UserVerifyActivity;
import com.privilin.cloudpc.android.ui.fragment.HomeFragment;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.rtc.widgets.beans.RtcWebSocketClient;
import com.privilin.hmcp.rtc.widgets.RtcTextureViewRenderer;
import com.privilin.hmcp.widgets.HmcpVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.webrtc.haima.HmRtcGlobalConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.veltefen.GamePlayController;
import app.veltefen.PrefsStore;
import app.veltefen.UserSession;
import stubs.sdk.CloudPlayServer;

/** Starting a computer or a game runs through the SDK against the cloud-play stand-in and opens GameActivity on the first frame. */
@RunWith(RobolectricTestRunner.class)
public class StreamPlayTest extends StandInServers {
    @Before
    public void freshInstall() {
        newInstall();
    }

    /**
     * A fresh install for each play: the app's and the SDK's singletons (its cached cid) and the screens that its static
     * event bus holds (never destroyed by a Robolectric test) outlive a test; the last install's session ends, as the SDK plays one at a time.
     */
    public static void newInstall() {
        try {
            java.lang.reflect.Field subscribers = util.DialogRegistry.class.getDeclaredField("subscribers");
            subscribers.setAccessible(true);
            ((java.util.List<?>) subscribers.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (GamePlayController.instance != null && GamePlayController.instance.videoView != null) {
            GamePlayController.instance.videoView.release();
            GamePlayController.instance.videoView.onDestroy();
        }
        HmcpRequest.getInstance(RuntimeEnvironment.getApplication()).clearCloudId();
        PrefsStore.instances.clear();
        UserSession.instance = new UserSession();
        GamePlayController.instance = null;
        PrefsStore.getInstance("spInfo").prefs.edit().clear().putBoolean("SP_AGREE_PROTOCOL", true).commit();
        PrefsStore.getInstance("clearPadSpInfo").prefs.edit().clear().commit();
    }

    /** Runs the main looper, its clock following real time, until the condition holds (at most 20 s). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    static Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in, takes the daily sign-in coins and verifies the real name, all through the app's screens; returns the main screen. */
    public static MainActivity signedInAndVerified(String phone) throws Exception {
        Intent main = LoginTest.logIn(phone);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        SignDayDialog sign = new SignDayDialog(activity, activity.getViewModel());
        sign.show();
        sign.findViewById(R.id.btn_sign).performClick();
        assertTrue("no sign-in coins", await(() -> sign.getPendingCoins() > 0));

        UserVerifyActivity verify = Robolectric.buildActivity(UserVerifyActivity.class).setup().get();
        ((TextView) verify.findViewById(R.id.et_name)).setText("张三");
        ((TextView) verify.findViewById(R.id.et_id_card)).setText(idCard(phone));
        verify.findViewById(R.id.btn_confirm).performClick();
        assertTrue("real name not verified", await(() -> verify.findViewById(R.id.ll_verify_success).getVisibility() == View.VISIBLE));
        return activity;
    }

    /** An ID card number of its own for each phone (the server limits how often one number is bound), with its check digit. */
    static String idCard(String phone) {
        String base = "11010519491231" + phone.substring(phone.length() - 3);
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (base.charAt(i) - '0') * weights[i];
        return base + "10X98765432".charAt(sum % 11);
    }

    /** The view showing text under root, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), part)) return true;
        }
        return false;
    }

    /** The card (item view) that shows text and has a start button, once it is shown. */
    static View card(Activity activity, String text) throws InterruptedException {
        View[] card = new View[1];
        assertTrue("no card for " + text, await(() -> {
            View v = find(activity.getWindow().getDecorView(), text);
            while (v != null && v.findViewById(R.id.btn_start) == null) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            return (card[0] = v) != null;
        }));
        return card[0];
    }

    /** The game zone from the home screen's More, once it knows the user's status (a tap before that has no status to check). */
    static GameZoneActivity openGameZone(MainActivity main) throws InterruptedException {
        View more = main.findViewById(R.id.btn_game_zone_more);
        assertTrue(await(() -> more.getVisibility() == View.VISIBLE));
        more.performClick();
        GameZoneActivity zone = open(GameZoneActivity.class, started());
        assertTrue("no user status", await(() -> zone.getGameStatus() != null));
        return zone;
    }

    /** Opens the activity the app started, as the system would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A running play session for other tests to build on: a new account with coins and a verified real
     * name starts the computer of that name on the home screen; returns GameActivity, opened on the first frame.
     */
    public static GameActivity playComputer(String phone, String computerName) throws Exception {
        MainActivity main = signedInAndVerified(phone);
        card(main, computerName).findViewById(R.id.btn_start).performClick();
        return open(GameActivity.class, started());
    }

    static boolean contains(View view, Class<?> type) {
        if (type.isInstance(view)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (contains(((ViewGroup) view).getChildAt(i), type)) return true;
        }
        return false;
    }

    static void assertStreaming(GameActivity game) {
        HmcpVideoView video = GamePlayController.getInstance(game).videoView;
        assertEquals(game.findViewById(R.id.gesture_panel), video.getParent());
        assertTrue("no stream view", contains(video, RtcTextureViewRenderer.class));
        assertTrue(TestServer.play.log().stream().anyMatch(l -> l.endsWith("answer taken")));
        assertTrue(TestServer.play.log().stream().anyMatch(l -> l.contains("data channel PrivilinInput open")));
    }

    @Test
    public void anX86ComputerFromTheHomeScreenOpensGameActivityOnTheFirstFrame() throws Exception {
        GameActivity game = playComputer("13900000081", "标准型 A");
        assertStreaming(game);
    }

    /** The threads of the SDK's signal socket clients now running. */
    static Set<Thread> signalThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("RtcWebSocketClient")).collect(Collectors.toSet());
    }

    /** A start tapped while the home screen's SDK init is still pending inits again: both callers get the result. */
    @Test
    public void aSecondInitWhileTheFirstIsPendingAnswersBothCallers() throws Exception {
        Bundle params = new Bundle();
        params.putString(HmcpManager.ACCESS_KEY_ID, HomeFragment.DEFAULT_BID);
        params.putString(HmcpManager.CHANNEL_ID, HomeFragment.DEFAULT_CHANNEL_ID);
        String[] results = new String[2];
        for (int i = 0; i < 2; i++) {
            int n = i;
            HmcpManager.getInstance().init(params, RuntimeEnvironment.getApplication(), new OnInitCallBackListener() {
                public void fail(String message) {
                    results[n] = "fail " + message;
                }

                public void success() {
                    results[n] = "ok";
                }
            });
        }
        assertTrue("no result for both", await(() -> results[0] != null && results[1] != null));
        assertEquals("ok", results[0]);
        assertEquals("ok", results[1]);
    }

    /** Quitting releases the player, which stops the instance (actId 203). */
    @Test
    public void anArmComputerFromTheHomeScreenOpensGameActivityOnTheFirstFrame() throws Exception {
        GameActivity game = playComputer("13900000082", "高性能 B");
        assertStreaming(game);
        String cid = game.getMCId();

        game.releaseAndFinish();
        assertTrue(await(() -> TestServer.play.log().contains("instance " + cid + " stopped")));
        assertTrue(game.isFinishing());
    }

    /** The V2 signal socket's client, as the player makes one for each signal url, ends its thread once disconnected. */
    @Test
    public void aSignalClientEndsItsThreadOnceDisconnected() throws Exception {
        Set<Thread> threads = signalThreads();
        RtcWebSocketClient client = new RtcWebSocketClient(RuntimeEnvironment.getApplication(), TestServer.play.url() + "/signal?cid=1",
                new RtcWebSocketClient.RtcWebSocketConnectOptions(), null);
        Thread thread = signalThreads().stream().filter(t -> !threads.contains(t)).findFirst().get();

        client.disconnect();
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    /** S4: an instance of the old signalling (data file "signalling": "v1") is joined over Socket.IO at its signalServerUrl. */
    @Test
    public void anArmComputerWithTheV1SignallingPlaysOverSocketIo() throws Exception {
        Path v1 = Files.createTempFile("cloud-play", ".json");
        Files.writeString(v1, Files.readString(Path.of(CloudPlayServer.DATA_FILE)).replace("\"arm\",", "\"arm\", \"signalling\": \"v1\","));
        TestServer.startPlay(server, new CloudPlayServer(v1));
        try {
            GameActivity game = playComputer("13900000201", "高性能 B");
            assertStreaming(game);
            assertTrue(TestServer.play.log().contains("/socket.io/ ? <- 42[\"join\",{\"roomId\":\"" + game.getMCId() + "-1\"}]"));
            assertTrue(TestServer.play.log().stream().anyMatch(l -> l.startsWith("signal " + game.getMCId() + " -> 42[\"offer\"")));
            assertTrue(TestServer.play.log().stream().anyMatch(l -> l.startsWith("/socket.io/ " + game.getMCId() + " <- 42[\"answer\"")));
        } finally {
            TestServer.startPlay(server, new CloudPlayServer());
        }
    }

    /** Another account on the same tablet: the SDK asks for the first account's cached cid, the service refuses it. */
    @Test
    public void anotherUsersCidIsRefusedWithTheErrorDialog() throws Exception {
        playComputer("13900000084", "标准型 A");
        MainActivity main = signedInAndVerified("13900000085");
        card(main, "标准型 A").findViewById(R.id.btn_start).performClick();

        assertTrue("no error dialog", await(() -> {
            CommonOneButtonDialog dialog = LoginTest.shown(CommonOneButtonDialog.class);
            return dialog != null && shows(dialog.getWindow().getDecorView(), CloudPlayServer.CID_REFUSED);
        }));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The sample game's instance has a queue in the data file: its dialog shows, then the game plays. */
    @Test
    public void aGameFromTheGameZoneQueuesThenOpensGameActivity() throws Exception {
        GameZoneActivity zone = openGameZone(signedInAndVerified("13900000083"));
        card(zone, "示例游戏").findViewById(R.id.btn_start).performClick();
        assertTrue("no queue dialog", await(() -> LoginTest.shown(QueueDialog.class) != null));
        GameActivity game = open(GameActivity.class, started());

        assertStreaming(game);
        assertTrue(TestServer.play.log().stream().anyMatch(l -> l.contains("operation 45")));
    }

    /**
     * The game menu's record audio (x86, an integrator's "app" record mode, audio upload on in the service's config) sends the
     * tablet's microphone over the peer connection until it is switched off; a next config without the key turns the upload off.
     */
    @Test
    public void recordAudioSendsTheMicrophoneToTheInstanceUntilSwitchedOff() throws Exception {
        Constants.CONFIG_RECORD_MODE = Constants.RECORD_MODE_APP;
        Path audioOn = Files.createTempFile("cloud-play", ".json");
        Files.writeString(audioOn, Files.readString(Path.of(CloudPlayServer.DATA_FILE))
                .replace("\"setDataInfo\": [", "\"setDataInfo\": [{\"k\": \"rtc_upload_audio_on\", \"v\": \"enable:1\"}, "));
        TestServer.startPlay(server, new CloudPlayServer(audioOn));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (byte) 0x5a);
                return size;
            }
        });
        try {
            GameActivity game = playComputer("13900000089", "标准型 A");
            game.toggleRecordAudio(true);
            assertTrue("no audio", await(() -> audioFrames() > 0));
            assertTrue(TestServer.play.log().stream().anyMatch(l -> l.contains(" audio <- binary 640 bytes 5a5a5a")));

            game.toggleRecordAudio(false);
            Thread.sleep(300);
            long sent = audioFrames();
            Thread.sleep(300);
            assertEquals(sent, audioFrames());

            HmRtcGlobalConfig.setHmNewRtcConfig(new HashMap<>()); // as the SDK takes and applies the next session's config
            HmRtcGlobalConfig.parseHmNewRtcConfig(game.getMCId());
            assertFalse(HmRtcGlobalConfig.rtc_upload_audio_on);
        } finally {
            Constants.CONFIG_RECORD_MODE = Constants.RECORD_MODE_SDK;
            TestServer.startPlay(server, new CloudPlayServer());
            ShadowAudioRecord.clearSource();
        }
    }

    static long audioFrames() {
        return TestServer.play.log().stream().filter(l -> l.contains(" audio <- binary")).count();
    }
}
