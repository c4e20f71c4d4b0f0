/*
 * Keeps one SharedPreferences wrapper per file name in a static map, with null or empty names
 * mapped to "default", and offers typed reads and writes. Each put opens its own editor. For
 * booleans and strings, a flag chooses between a synchronous commit and an asynchronous apply.
 */
package app.veltefen;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.privilin.cloudpc.android.HmApp;

import java.util.HashMap;

public final class PrefsStore {

    public static final HashMap instances = new HashMap();

    public final SharedPreferences prefs;

    public static PrefsStore getDefault() {
        return getInstance("");
    }

    /**
     * The synchronized method and the inner block lock the same class monitor, so lookups and
     * inserts on the map never interleave.
     */
    public static synchronized PrefsStore getInstance(String str) {
        PrefsStore prefsStore;
        synchronized (PrefsStore.class) {
            if (TextUtils.isEmpty(str)) {
                str = "default";
            }
            prefsStore = (PrefsStore) instances.get(str);
            if (prefsStore == null) {
                prefsStore = new PrefsStore(str);
                instances.put(str, prefsStore);
            }
        }
        return prefsStore;
    }

    public PrefsStore(String str) {
        // Mode 0 is Context.MODE_PRIVATE; HmApp.instance must be set before the first store is
        // built.
        this.prefs = HmApp.instance.getSharedPreferences(str, 0);
    }

    public final long getUserId() {
        // Returns -1 when no user id has been stored.
        return this.prefs.getLong("sp_user_id", -1);
    }

    public final boolean getBoolean(String str, boolean z) {
        return this.prefs.getBoolean(str, z);
    }

    public final String getString(String str, String str2) {
        return this.prefs.getString(str, str2);
    }

    public final int getInt(String str, int i) {
        return this.prefs.getInt(str, i);
    }

    public final void putBoolean(String str, boolean z, boolean z2) {
        if (z2) {
            this.prefs.edit().putBoolean(str, z).commit();
        } else {
            this.prefs.edit().putBoolean(str, z).apply();
        }
    }

    public final void putString(String str, String str2, boolean z) {
        if (z) {
            this.prefs.edit().putString(str, str2).commit();
        } else {
            this.prefs.edit().putString(str, str2).apply();
        }
    }

    /**
     * putLong and putInt always use apply, so their writes reach disk asynchronously.
     */
    public final void putLong(long j, String str) {
        this.prefs.edit().putLong(str, j).apply();
    }

    public final void putInt(int i, String str) {
        this.prefs.edit().putInt(str, i).apply();
    }
}
