/*
 * Supplies localized strings and plurals from either the app's own resources or a separate
 * resource package loaded from a file path, in the language chosen through updateLanguage. init
 * stores the application context and the path, then builds a Resources object whose configuration
 * carries the current language's locale. The static getString and getQuantityString read through
 * the single instance and return an empty string when it does not exist. Changing the language
 * rebuilds that Resources object from the stored context and path, so later lookups come out in
 * the new locale.
 */
package com.privilin.hmcp.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.privilin.hmcp.beans.Language;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 资源统一管理者，通关这个类可以实现多语言转换
 * 并且支持短字符串和复数字符串
 */
public class ResourceManager {
    public static final String TAG = "ResourceManager";
    /**
     * Created lazily without locking; it keeps the application context rather than the one passed
     * in.
     */
    @SuppressLint("StaticFieldLeak")
    private static ResourceManager mResourceManager;

    private String resPath;
    private Context mContext;
    private Resources mResources;
    /**
     * Static, so the chosen language outlives any one instance; it starts at the default language.
     */
    private static Language sCurrentLanguage = Language.getDefaultLanguage();

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        if (mResourceManager == null) {
            mResourceManager = new ResourceManager();
        }
        return mResourceManager;
    }

    /**
     * Formats a plural string for quantity through the instance, or returns an empty string if
     * getInstance has never been called; the id is logged in hex.
     */
    public static String getQuantityString(int id, int quantity, Object... formatArgs) {
        String result = "";
        if (mResourceManager != null) {
            result = mResourceManager.getResourceQuantityString(id, quantity, formatArgs);
        }
        LogUtils.d(TAG, "ResourceManager::getQuantityString language = " + sCurrentLanguage + ", resId = " + getPluralsResId(id)
                + " quantity = " + quantity + " formatArgs = " + JsonUtil.toJsonString(formatArgs) + " , result = " + result);
        return result;
    }

    public static String getString(int id) {
        String result = "";
        if (mResourceManager != null) {
            result = mResourceManager.getResourceString(id);
        }
        LogUtils.d(TAG, "ResourceManager::getString language = " + sCurrentLanguage + ", resId = " + getHexResId(id) + " , result = " + result);
        return result;
    }

    //是否已初始化
    private boolean hasInit() {
        return mResourceManager != null && mResourceManager.mResources != null;
    }

    /**
     * 初始化方法，指定用户SDK层资源的路径
     *
     * @param context 上下文
     */
    public void init(Context context, String resPath) {
        if (context == null) {
            LogUtils.e(TAG, "init context can't be null,return");
            return;
        }
        // Only the first init builds resources; later calls, even with a different resPath, log
        // and change nothing.
        if (!hasInit()) {
            mResources = getResources(context, resPath);
            LogUtils.i(TAG, "ResourceManager init success! resPath= " + resPath);
        } else {
            LogUtils.i(TAG, "ResourceManager already init! resPath= " + resPath);
        }
    }

    /**
     * @return 用于获取用户的资源文件
     */
    public Resources getResources() {
        return mResources;
    }

    //获取资源ID
    public int getResourceId(Context context, String defType, String resName) {
        // Looks up by name in the fixed package com.privilin.me.plugin. The context argument is
        // not used, and init must have run so that getResources returns non-null.
        return getResources().getIdentifier(resName, defType, "com.privilin.me.plugin");
    }

    public void updateLanguage(Language language) {
        if (language == null) {
            LogUtils.d(TAG, "updateLanguage language == null,return");
            return;
        }
        // A language whose config string matches the current one is ignored, so choosing the same
        // language again causes no rebuild.
        if (TextUtils.equals(sCurrentLanguage.getConfig(), language.getConfig())) {
            LogUtils.d(TAG, "updateLanguage " + language + "and current is same ,return");
            return;
        }

        sCurrentLanguage = language;
        // Rebuilds with the context and path stored by init; before init mContext is null and this
        // does nothing.
        getResources(mContext, resPath);
    }


    @SuppressLint("DiscouragedPrivateApi")
    private AssetManager createAssetManager(String resPath) {
        AssetManager assetManagerRes = null;
        try {
            // A framework AssetManager is created and pointed at resPath through the hidden
            // addAssetPath method by reflection. If either step fails, the error is only logged,
            // and the result may be null or may have no path added.
            assetManagerRes = AssetManager.class.newInstance();

            try {
                Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                addAssetPath.invoke(assetManagerRes, resPath);
            } catch (Exception e) {
                LogUtils.e(TAG, "createAssetManager Exception", e);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, "createAssetManager Exception", e);
        }
        return assetManagerRes;
    }


    private Context getContextConfigurationContext() {
        // Copies the app configuration before changing its locale, so the app's own Configuration
        // object is left untouched; mContext must already be set.
        Configuration configuration = new Configuration(mContext.getResources().getConfiguration());
        configuration.locale = sCurrentLanguage.getLocale();
        return mContext.createConfigurationContext(configuration);
    }

    /**
     * Formats the id in hex for logs; for example, 255 becomes ff.
     */
    private static String getHexResId(int resId) {
        return Integer.toHexString(resId);
    }

    private static String getPluralsResId(int resId) {
        return Integer.toHexString(resId);
    }

    private String getResourceString(int id) {
        if (mResources != null) {
            return mResources.getString(id);
        } else {
            // With no Resources yet but a stored context, the resources are rebuilt from the
            // stored context and path and the lookup is retried; without a context the result is
            // an empty string.
            if (mContext != null) {
                getResources(mContext, resPath);
                return getResourceString(id);
            }
        }
        return "";
    }


    /**
     * Temporarily switches the app's shared Resources to the target locale, reads the plural, then
     * restores the original locale. When the two locales already match, the string is read
     * directly.
     */
    private String getQuantityStringLowerApi17(int id, int quantity, Object[] formatArgs) {
        String result;
        Locale locale = sCurrentLanguage.getLocale();
        if (mContext == null) {
            LogUtils.d(TAG, "getQuantityStringLowerApi17: resId = " + getPluralsResId(id) + ", mContext == null return empty");
            return "";
        }

        Resources resources;
        resources = mContext.getResources();

        Locale oriLocal = resources.getConfiguration().locale;
        if (!locale.equals(oriLocal)) {
            resources.getConfiguration().locale = locale;
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
            result = resources.getQuantityString(id, quantity, formatArgs);
            resources.getConfiguration().locale = oriLocal;
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
            LogUtils.d(TAG, "getQuantityStringLowerApi17: resId = " + getPluralsResId(id) + " quantity = " + quantity + " formatArgs = " + JsonUtil.toJsonString(formatArgs)
                    + "oriLocale = " + oriLocal + " locale = " + locale + " result = " + result);
        } else {
            result = resources.getQuantityString(id, quantity, formatArgs);
            LogUtils.d(TAG, "getQuantityStringLowerApi17: resId = " + getPluralsResId(id) + " quantity = " + quantity + " formatArgs = " + JsonUtil.toJsonString(formatArgs)
                    + "oriLocale and current is same " + oriLocal + " result = " + result);
        }
        return result;
    }


    private String getResourceQuantityString(int id, int quantity, Object... formatArgs) {
        if (mResources != null) {
            return mResources.getQuantityString(id, quantity, formatArgs);
        } else {
            if (mContext != null) {
                getResources(mContext, resPath);
                return getResourceQuantityString(id, quantity, formatArgs);
            }
        }
        return "";
    }

    /**
     * Same switch, read and restore sequence as the plural variant above, for a plain string.
     */
    private String getResourceStringLowerApi17(int id) {
        String result;
        Locale locale = sCurrentLanguage.getLocale();
        if (mContext == null) {
            LogUtils.d(TAG, "getResourceStringLowerApi17: resId = " + getHexResId(id) + ", mContext == null return empty");
            return "";
        }

        Resources resources;
        resources = mContext.getResources();

        Locale oriLocal = resources.getConfiguration().locale;
        if (!locale.equals(oriLocal)) {
            resources.getConfiguration().locale = locale;
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
            result = resources.getString(id);
            resources.getConfiguration().locale = oriLocal;
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
            LogUtils.d(TAG, "getResourceStringLowerApi17: resId = " + getHexResId(id) +
                    "oriLocale = " + oriLocal + " locale = " + locale + " result = " + result);
        } else {
            result = resources.getString(id);
            LogUtils.d(TAG, "getResourceStringLowerApi17: resId = " + getHexResId(id) + "oriLocale and current is same " + oriLocal + " result = " + result);
        }
        return result;
    }

    //获取资源对象
    private Resources getResources(Context context, String resPath) {
        if (context == null) {
            LogUtils.d(TAG, "context can not be null!,return");
            return null;
        }

        // The application context is stored rather than the given one, and later rebuilds reuse it
        // together with resPath.
        mContext = context.getApplicationContext();
        this.resPath = resPath;
        // An empty path means the app's own resources with the current locale. Otherwise a
        // Resources object is built over the loaded package, borrowing display metrics and the
        // localized configuration from the app context.
        if (TextUtils.isEmpty(resPath)) {
            mResources = getContextConfigurationContext().getResources();
        } else {
            AssetManager assetManager = createAssetManager(resPath);
            Context context1 = getContextConfigurationContext();
            mResources = new Resources(assetManager, context1.getResources().getDisplayMetrics(), context1.getResources().getConfiguration());
        }
        return mResources;
    }

}
