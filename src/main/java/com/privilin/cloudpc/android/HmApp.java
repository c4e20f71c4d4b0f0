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

import collection.KeyValueMap;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.l_2;
import com.privilin.cloudpc.android.network.EventReporter;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import logging.LogFormatter;
import multidex.DexInstaller;
import text.TextJoiner;

public class HmApp extends Application {
    public static HmApp instance;

    /**
     * Only reached from onCreate once SP_AGREE_PROTOCOL is stored as true. The Settings lookup
     * runs only while UserSession has no android id.
     */
    public final void initCrashReport() {
        String android_id;
        if (TextUtils.isEmpty(UserSession.getAndroidId())) {
            android_id = Settings.Secure.getString(Utils.getApp().getContentResolver(), "android_id");
            // Both this fixed value and null are stored as an empty string.
            if ("9774d56d682e549c".equals(android_id) || android_id == null) {
                android_id = "";
            }
            PrefsStore.getInstance("spInfo").putString2("sp_android_id", android_id, false);
        }
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        userStrategy.setAppVersion(AppUtils.getAppVersionName()).setAppChannel(o_2.D()).setAppPackageName(AppUtils.getAppPackageName());
        // CrashReport waits 1000 ms before reporting.
        userStrategy.setAppReportDelay(1000L);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, userStrategy);
        // android_id is reused here to hold the cleaned model name. It stays empty when
        // Build.MODEL is null, leaving "MANUFACTURER-".
        android_id = "";
        Context applicationContext = getApplicationContext(); // Bugly中设置设备型号
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER);
        sb.append("-");
        String str2 = Build.MODEL;
        if (str2 != null) {
            // "\\s*" strips every whitespace character, so "A B 1" becomes "AB1".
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
        // The base context must be attached before getApplicationInfo() can be used below.
        super.attachBaseContext(base);
        Log.i("MultiDex", "Installing application");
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
                    // A test context skips the install, but Utils.init still runs.
                    if (applicationInfo == null) {
                        Log.i("MultiDex",
                                "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                        break installDex;
                    }
                    DexInstaller.install(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                    message = "install done";
                } catch (Exception e) {
                    Log.e("MultiDex", "MultiDex installation failure", e);
                    // Any installation failure is rethrown, which aborts application start.
                    throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
                }
            }
            Log.i("MultiDex", message);
        }
        // Runs last, after any secondary dex files are installed.
        Utils.init(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set first, so everything reached from onCreate can use HmApp.instance.
        instance = this;
        if (UserSession.instance == null) {
            UserSession.instance = new UserSession();
        }
        LogUtils.Config config = LogUtils.d;
        config.e = false;
        config.f = false;
        config.g = l_2.e("android-pad") ? "" : "android-pad";
        config.h = l_2.e("android-pad"); // Sets flag to true if the global tag is blank
        config.i = true;
        config.j = false;
        config.b = l_2.e("") ? null : "".endsWith(LogUtils.b) ? "" : TextJoiner.concat("", LogUtils.b);
        config.c = l_2.e("") ? "util" : "";
        config.d = l_2.e(".log") ? ".txt" : ".log";
        config.k = false;
        config.l = true;
        config.m = 2;
        config.n = 2;
        config.o = 1;
        config.p_3 = 0;
        config.q = 3;
        LogFormatter formatter = new LogFormatter();
        KeyValueMap<Class, LogUtils.IFormatter> map = LogUtils.g;
        // Using reflection to get the type argument that the formatter handles
        Type[] genericInterfaces = LogFormatter.class.getGenericInterfaces();
        Type type = ((ParameterizedType) (genericInterfaces.length == 1 ? genericInterfaces[0]
                : LogFormatter.class.getGenericSuperclass())).getActualTypeArguments()[0];
        while (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        // Type.toString prefixes "class " or "interface ". The prefix is removed so that "class
        // java.lang.String" becomes "java.lang.String" for Class.forName.
        String name = type.toString();
        if (name.startsWith("class ")) {
            name = name.substring(6);
        } else if (name.startsWith("interface ")) {
            name = name.substring(10);
        }
        Class<?> aClass = null;
        try {
            aClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            // On failure aClass stays null, and the formatter is put under a null key.
            e.printStackTrace();
        }
        map.put(aClass, formatter);
        LogUtils.log(4, LogUtils.d.a(), new Object[]{config.toString()});
        // Without stored agreement, crash reporting is not initialized here.
        if (PrefsStore.getInstance("spInfo").getBoolean("SP_AGREE_PROTOCOL", false)) {
            initCrashReport();
        }
    }
}
