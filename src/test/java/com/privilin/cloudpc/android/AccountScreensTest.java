/*
 * Robolectric tests of the account screens, run against the server that StandInServers provides.
 * Before each test, loggedIn performs a fresh install and logs in with a new phone number. Some
 * tests prepare state by calling the server directly with the session token, such as paid orders,
 * consumption records and redeem codes. The tests then start activities or open MainActivity menu
 * entries, find views by id or shown text, and wait for asynchronous loads. RecyclerViews are laid
 * out by hand so they create rows. Each test checks both what the screens show and what the server
 * recorded.
 */
package com.privilin.cloudpc.android;

import static com.privilin.cloudpc.android.LoginTest.await;
import static com.privilin.cloudpc.android.LoginTest.logIn;
import static com.privilin.cloudpc.android.LoginTest.nextStartedActivity;
import static com.privilin.cloudpc.android.LoginTest.assertStarts;
import static com.privilin.cloudpc.android.LoginTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.privilin.cloudpc.android.dialog.CommonDialog;
import com.privilin.cloudpc.android.dialog.CommonOneButtonDialog;
import com.privilin.cloudpc.android.dialog.ExchangeDialog;
import com.privilin.cloudpc.android.dialog.ResetDiskDialog;
import com.privilin.cloudpc.android.ui.AboutUsActivity;
import com.privilin.cloudpc.android.ui.BuildActivity;
import com.privilin.cloudpc.android.ui.ConsumeHistoryActivity;
import com.privilin.cloudpc.android.ui.EmptyFragmentActivity;
import com.privilin.cloudpc.android.ui.FeedBackActivity;
import com.privilin.cloudpc.android.ui.LoginActivity;
import com.privilin.cloudpc.android.ui.MainActivity;
import com.privilin.cloudpc.android.ui.OrderListActivity;
import com.privilin.cloudpc.android.ui.SettingActivity;
import com.privilin.cloudpc.android.ui.UserVerifyActivity;
import com.privilin.cloudpc.android.ui.WebViewActivity;
import com.privilin.cloudpc.android.ui.fragment.CodeExchangeFragment;
import com.privilin.cloudpc.android.ui.fragment.PayFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.veltefen.UserSession;
import util.DialogRegistry;

/** The account screens (orders, consumption, coin rules, redeem, my page, feedback, real name, settings, about, web view). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // a tablet: every entry of the main menu shows
public class AccountScreensTest extends StandInServers {
    /**
     * Used only for freshInstall; the static helpers of LoginTest are imported separately.
     */
    final LoginTest login = new LoginTest();
    /**
     * Static, so the counter carries over between the tests of a run and each login uses a
     * different account.
     */
    static int nextPhone = 0;
    String phone;

    /** A fresh install, logged in with a new phone number. */
    @Before
    public void loggedIn() throws Exception {
        login.freshInstall();
        // %04d pads the counter to four digits: 0 gives 13700000000 and 12 gives 13700000012, both
        // eleven digits. From 10000 on the number grows a digit.
        phone = "1370000" + String.format("%04d", nextPhone++);
        // Setup fails unless the login opens MainActivity.
        assertStarts(MainActivity.class, logIn(phone));
    }

    /** Calls the stand-in server as the logged-in app would (for what a test sets up outside the screens). */
    static JsonObject call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token is read at call time, so requests carry the token of the current test's login.
        c.setRequestProperty("Authorization", UserSession.getToken());
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The whole body is read as UTF-8 and parsed as one JSON object; a non-object reply
        // throws.
        JsonObject reply = new JsonParser().parse(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // Any reply code other than 0 fails the test with the reply text as message, so callers
        // only ever get successful replies.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply;
    }

    /**
     * setup() drives the activity through create, start and resume until visible, so its views
     * exist and its initial loads have begun.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * A new MainActivity on each call, separate from the one the login started.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the visible view that shows text, as a user taps it; fails when none does. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }

    static View find(View view, String text) {
        // Hidden views and their whole subtrees are skipped. The search is depth-first in child
        // order, and the first match wins.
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

    /**
     * The id has to name a TextView, or the cast throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The fragment MainActivity shows after its menu entry is clicked. */
    static Fragment open(MainActivity main, int label) throws InterruptedException {
        // label is a string resource id; the menu entry showing that text is clicked.
        click(main.getWindow().getDecorView(), main.getString(label));
        return shownFragment(main);
    }

    static Fragment shownFragment(MainActivity main) throws InterruptedException {
        Fragment[] shown = new Fragment[1];
        // The one-element array lets the lambda hand the fragment out. The wait holds until the
        // nav host's current fragment exists and has built its view.
        await(() -> (shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment()) != null && shown[0].getView() != null);
        return shown[0];
    }

    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Without a measure and layout pass, a RecyclerView creates no child views, so texts() and
        // getChildAt would find nothing; 1000x2000 leaves room for several rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void ordersAndMyCardsShowAPaidOrder() throws Exception {
        // An order for product 2001 is created through the QR payment call, then marked paid on
        // the server, so both screens below have one paid order to show.
        String orderId = call("/cloud/order/createQr", "{\"assetProductId\": 2001, \"payType\": \"ALIPAY_QR\"}")
                .getAsJsonObject("result").get("orderId").getAsString();
        assertTrue(server.markPaid(orderId));

        OrderListActivity orders = start(OrderListActivity.class);
        // The adapter fills asynchronously; its fields are read directly rather than through
        // views.
        assertTrue(await(() -> orders.orderListAdapter.getItemCount() == 1));
        assertEquals(orderId, orders.orderListAdapter.orderItems.get(0).getOrderNumber());

        MainActivity main = main();
        View page = open(main, R.string.order_manage).getView();
        // The page passes when three things hold together: the hot-card list is visible, the order
        // list holds exactly one row, and the laid-out card rows include the product's name.
        assertTrue(await(() -> page.findViewById(R.id.id_rv_hot_card).getVisibility() == View.VISIBLE
                && ((RecyclerView) page.findViewById(R.id.id_rv)).getAdapter().getItemCount() == 1
                && texts(list(page, R.id.id_rv_hot_card)).contains("标准时长卡 10小时")));
    }

    /** Each pull-to-refresh of the orders ends when its page arrives, so the list can be pulled again and shows a newly paid order. */
    @Test
    public void ordersCanBePulledAgain() throws Exception {
        OrderListActivity orders = start(OrderListActivity.class);
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = orders.findViewById(R.id.refresh_layout);
        View empty = orders.findViewById(R.id.tv_empty);
        // The refresh loop must start after this point.
        assertTrue("first page not loaded", await(empty::isShown)); // its late answer would clear a pulled list
        // Two rounds. Each pays one more order, then waits until a pull can start; autoRefresh
        // only succeeds once the previous pull has ended. Round n then expects n orders.
        for (int n = 1; n <= 2; n++) {
            assertTrue(server.markPaid(call("/cloud/order/createQr", "{\"assetProductId\": 2001, \"payType\": \"ALIPAY_QR\"}")
                    .getAsJsonObject("result").get("orderId").getAsString()));
            // A final copy of n, for use in the lambda.
            int count = n;
            assertTrue("refresh not ended", await(refresh::autoRefresh));
            assertTrue(await(() -> orders.orderListAdapter.getItemCount() == count));
        }
    }

    /** The visible texts under view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Hidden views and their subtrees contribute nothing, and empty texts are left out.
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** One used and shut-down cloud PC session per call: the stand-in records its consumption. */
    static void useComputer(int times) throws Exception {
        // play returns the cid and ctoken that into needs; shutdown then closes the session, so
        // one record is added per round.
        for (int i = 0; i < times; i++) {
            JsonObject play = call("/cloud/game/play", "{\"cloudComputerId\": \"101\"}").getAsJsonObject("result");
            String cid = play.get("cid").getAsString();
            call("/cloud/game/into", "{\"cid\": \"" + cid + "\", \"ctoken\": \"" + play.get("ctoken").getAsString() + "\"}");
            call("/cloud/game/shutdown", "{\"cid\": \"" + cid + "\"}");
        }
    }

    @Test
    public void consumptionHistoryPagesThroughTheRecords() throws Exception {
        // 21 records give one full page plus one; the checks below show a page holds 20.
        useComputer(21);

        ConsumeHistoryActivity history = start(ConsumeHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rv_consume);
        // The adapter can still be null before the first page arrives.
        assertTrue(await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) history.findViewById(R.id.refresh_layout)).autoLoadMore();
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 21));

        // The consumption page inside MainActivity is checked the same way, with its own view ids.
        MainActivity main = main();
        View page = open(main, R.string.consume_details).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 20));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore();
        assertTrue(await(() -> list.getAdapter().getItemCount() == 21));
    }

    /** A load-more that finds no page asks for the same page next time, so a record added meanwhile shows. */
    @Test
    public void consumptionHistoryAsksAnEmptyPageAgain() throws Exception {
        // Exactly 20 records, so page 2 is empty.
        useComputer(20);
        ConsumeHistoryActivity history = start(ConsumeHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.rv_consume);
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = history.findViewById(R.id.refresh_layout);
        assertTrue(await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20));
        assertTrue(refresh.autoLoadMore());
        await(() -> history.getPageIndex() == 1); // page 2 comes back empty
        // The 21st record is added only after the empty answer, so it can show only if the same
        // page is requested again.
        useComputer(1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the footer closes
        // The second load-more has to start and now find the 21st record on page 2.
        assertTrue(refresh.autoLoadMore());
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 21));
    }

    @Test
    public void coinRulesListTheComputersAndTheirRates() throws Exception {
        MainActivity main = main();
        View page = open(main, R.string.coin_consume_rule).getView();
        // containsAll ignores order and any other texts; the configuration names, the 12 and the
        // hour range all have to appear among the visible texts.
        assertTrue(await(() -> texts(page).containsAll(List.of("标准配置", "高性能配置", "高性能 B", "12", "08:00～24:00"))));
    }

    @Test
    public void aWrongCodeShowsTheErrorAndAnAddedCodeCreditsTheAccount() throws Exception {
        MainActivity main = main();
        // The balance is read first so the check after redeeming works whatever the account starts
        // with.
        int before = call("/cloud/user/coin", "{}").getAsJsonObject("result").get("remainCoin").getAsInt();
        View page = open(main, R.string.code_exchange).getView();
        TextView tip = page.findViewById(R.id.tv_tip);
        ((TextView) page.findViewById(R.id.et_code)).setText("NO-SUCH-CODE");
        page.findViewById(R.id.btn_exchange).performClick();
        // An unknown code has to make the tip visible with the invalid-code message.
        assertTrue(await(() -> "兑换码无效".equals(tip.getText().toString()) && tip.getVisibility() == View.VISIBLE));

        // Only now does the server know this code, worth 30.
        server.addExchangeCode("GIFT-30", 30);
        ((TextView) page.findViewById(R.id.et_code)).setText("GIFT-30");
        page.findViewById(R.id.btn_exchange).performClick();
        // The success text is built from the same resource, with 30 passed as a long.
        String credited = main.getString(R.string.code_exchange_success_notify, 30L);
        assertTrue(await(() -> credited.equals(tip.getText().toString())));
        // The server balance has to rise by exactly the code's value.
        assertEquals(before + 30, call("/cloud/user/coin", "{}").getAsJsonObject("result").get("remainCoin").getAsInt());

        // Reflection reads DialogRegistry's private subscriber list; the field name has to match.
        // The list object itself is kept, so later reads see registrations change.
        java.lang.reflect.Field field = DialogRegistry.class.getDeclaredField("subscribers");
        field.setAccessible(true);
        List<?> subscribers = (List<?>) field.get(null);
        assertTrue(subscribers.stream().anyMatch(s -> s instanceof CodeExchangeFragment));
        main.onBackPressed(); // the closed page leaves the event bus
        // Waited for, because the fragment may leave the bus only after the back press has been
        // processed.
        assertTrue(await(() -> subscribers.stream().noneMatch(s -> s instanceof CodeExchangeFragment)));
    }

    @Test
    public void myPageCopiesTheUserNameAndResetsTheDisk() throws Exception {
        MainActivity main = main();
        main.getBinding().llMainNavigationbar.llUserInfo.performClick();
        View page = shownFragment(main).getView();
        String shown = ((TextView) page.findViewById(R.id.tv_username)).getText().toString();
        // Masking keeps the first three and last four digits: 13700000001 shows as 137****0001.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), shown);

        page.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the masked name, as shown, on the clipboard.
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.ll_reset_disk).performClick();
        ResetDiskDialog confirm = shown(ResetDiskDialog.class);
        // The reset button is found by its text inside the confirm dialog's window.
        click(confirm.getWindow().getDecorView(), main.getString(R.string.reset_disk_reset));
        assertTrue(await(() -> shown(CommonOneButtonDialog.class) != null));
        // The one-button result dialog has to report that the cloud disk was reset.
        assertTrue(texts(shown(CommonOneButtonDialog.class).getWindow().getDecorView()).contains("云盘已重置"));
    }

    @Test
    public void feedbackNeedsContentAndSendsTextWithAnUploadedImage() throws Exception {
        FeedBackActivity feedback = start(FeedBackActivity.class);
        feedback.findViewById(R.id.btn_submit).performClick();
        // Submitting with no text shows the content-required error before anything is sent.
        assertEquals(feedback.getString(R.string.feed_back_content_not_null), text(feedback, R.id.tv_content_error));

        // Granting the image permission lets the picker open without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the picker ignores taps within 600 ms of boot
        RecyclerView images = list(feedback.getWindow().getDecorView(), R.id.rv_images);
        // The first row is the add tile.
        images.getChildAt(0).findViewById(R.id.iv_img).performClick(); // the add tile opens the picker
        File picked = File.createTempFile("screen", ".png");
        Files.write(picked.toPath(), new byte[] {1, 2, 3, 4});
        LocalMedia media = LocalMedia.generateLocalMedia(picked.getPath(), "image/png");
        media.setRealPath(picked.getPath());
        media.setFileName(picked.getName());
        // The picker's result listener is called directly with the temp file, as the picker would
        // call it after a selection.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        // Running queued main-thread work lets the adapter take the picked image.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, feedback.getImageAdapter().mediaList.size());

        ((TextView) feedback.findViewById(R.id.et_feedback_content)).setText("画面卡顿");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(await(() -> !server.feedbackMessages().isEmpty()));
        // The last message received is the one this test sent.
        Map<String, Object> message = server.feedbackMessages().get(server.feedbackMessages().size() - 1);
        assertEquals("画面卡顿", message.get("content"));
        // The uploaded file is found by the last path segment of its URL, and it has to hold the
        // four bytes written above.
        String url = (String) ((List<?>) message.get("imageList")).get(0);
        assertEquals(4, server.uploadedFile(url.substring(url.lastIndexOf('/') + 1)).length);
    }

    @Test
    public void realNameRefusesAWrongCheckDigitAndVerifiesAGoodNumber() throws Exception {
        MainActivity main = main();
        main.getBinding().llMainNavigationbar.llUserInfo.performClick();
        View myPage = shownFragment(main).getView();
        myPage.findViewById(R.id.ll_user_verify).performClick();
        // Robolectric only records started intents, so the intent MainActivity started is used to
        // actually start the verify screen.
        UserVerifyActivity verify = start(UserVerifyActivity.class, nextStartedActivity());
        ((TextView) verify.findViewById(R.id.et_name)).setText("张三");
        ((TextView) verify.findViewById(R.id.et_id_card)).setText("110105194912310021");
        // This number fails the check, so the error shows and the success panel stays hidden.
        verify.findViewById(R.id.btn_confirm).performClick();
        assertTrue(await(() -> verify.findViewById(R.id.tv_id_card_error).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, verify.findViewById(R.id.ll_verify_success).getVisibility());

        ((TextView) verify.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        // The second number differs only in its last character and passes.
        verify.findViewById(R.id.btn_confirm).performClick();
        assertTrue(await(() -> verify.findViewById(R.id.ll_verify_success).getVisibility() == View.VISIBLE));
        assertEquals("AUTHED", UserSession.getUser().getUserStatus()); // the home screen's real-name gate reads it
        // Once the user is verified, the my page hides its verify row.
        assertEquals(View.GONE, myPage.findViewById(R.id.ll_user_verify).getVisibility());
        // The home screen has to show the exchange dialog after the verification.
        assertNotNull(shown(ExchangeDialog.class)); // the home screen heard it too
    }

    @Test
    public void aboutClosesTheAccountAndSixTapsOpenBuildInfo() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class);
        // Six taps on the version text have to open the build info screen.
        for (int i = 0; i < 6; i++) about.findViewById(R.id.version_text).performClick();
        assertStarts(BuildActivity.class, nextStartedActivity());

        about.findViewById(R.id.user_agreement_text).performClick();
        // The right button of the confirm dialog closes the account; the app returns to login and
        // clears the token.
        shown(CommonDialog.class).findViewById(R.id.right).performClick();
        assertStarts(LoginActivity.class, nextStartedActivity());
        assertTrue(UserSession.getToken().isEmpty());
    }

    @Test
    public void settingsRowsOpenTheirPages() throws Exception {
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.rl_setting_clear).performClick();
        // The rows map to pages through the type extra: the clear row opens the privacy agreement
        // and the version row the user agreement.
        assertEquals("TYPE_PRIVACY_AGREEMENT", nextStartedActivity().getStringExtra("type"));
        settings.findViewById(R.id.rl_setting_version).performClick();
        assertEquals("TYPE_USER_AGREEMENT", nextStartedActivity().getStringExtra("type"));
        settings.findViewById(R.id.rl_setting_account).performClick();
        assertStarts(AboutUsActivity.class, nextStartedActivity());
    }

    @Test
    public void webViewLoadsTheUrlAndTitleOfItsExtras() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", server.url() + "/help").putExtra("title", "Help").putExtra("type", "TYPE_HELP");
        WebViewActivity web = start(WebViewActivity.class, intent);
        assertEquals("Help", text(web, R.id.title));
        // The shadow WebView records the last URL loaded, which has to be the one from the extra.
        assertEquals(server.url() + "/help", shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void emptyFragmentActivityHostsTheFragmentOfItsExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyFragmentActivity.class)
                .putExtra(EmptyFragmentActivity.Companion.getEXTRA_FRAGMENT_TYPE(), PayFragment.class);
        EmptyFragmentActivity host = start(EmptyFragmentActivity.class, intent);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.empty_fragment_container) instanceof PayFragment);
    }
}
