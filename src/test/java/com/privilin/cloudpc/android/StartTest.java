/*
 * Checks the app's first start under Robolectric: the launcher screen asks for consent before
 * anything else, with the cloud API server running once for the whole class. Before each test, the
 * static prefs stores and the user session are replaced, so every test starts as a new process.
 * agreed() reads the stored consent flag. Refusing closes the splash and stores nothing. Agreeing
 * stores the flag and goes on to LoginActivity, and after that a start shows no consent dialog.
 */
package com.privilin.cloudpc.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;


import app.veltefen.PrefsStore;
import app.veltefen.UserSession;

import com.privilin.cloudpc.android.dialog.HmProtocolDialog;
import com.privilin.cloudpc.android.ui.LoginActivity;
import com.privilin.cloudpc.android.ui.SplashActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.CloudApiServer;

/** The start: HmApp, then the launcher activity, which asks for consent on a first start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static CloudApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test has a new HmApp: forget the stores that the app keeps in statics for the last one. */
    @Before
    public void newProcess() {
        // Clearing the map makes the next getInstance build fresh stores, so no consent is left
        // over from the last test.
        PrefsStore.instances.clear();
        UserSession.instance = new UserSession();
    }

    static boolean agreed() {
        // Defaults to false, so an install that has never answered counts as not agreed.
        return PrefsStore.getInstance("spInfo").getBoolean("SP_AGREE_PROTOCOL", false);
    }

    @Test
    public void firstStartShowsConsentAndRefusingClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HmProtocolDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_second).performClick();

        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
        assertFalse(agreed());
    }

    @Test
    public void agreeingStoresConsentAndGoesOnToLoginWithoutAToken() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.btn_first).performClick();

        assertTrue(agreed());
        // No token has been saved, so the splash's next screen is LoginActivity, read from the
        // application's started-activity queue.
        assertEquals(LoginActivity.class.getName(), LoginTest.nextStartedActivity().getComponent().getClassName());
        // A second start asks no more.
        ShadowDialog.reset();
        // The stores are only cleared in @Before, so this second splash reads the consent just
        // stored and skips the dialog.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog() instanceof HmProtocolDialog);
    }
}
