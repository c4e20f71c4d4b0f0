package com.privilin.cloudpc.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privilin.cloudpc.android.dialog.CommonDialog;
import com.privilin.cloudpc.android.dialog.CommonOneButtonDialog;
import com.privilin.cloudpc.android.dialog.HmAgreeDialog;
import com.privilin.cloudpc.android.dialog.UpdateDialog;
import com.privilin.cloudpc.android.ui.LoginActivity;
import com.privilin.cloudpc.android.ui.MainActivity;
import com.privilin.cloudpc.android.ui.SettingActivity;
import com.privilin.cloudpc.android.ui.SplashActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import app.veltefen.PrefsStore;
import app.veltefen.UserSession;
import databinding.LoginBinding;
import stubs.server.CloudApiServer;

/** The splash routing, the SMS login, past accounts, and the ways back to login (401, logout). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static CloudApiServer server;

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; the per-test reset touches only the app's state and
        // the server's latest version.
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test is a fresh install that has already agreed to the protocol (the app's statics outlive a Robolectric test). */
    @Before
    public void freshInstall() {
        // Clearing the cached stores makes getInstance below build new ones. Replacing the session
        // does the same for the user and token held in memory.
        PrefsStore.instances.clear();
        UserSession.instance = new UserSession();
        // Clearing spInfo drops any stored token, and setting SP_AGREE_PROTOCOL to true marks the
        // protocol as accepted. commit writes synchronously, so the flag is present before any
        // activity is built.
        PrefsStore.getInstance("spInfo").prefs.edit().clear().putBoolean("SP_AGREE_PROTOCOL", true).commit();
        // clearPadSpInfo is emptied too, so nothing stored in it carries over between tests.
        PrefsStore.getInstance("clearPadSpInfo").prefs.edit().clear().commit();
    }

    @After
    public void noNewVersion() {
        // Without this reset, a version set by one update test would make the splash in a later
        // test show the update dialog instead of routing.
        server.setLatestVersion(null);
    }

    /** Runs the main looper (network replies arrive on it) until the condition holds, for at most five seconds. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Each round idles first, so replies already posted to the main looper run before the
        // check, then sleeps 100 ms of real time for the server. On timeout it returns false
        // rather than failing, which leaves the assertion to the caller.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    static Intent nextStartedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it read, and
        // getNextStartedActivity removes each intent it returns, so a started activity is seen by
        // one call only. When nothing starts, the method returns null after the full wait, which
        // is how tests assert that no screen opened.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    static void assertStarts(Class<? extends Activity> expected, Intent started) {
        assertNotNull("no activity started", started);
        // Only the intent's explicit component is compared, so this checks which screen was asked
        // for, not that it was created.
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /** The last dialog of that type that is showing, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        // Later entries of the shown list overwrite earlier matches, and isShowing skips dialogs
        // that were dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        return found;
    }

    static String token() {
        return UserSession.getToken();
    }

    /** Types the phone and asks for a code; returns the code the server sent. */
    static String requestCode(LoginActivity login, String phone) throws InterruptedException {
        // Clicking accountDropdownButton after the phone is typed is what makes the server issue a
        // code. The code is then read back from the server, not from any view.
        login.getBinding().accountInput.setText(phone);
        login.getBinding().accountDropdownButton.performClick();
        assertTrue("no SMS code sent", await(() -> server.lastSmsCode(phone) != null));
        return server.lastSmsCode(phone);
    }

    /** Logs in through the login screen as a user does; returns the activity it starts. */
    static Intent logIn(String phone) throws InterruptedException {
        // setup takes the activity through create, start and resume, so its binding and views
        // exist before typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginBinding b = login.getBinding();
        b.passwordInput.setText(requestCode(login, phone));
        // The tick is clicked only when not already selected, since a second click would clear it.
        if (!b.agreeCheckBox.isSelected()) b.agreeCheckBox.performClick();
        b.forgotPasswordText.performClick(); // the login button
        return nextStartedActivity();
    }

    @Test
    public void splashRoutesByTheStoredToken() throws Exception {
        // The first login stores a token, so a new splash must skip the login screen and open the
        // main screen.
        assertStarts(MainActivity.class, logIn("13800000001"));

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertStarts(MainActivity.class, nextStartedActivity());

        // Once the server rejects this phone's tokens, the stored token no longer leads to the
        // main screen, and the splash opens login.
        server.expireTokens("13800000001");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertStarts(LoginActivity.class, nextStartedActivity());
    }

    @Test
    public void splashOffersANewerVersionAForcedOneHasNoCancelAndItsPackageGoesToTheInstaller() throws Exception {
        // versionCode 999999 is offered as the newer version. With upgradeType MUST the test
        // expects the cancel button to be gone.
        server.setLatestVersion("{\"versionCode\": 999999, \"title\": \"New version\", \"description\": \"Faster\","
                + " \"pkgUrl\": \"/app/cloudpc-999999.apk\", \"upgradeType\": \"MUST\", \"appSize\": 1}");
        // Set before the splash is built, so the update flow sees mounted external storage from
        // its start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Robolectric.buildActivity(SplashActivity.class).setup();

        assertTrue(await(() -> shown(UpdateDialog.class) != null));
        UpdateDialog dialog = shown(UpdateDialog.class);
        assertEquals("New version", dialog.titleView.getText().toString());
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        assertNull(nextStartedActivity()); // routing waits for the user

        dialog.actionButton.performClick(); // download, then the MD5 check before the installer
        // The first click runs the download. The test waits for the dialog's state field to become
        // 2, then clicks the same button again to hand the file to the installer.
        assertTrue(await(() -> dialog.state == 2));
        dialog.actionButton.performClick();
        Intent install = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at apkPath must be the served archive with its version.json entry, so the
        // download wrote the real package to disk.
        assertTrue(new java.util.zip.ZipFile(dialog.apkPath).getEntry("version.json") != null);
    }

    @Test
    public void aFailedUpdateDownloadShowsTheErrorAndItsCloseEndsTheApp() throws Exception {
        // The package URL is absolute and names a file the server does not have, so the download
        // fails.
        server.setLatestVersion("{\"versionCode\": 999999, \"pkgUrl\": \"" + server.url() + "/app/none.apk\", \"upgradeType\": \"MUST\", \"appSize\": 1}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(await(() -> shown(UpdateDialog.class) != null));
        UpdateDialog dialog = shown(UpdateDialog.class);

        dialog.actionButton.performClick();
        // On that failure the state field becomes 3 and the title switches to the MD5 error text.
        // The same action button then closes the splash.
        assertTrue(await(() -> dialog.state == 3));
        assertEquals(splash.getString(R.string.dialog_update_md5_err_message), dialog.titleView.getText().toString());
        dialog.actionButton.performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginWithTheSmsCodeStoresTheUserAndOpensMain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginBinding b = login.getBinding();

        String code = requestCode(login, "13800000002");
        // While the countdown runs, the button is disabled and shows the activation_code_time text
        // formatted with 60.
        assertFalse(b.accountDropdownButton.isEnabled());
        assertEquals(login.getString(R.string.activation_code_time, 60), b.accountDropdownButton.getText().toString());

        b.passwordInput.setText(code);
        // The agreement starts unticked, so the test ticks it before the login click.
        assertFalse(b.agreeCheckBox.isSelected());
        b.agreeCheckBox.performClick();
        b.forgotPasswordText.performClick();

        Intent main = nextStartedActivity();
        assertStarts(MainActivity.class, main);
        // The main intent carries key_is_form_login set to true, and the login screen finishes
        // itself.
        assertTrue(main.getBooleanExtra("key_is_form_login", false));
        assertTrue(login.isFinishing());
        assertFalse(token().isEmpty());
        // The in-memory token must equal the copy persisted under sp_user_token in spInfo.
        assertEquals(token(), PrefsStore.getInstance("spInfo").getString("sp_user_token", ""));
        assertEquals("13800000002", UserSession.getUser().getUsername());
    }

    @Test
    public void withoutTheAgreementTickNoLoginGoesOutAndTheAgreementDialogShows() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginBinding b = login.getBinding();
        b.passwordInput.setText(requestCode(login, "13800000003"));

        // Clicked while the agreement is still unticked.
        b.forgotPasswordText.performClick();

        assertNotNull(shown(HmAgreeDialog.class));
        assertNull(nextStartedActivity());
        assertNotNull(server.lastSmsCode("13800000003")); // a login would have used it up
        assertTrue(token().isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheInlineError() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginBinding b = login.getBinding();
        String code = requestCode(login, "13800000004");
        // Picks a code that cannot match the one sent: a sent 000000 gets 111111 typed, and any
        // other code gets 000000.
        b.passwordInput.setText(code.equals("000000") ? "111111" : "000000");
        b.agreeCheckBox.performClick();

        b.forgotPasswordText.performClick();

        assertTrue(await(() -> b.tipText.getVisibility() == View.VISIBLE));
        // The tip must show exactly this string, and formLayout must be switched to the selected
        // state.
        assertEquals("验证码错误或已过期", b.tipText.getText().toString());
        assertTrue(b.formLayout.isSelected());
        assertNull(nextStartedActivity());
    }

    @Test
    public void aPastAccountIsOfferedAndPickingItFillsThePhone() throws Exception {
        assertStarts(MainActivity.class, logIn("13800000005"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginBinding b = login.getBinding();

        b.accountInput.requestFocus();
        // The account field needs focus and a prefix of a stored number; 1380 is a prefix of the
        // 13800000005 logged in above.
        b.accountInput.setText("1380");

        assertTrue(await(() -> login.getPopupState().popupWindow != null && login.getPopupState().popupWindow.isShowing()));
        ListView list = (ListView) login.getPopupState().popupWindow.getContentView();
        // One row, for the single account this test logged in.
        assertEquals(1, list.getAdapter().getCount());
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title);
        assertEquals("13800000005", row.getText().toString());

        // Picking the row fills the phone field and closes the popup.
        row.performClick();

        assertEquals("13800000005", b.accountInput.getText().toString());
        assertFalse(login.getPopupState().popupWindow.isShowing());
    }

    @Test
    public void a401AnswerOpensLoginWithItsDialogTitle() throws Exception {
        // A token the server never issued makes the main screen's first authenticated request get
        // a 401 answer.
        PrefsStore.getInstance("spInfo").putString("sp_user_token", "a-token-the-server-never-gave", true);

        Robolectric.buildActivity(MainActivity.class).setup();

        Intent login = nextStartedActivity();
        assertStarts(LoginActivity.class, login);
        String title = RuntimeEnvironment.getApplication().getString(R.string.network_error_dialog_title_401);
        assertEquals(title, login.getStringExtra("KEY_DIALOG_TITLE"));
        // Passing that intent to a new login screen lets it read KEY_DIALOG_TITLE and show the
        // one-button dialog with the same title.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        CommonOneButtonDialog dialog = shown(CommonOneButtonDialog.class);
        assertNotNull(dialog);
        assertEquals(title, dialog.titleView.getText().toString());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        assertStarts(MainActivity.class, logIn("13800000006"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The logout button only opens a confirmation, and the right button of the CommonDialog
        // confirms it.
        settings.findViewById(R.id.logout_button).performClick();
        shown(CommonDialog.class).findViewById(R.id.right).performClick();

        assertStarts(LoginActivity.class, nextStartedActivity());
        assertTrue(settings.isFinishing());
        // After logout the session token is empty, and the settings screen finishes as login
        // starts.
        assertTrue(token().isEmpty());
    }
}
