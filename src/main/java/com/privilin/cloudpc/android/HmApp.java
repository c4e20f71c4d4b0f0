/*
 * Application subclass that sets up the process. attachBaseContext installs secondary dex files
 * when the VM lacks multidex support and then initialises the Utils helper. onCreate publishes the
 * instance, makes sure a UserSession exists, configures LogUtils, and starts Bugly crash reporting
 * only when the stored agreement flag is set. initCrashReport stores a normalised Android ID when
 * the session has none, registers version, channel, package, device model and build data with
 * CrashReport, and reports an event.
 */
package com.privilin.cloudpc.android;

import app.veltefen.PrefsStore;
import app.veltefen.UserSession;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.o_2;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.privilin.cloudpc.android.network.EventReporter;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import logging.LogFormatter;
import multidex.DexInstaller;

public class HmApp extends Application {
    /**
     * Set at the start of onCreate; it is null before that, including during attachBaseContext.
     */
    public static HmApp instance;

    public final void initCrashReport() {
        String android_id;
        // The Android ID is read only when the session has none; a null result and the one listed
        // value are both saved as an empty string under sp_android_id in the spInfo store.
        if (TextUtils.isEmpty(UserSession.getAndroidId())) {
            android_id = Settings.Secure.getString(Utils.getApp().getContentResolver(), "android_id");
            if ("9774d56d682e549c".equals(android_id) || android_id == null) {
                android_id = "";
            }
            PrefsStore.getInstance("spInfo").putString("sp_android_id", android_id, false);
        }
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        userStrategy.setAppVersion(AppUtils.getAppVersionName()).setAppChannel(o_2.D()).setAppPackageName(AppUtils.getAppPackageName());
        userStrategy.setAppReportDelay(1000L);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, userStrategy);
        // The variable is reused for the model name; resetting it to empty means a null
        // Build.MODEL yields just the manufacturer followed by a dash.
        android_id = "";
        Context applicationContext = getApplicationContext(); // Bugly中设置设备型号
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER);
        sb.append("-");
        String str2 = Build.MODEL;
        if (str2 != null) {
            // Strips all whitespace from the model, so manufacturer Maker and model " Model One X
            // " become Maker-ModelOneX.
            android_id = str2.trim().replaceAll("\\s*", "");
        }
        sb.append(android_id);
        CrashReport.setDeviceModel(applicationContext, sb.toString());
        CrashReport.putUserData(this, "buildTime", "202501242208");
        CrashReport.putUserData(this, "buildNum", "780");
        EventReporter.reportEvent(String.valueOf(1000));
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("MultiDex", "Installing application");
        // Labeled block: break installDex skips both the install and the final status log when no
        // ApplicationInfo is available, yet Utils.init below still runs.
        installDex: {
            String message;
            if (DexInstaller.vmMultidexCapable) {
                message = "VM has multidex support, MultiDex support library is disabled.";
            } else {
                try {
                    ApplicationInfo applicationInfo;
                    try {
                        applicationInfo = getApplicationInfo();
                    } catch (RuntimeException e) {
                        Log.w("MultiDex",
                                "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                                e);
                        applicationInfo = null;
                    }
                    if (applicationInfo == null) {
                        Log.i("MultiDex",
                                "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                        break installDex;
                    }
                    // Dex files come from the installed APK path and go into the app's data
                    // directory; any failure is rethrown as a RuntimeException carrying only the
                    // original message text, not the cause, which aborts startup.
                    DexInstaller.install(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                    message = "install done";
                } catch (Exception e) {
                    Log.e("MultiDex", "MultiDex installation failure", e);
                    throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
                }
            }
            Log.i("MultiDex", message);
        }
        // Runs on every path that does not throw, so Utils.getApp() already works when
        // initCrashReport reads the content resolver.
        Utils.init(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        // Creates the session singleton only if none exists, so an instance set earlier is kept.
        if (UserSession.instance == null) {
            UserSession.instance = new UserSession();
        }
        LogUtils.Config config = LogUtils.getConfig();
        // With the log switch off, LogUtils output stays suppressed, including the configuration
        // dump logged below.
        config.setLogSwitch(false);
        config.setConsoleSwitch(false);
        config.setGlobalTag("android-pad");
        config.setLogHeadSwitch(true);
        config.setLog2FileSwitch(false);
        config.setDir("");
        config.setFilePrefix("");
        config.setFileExtension(".log");
        config.setBorderSwitch(false);
        config.setSingleTagSwitch(true);
        config.setConsoleFilter(2);
        config.setFileFilter(2);
        config.setStackDeep(1);
        config.setStackOffset(0);
        config.setSaveDays(3);
        LogFormatter formatter = new LogFormatter();
        config.addFormatter(formatter);
        LogUtils.log(4, config.getGlobalTag(), new Object[]{config.toString()});
        // Crash reporting starts here only once SP_AGREE_PROTOCOL is true in spInfo; until then
        // onCreate leaves CrashReport uninitialised.
        if (PrefsStore.getInstance("spInfo").getBoolean("SP_AGREE_PROTOCOL", false)) {
            initCrashReport();
        }
    }
}
