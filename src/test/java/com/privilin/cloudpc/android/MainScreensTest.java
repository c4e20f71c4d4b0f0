package com.privilin.cloudpc.android;

import static com.privilin.cloudpc.android.LoginTest.await;
import static com.privilin.cloudpc.android.LoginTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privilin.cloudpc.android.dialog.CommonDialog;
import com.privilin.cloudpc.android.dialog.GameEndingDialog;
import com.privilin.cloudpc.android.dialog.GeneralNoticeDialog;
import com.privilin.cloudpc.android.dialog.NewUserRewardDialog;
import com.privilin.cloudpc.android.dialog.PayQrCodeDialog;
import com.privilin.cloudpc.android.dialog.QrCodeDialog;
import com.privilin.cloudpc.android.dialog.SignDayDialog;
import com.privilin.cloudpc.android.dialog.WeBuffGuideDialog;
import com.privilin.cloudpc.android.network.entity.CloudComputer;
import com.privilin.cloudpc.android.ui.EmptyFragmentActivity;
import com.privilin.cloudpc.android.ui.GameActivity;
import com.privilin.cloudpc.android.ui.GameZoneActivity;
import com.privilin.cloudpc.android.ui.MainActivity;
import com.privilin.cloudpc.android.ui.PayCenterActivity;
import com.privilin.cloudpc.android.ui.fragment.PayFragment;
import com.privilin.cloudpc.android.ui.fragment.WeBuffFeeDialogFragment;
import com.privilin.cloudpc.android.widget.MenuPopUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;

import app.ui.adapter.ComputerGroupAdapter;


/** The main screen's start-up pop-ups and sign-in, home computers and video preview, game zone, pay centre. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest extends StandInServers {
    @Before
    public void freshInstall() {
        // Runs LoginTest's reset on a throwaway instance, so both classes start from the same
        // fresh install with the protocol accepted.
        new LoginTest().freshInstall();
    }

    /** Logs a new account in through the login screen and opens the main screen as login does. */
    static MainActivity main(String phone) throws Exception {
        // The intent the login started is passed on to the main screen, so extras such as
        // key_is_form_login reach it as after a real login.
        return open(MainActivity.class, LoginTest.logIn(phone));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        LoginTest.assertStarts(type, intent);
        // The assertion comes first, so a wrong target fails with the expected name instead of
        // building the wrong activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Dialog> T awaitShown(Class<T> type) throws InterruptedException {
        // The dialog's simple name is the failure message. The lookup runs again after await
        // because the lambda cannot return the dialog it found.
        assertTrue(type.getSimpleName() + " not shown", await(() -> shown(type) != null));
        return shown(type);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper (the app's polls and delays) for that long while the server answers in real time. */
    static void idleFor(long millis) throws InterruptedException {
        // Each step advances the looper's clock by 100 ms but sleeps only 20 ms of real time.
        // idleFor(4500) therefore runs 45 steps: 4.5 s of the app's delayed work in about 0.9 s,
        // with real time left for the server's replies.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A cloud API call as the logged-in user. */
    static JsonObject api(String path, String json) throws Exception {
        // Posts straight to the server, bypassing the app's client. The Authorization header
        // carries the current session's raw token, so a login must come first.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", LoginTest.token());
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status. A reply whose code is not 0 fails the
        // assertion, with the whole body as message.
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply = new JsonParser().parse(body).getAsJsonObject();
        assertEquals(body, 0, reply.get("code").getAsInt());
        // A result that is not a JSON object comes back as null, so callers that read fields rely
        // on an object being there.
        return reply.get("result").isJsonObject() ? reply.getAsJsonObject("result") : null;
    }

    /** Starts a cloud PC and enters it, as the streaming screen does once it plays. */
    static String startComputer(String id) throws Exception {
        // play returns the session's cid and ctoken, and into needs both, so the two calls must
        // run in this order.
        JsonObject play = api("/cloud/game/play", "{\"cloudComputerId\": \"" + id + "\"}");
        String cid = play.get("cid").getAsString();
        api("/cloud/game/into", "{\"cid\": \"" + cid + "\", \"ctoken\": \"" + play.get("ctoken").getAsString() + "\"}");
        return cid;
    }

    static long coins() throws Exception {
        // The balance as the server holds it, independent of what any screen shows.
        return api("/cloud/user/coin", "{}").get("remainCoin").getAsLong();
    }

    /** The item view of the nested computer grid (ComputerCardAdapter) of the first group: computer 102. */
    static View nestedComputer(MainActivity main) throws InterruptedException {
        assertTrue(await(() -> shownComputer(main) != null));
        return shownComputer(main);
    }

    /** That item view as now shown (a refresh of the list binds new ones), or null. */
    static View shownComputer(MainActivity main) {
        RecyclerView groups = main.findViewById(R.id.rv_computer_group);
        // Any link of this chain can be missing while the list loads or rebinds. A missing link
        // yields null, so await keeps polling instead of throwing.
        View row = groups == null ? null : groups.getLayoutManager().findViewByPosition(0);
        RecyclerView grid = row == null ? null : row.findViewById(R.id.rv_list);
        return grid != null && grid.getChildCount() > 0 ? grid.getChildAt(0) : null;
    }

    /** The button of that text on the nested computer's item, once shown. */
    static View computerButton(MainActivity main, int text) throws InterruptedException {
        // Waits for both the item and a visible view with that text, since the item can be shown
        // before the wanted button is.
        assertTrue(StreamPlayTest.await(() -> shownComputer(main) != null && withText(shownComputer(main), main.getString(text)) != null));
        return withText(shownComputer(main), main.getString(text));
    }

    static View withText(View root, String text) {
        // Searches depth-first in child order, and only a shown TextView with exactly that text
        // matches. Button extends TextView, so buttons are found by their labels.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void startUpPopUpsShowInTurnAfterTheFirstLogin() throws Exception {
        MainActivity main = main("13900000001");
        // Waits for the web buff info to load before checking ll_we_buff and its status text in
        // the navigation bar.
        assertTrue(await(() -> main.getWebBuffInfo() != null));
        View bar = main.findViewById(R.id.ll_main_navigationbar);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ll_we_buff).getVisibility());
        assertEquals("开通微脑后进入云电脑时自动执行常用命令。", text(bar, R.id.tv_we_buff_status));

        // The dialogs open one after another: closing the notice brings the guide, confirming the
        // guide brings the reward, and closing the reward brings sign-in.
        GeneralNoticeDialog notice = awaitShown(GeneralNoticeDialog.class);
        notice.findViewById(R.id.iv_close).performClick();
        WeBuffGuideDialog guide = awaitShown(WeBuffGuideDialog.class);
        guide.findViewById(R.id.tv_confirm).performClick();
        assertFalse(guide.isShowing());
        NewUserRewardDialog reward = awaitShown(NewUserRewardDialog.class);
        // The reward dialog shows 20 and the server balance is 20, so the reward was credited, not
        // only displayed.
        assertEquals("20", text(reward.getWindow().getDecorView(), R.id.tv_view_num));
        assertEquals(20, coins());
        reward.findViewById(R.id.iv_close).performClick();
        assertNotNull(awaitShown(SignDayDialog.class));

        // A second start of the main screen shows no guide and no reward again.
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second main screen for the same account gets one second of looper time, after which
        // neither the guide nor the reward may be showing.
        idleFor(1000);
        assertNull(shown(WeBuffGuideDialog.class));
        assertNull(shown(NewUserRewardDialog.class));
    }

    @Test
    public void signInAddsTheDaysCoinsOnceADay() throws Exception {
        MainActivity main = main("13900000002");
        View bar = main.findViewById(R.id.ll_main_navigationbar);
        // The balance starts at 20, from the new-user reward, before the sign-in.
        assertTrue(await(() -> text(bar, R.id.tv_coin_total).equals("20")));
        bar.findViewById(R.id.btn_sign_in).performClick();
        SignDayDialog sign = awaitShown(SignDayDialog.class);
        View button = sign.findViewById(R.id.btn_sign);
        // Clicked only once enabled; the second half of the test shows the button stays disabled
        // after the day is signed.
        assertTrue(await(button::isEnabled));

        button.performClick();

        assertTrue(await(() -> sign.binding.coinLayout.isShown()));
        // The day's reward is 1 coin, taking the bar's total from 20 to 21, and the bar's button
        // switches to the signed text.
        assertEquals("1", sign.binding.coinText.getText().toString());
        assertTrue(await(() -> text(bar, R.id.tv_coin_total).equals("21")));
        assertEquals(main.getString(R.string.sign_day_btn_signed), text(bar, R.id.btn_sign_in));

        // The same day the dialog offers no sign button, and a forced second try is refused.
        idleFor(2000);
        bar.findViewById(R.id.btn_sign_in).performClick();
        SignDayDialog again = awaitShown(SignDayDialog.class);
        View second = again.findViewById(R.id.btn_sign);
        assertTrue(await(() -> !second.isEnabled()));
        assertEquals(main.getString(R.string.sign_day_btn_signed), ((TextView) second).getText().toString());
        // performClick calls the click listener even on a disabled view, so this tries a second
        // sign-in directly. The balance must stay at 21, and no coin layout may appear.
        second.performClick();
        idleFor(1000);
        assertFalse(again.binding.coinLayout.isShown());
        assertEquals(21, coins());
    }

    /** A computer left running is entered again on its stream, its played time going on from the reconnect's; Shut down releases its instance. */
    @Test
    public void aRunningComputerIsEnteredByEnterAndShutDownByShutDown() throws Exception {
        // StreamPlayTest's reset and the release of the shared menu pop-up singleton keep state
        // from earlier tests out of this one.
        StreamPlayTest.newInstall();
        MenuPopUtils.getInstance().releasePop();
        MainActivity main = StreamPlayTest.signedInAndVerified("13900000003");
        // btn_start on the first nested computer opens the game screen. Its cid is kept to check
        // that Enter later reconnects to the same instance.
        nestedComputer(main).findViewById(R.id.btn_start).performClick();
        GameActivity game = StreamPlayTest.open(GameActivity.class, StreamPlayTest.started());
        String cid = game.getMCId();
        leaveRunning(game);

        // Half an hour later the reconnect answers a running time of over 30 minutes.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(30)));
        try {
            computerButton(main, R.string.enter).performClick();
            game = StreamPlayTest.open(GameActivity.class, StreamPlayTest.started());
        } finally {
            server.setClock(Clock.systemDefaultZone());
        }
        StreamPlayTest.assertStreaming(game);
        assertEquals(cid, game.getMCId());
        long played = playedSeconds(game);
        // 30 minutes is 1800 seconds, the least the reconnect's played time may show.
        assertTrue(played + " s", played >= 30 * 60);
        // playedSeconds leaves the menu open, so it is dismissed before the next reading and again
        // before leaving.
        MenuPopUtils.getInstance().dismissPop();
        Thread.sleep(3000); // the menu counts the wall clock
        long again = playedSeconds(game);
        // Three seconds of wall clock must add at least 3 to the shown time.
        assertTrue(played + " s, then " + again + " s", again >= played + 3);
        MenuPopUtils.getInstance().dismissPop();
        leaveRunning(game);

        // With the computer still running, the item offers close_cloud_computer. The
        // confirmation's right button shuts the computer down, and GameEndingDialog follows.
        computerButton(main, R.string.close_cloud_computer).performClick();
        shown(CommonDialog.class).findViewById(R.id.right).performClick();
        assertNotNull(awaitShown(GameEndingDialog.class));
        // The server's play log must record this instance as stopped, and the user status must
        // list no cid afterwards.
        assertTrue(StreamPlayTest.await(() -> TestServer.play.log().contains("instance " + cid + " stopped")));
        assertTrue(api("/cloud/user/status", "{}").get("cid").getAsString().isEmpty());
    }

    /** Menu, "Leave, keep it running": the home screen comes back with the computer still running. */
    static void leaveRunning(GameActivity game) {
        // Clicking rlGamePlayNetwork opens the menu as a popup window. Its btnCloseDesk is the
        // leave choice, and the game screen must finish.
        game.getBinding().rlGamePlayNetwork.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnCloseDesk).performClick();
        assertTrue(game.isFinishing());
    }

    /** The played time that the game screen's menu shows (Played: hh:mm:ss), in seconds. */
    static long playedSeconds(GameActivity game) {
        game.getBinding().rlGamePlayNetwork.performClick();
        String shown = text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tvUsedGameTime);
        // The last eight characters are hh:mm:ss, whatever label precedes them. For example,
        // 00:31:05 gives 0*3600 + 31*60 + 5 = 1865 seconds.
        String[] hms = shown.substring(shown.length() - 8).split(":");
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    /** A computer that the service sends without price rules shows no rate, first in its group or in its grid. */
    @Test
    public void aComputerWithoutPriceRulesShowsNoRate() throws Exception {
        MainActivity main = main("13900000009");
        nestedComputer(main);
        RecyclerView groups = main.findViewById(R.id.rv_computer_group);
        ComputerGroupAdapter adapter = (ComputerGroupAdapter) groups.getAdapter();
        // Empties the rule list of every computer in the first group, and notifyDataSetChanged
        // then rebinds the rows.
        for (CloudComputer computer : adapter.groups.get(0).getDetails()) computer.setRuleRespList(new ArrayList<>());
        adapter.notifyDataSetChanged();
        // A manual measure and a 1280 by 2000 layout attach the rebound rows, so the first one can
        // be found by position.
        groups.measure(0, 0);
        groups.layout(0, 0, 1280, 2000);

        View row = groups.getLayoutManager().findViewByPosition(0);
        // Both the group row's tv_rule and the grid item's tv_num must be empty strings, not a
        // zero rate.
        assertEquals("", text(row, R.id.tv_rule));
        assertEquals("", text(nestedComputer(main), R.id.tv_num));
    }

    @Test
    public void aComputerWithAVideoOpensItsPreviewAndPreparesIt() throws Exception {
        MainActivity main = main("13900000004");

        // A click on the item itself, not on one of its buttons, opens the preview.
        nestedComputer(main).performClick();

        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("VideoDetailDialog") != null));
        DialogFragment video = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("VideoDetailDialog");
        assertTrue(await(() -> video.getDialog() != null && video.getDialog().findViewById(R.id.player_view) != null));
        Player player = ((PlayerView) video.getDialog().findViewById(R.id.player_view)).getPlayer();
        // The player must be given the server's /media/preview.mp4 and must reach ready or ended
        // with no error, so the file was fetched and prepared.
        assertEquals(server.url() + "/media/preview.mp4", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(await(() -> player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED));
        assertNull(player.getPlayerError());

        video.getDialog().findViewById(R.id.iv_close).performClick();
        // The close icon must remove the fragment from the manager, not only hide its dialog.
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("VideoDetailDialog") == null));
    }

    @Test
    public void theGameZoneListsTheGamesAndSendsAnAccountWithoutCoinsToPay() throws Exception {
        // A verified account passes the game zone's real-name check; its coins go on a cloud PC for a day.
        StreamPlayTest.signedInAndVerified("13900000005");
        // Only the shutdown call runs under the day-later clock, so the server charges a full day
        // of use and the balance reaches 0.
        String cid = startComputer("201");
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(1)));
        try {
            api("/cloud/game/shutdown", "{\"cid\": \"" + cid + "\"}");
        } finally {
            server.setClock(Clock.systemDefaultZone());
        }
        assertEquals(0, coins());
        // The new main screen is built without an intent, once the balance is 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(await(() -> text(main.findViewById(R.id.nav_host_fragment), R.id.tv_game_area_name).equals("云游戏专区")));

        main.findViewById(R.id.btn_game_zone_more).performClick();
        GameZoneActivity zone = open(GameZoneActivity.class, LoginTest.nextStartedActivity());
        assertEquals("云游戏专区", text(zone.getWindow().getDecorView(), R.id.title_text));
        assertTrue(await(() -> withText(zone.getWindow().getDecorView(), "示例游戏") != null));
        // The start button is clicked only after the zone has its game status.
        assertTrue(await(() -> zone.getGameStatus() != null));
        withText(zone.getWindow().getDecorView(), zone.getString(R.string.game_zone_start)).performClick();

        CommonDialog pay = awaitShown(CommonDialog.class);
        // With no coins, starting a game asks the user to buy. Confirming opens the pay centre
        // with KEY_PAY_FROM set to 1; the default of 0 would show the extra is missing.
        assertEquals(zone.getString(R.string.go_buy_alert), text(pay.getWindow().getDecorView(), R.id.title));
        pay.findViewById(R.id.right).performClick();
        Intent payCenter = LoginTest.nextStartedActivity();
        LoginTest.assertStarts(PayCenterActivity.class, payCenter);
        assertEquals(1, payCenter.getIntExtra("KEY_PAY_FROM", 0));
    }

    /** The QR dialogs (PayQrCodeDialog and QrCodeDialog share the layout): a code is shown, polled unpaid, then paid. */
    static void payByQrCode(Dialog qr) throws Exception {
        View root = qr.getWindow().getDecorView();
        // Waits until the QR image is shown with a drawable before the polls are counted.
        assertTrue(await(() -> root.findViewById(R.id.iv_qr_code).isShown()));
        assertNotNull(((ImageView) root.findViewById(R.id.iv_qr_code)).getDrawable());
        idleFor(4500); // two polls
        // Before payment the result layout stays hidden and the dialog stays open.
        assertFalse(root.findViewById(R.id.layout_pay_result).isShown());
        assertTrue(qr.isShowing());

        // markPaid must succeed for the latest order, and the dialog's next poll then sees it as
        // paid.
        assertTrue(server.markPaid(server.lastOrderId()));

        // Each round moves the looper's clock 400 ms on top of await's own idle, so the app's
        // delayed polls fire without waiting in real time.
        assertTrue(await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return root.findViewById(R.id.layout_pay_result).isShown();
        }));
        assertEquals(qr.getContext().getString(R.string.pay_result_success), text(root, R.id.tv_pay_result));
    }

    @Test
    public void aPayCentreQrOrderStaysUnpaidUntilPaidThenTheBalanceGrows() throws Exception {
        MainActivity main = main("13900000006");
        main.findViewById(R.id.btn_primary).performClick();
        PayCenterActivity payCenter = open(PayCenterActivity.class, LoginTest.nextStartedActivity());
        // Two coin packages and a balance of 20 must be loaded before paying.
        assertTrue(await(() -> payCenter.coinListAdapter.getData().size() == 2));
        assertTrue(await(() -> text(payCenter.binding.contentScroll, R.id.tv_coin_balance).equals("20")));

        // Alipay is chosen before sll_pay is clicked, which opens the PayQrCodeDialog.
        payCenter.findViewById(R.id.iv_alipay).performClick();
        payCenter.findViewById(R.id.sll_pay).performClick();
        payByQrCode(awaitShown(PayQrCodeDialog.class));

        // The balance goes from 20 to 80, so the paid package adds 60 coins.
        assertEquals(80, coins());
        assertTrue(await(() -> text(payCenter.binding.contentScroll, R.id.tv_coin_balance).equals("80")));
    }

    static EmptyFragmentActivity host(Class<?> fragment) {
        // The fragment class travels as a Serializable extra, under the key taken from the
        // activity's companion object.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EmptyFragmentActivity.class)
                .putExtra(EmptyFragmentActivity.Companion.getEXTRA_FRAGMENT_TYPE(), fragment);
        return Robolectric.buildActivity(EmptyFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void payFragmentTopsUpByQrCodeInTheFragmentHost() throws Exception {
        LoginTest.assertStarts(MainActivity.class, LoginTest.logIn("13900000007"));
        EmptyFragmentActivity activity = host(PayFragment.class);
        RecyclerView fees = activity.findViewById(R.id.fee_recycler);
        // Two fee options must load. The measure and the 1280 by 800 layout then bind the first
        // row, so it can be read by position.
        assertTrue(await(() -> fees.getAdapter() != null && fees.getAdapter().getItemCount() == 2));
        fees.measure(0, 0);
        fees.layout(0, 0, 1280, 800);
        assertEquals("¥12", text(fees.getLayoutManager().findViewByPosition(0), R.id.tv_original_price)); // 1200 cents, as the price shows

        activity.findViewById(R.id.pay_button).performClick();
        payByQrCode(awaitShown(QrCodeDialog.class));

        // After the pay_button order is paid, the balance is 80, the same as in the pay-centre
        // test.
        assertEquals(80, coins());
    }

    @Test
    public void weBuffFeeBuysWeBuffTimeByAlipayInTheFragmentHost() throws Exception {
        LoginTest.assertStarts(MainActivity.class, LoginTest.logIn("13900000008"));
        // A new account has no web buff time, so its expireTime is 0.
        assertEquals(0, api("/cloud/webuff/info", "{}").get("expireTime").getAsLong());
        EmptyFragmentActivity activity = host(WeBuffFeeDialogFragment.class);
        // The fee fragment shows a price of 15 once it has loaded.
        assertTrue(await(() -> text(activity.getWindow().getDecorView(), R.id.tv_price).equals("15")));

        activity.findViewById(R.id.iv_alipay).performClick();
        activity.findViewById(R.id.sll_pay).performClick();
        payByQrCode(awaitShown(PayQrCodeDialog.class));

        // After payment the expiry on the server lies in the future.
        assertTrue(api("/cloud/webuff/info", "{}").get("expireTime").getAsLong() > System.currentTimeMillis());
    }
}
