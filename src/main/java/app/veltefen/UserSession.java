/*
 * Keeps the signed-in user and per-user lists in one shared instance. The user is cached in memory
 * and also stored as JSON under "sp_user_info" in the "spInfo" prefs. getUser loads it the first
 * time it is needed. getUserId and getToken fall back to prefs when the cached value is 0 or
 * empty. saveUser updates memory and prefs together, and clearUserSession replaces the user with
 * an empty bean and wipes the stored token and user info.
 */
package app.veltefen;

import android.text.TextUtils;

import com.privilin.cloudpc.android.network.entity.CloudDiskInfo;
import com.privilin.cloudpc.android.network.entity.GuideInfo;
import com.privilin.cloudpc.android.network.entity.InteractionConfig;
import com.privilin.cloudpc.android.network.entity.UserBean;
import com.privilin.cloudpc.android.network.entity.VirtualKeyConfig;
import com.privilin.hmcp.utils.JsonUtil;

import java.util.List;

public final class UserSession {
    public static UserSession instance = new UserSession();
    public String sessionKey = "";
    public String[] savedStrings;

    /**
     * After this, user is a non-null empty bean, so getUser will not reload it from prefs.
     */
    public static void clearUserSession() {
        instance.user = new UserBean();
        PrefsStore.getInstance("spInfo").putString("sp_user_token", "", false);
        PrefsStore.getInstance("spInfo").prefs.edit().remove("sp_user_info").apply();
    }

    public static String getAndroidId() {
        String string = PrefsStore.getInstance("spInfo").prefs.getString("sp_android_id", "");
        return !TextUtils.isEmpty(string) ? string : "";
    }

    public static UserBean getUser() {
        // Loads only while user is null. Missing or empty stored JSON gives a new empty bean, and
        // later calls return that bean without reading prefs again.
        if (instance.user == null) {
            String string = PrefsStore.getInstance("spInfo").getString("sp_user_info", null);
            if (!TextUtils.isEmpty(string)) {
                instance.user = (UserBean) JsonUtil.parseObject(string, UserBean.class);
            } else {
                instance.user = new UserBean();
            }
        }
        return instance.user;
    }

    public static long getUserId() {
        UserBean user = getUser();

        // A user id of 0 counts as missing and falls back to the id kept in prefs.
        if (user != null) {
            long userId = user.getUserId();
            if (userId != 0) {
                return userId;
            }
        }
        return PrefsStore.getInstance("spInfo").getUserId();
    }

    public static String getToken() {
        UserBean userBean = getUser();
        // An empty token on the cached user falls back to "sp_user_token" in prefs, which is empty
        // by default.
        if (userBean != null) {
            String token = userBean.getToken();
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
        }
        return PrefsStore.getInstance("spInfo").getString("sp_user_token", "");
    }

    public static void saveUser(UserBean userBean) {
        // The cached user and its stored JSON are replaced together, so getUser returns this bean
        // from now on.
        instance.user = userBean;
        PrefsStore.getInstance("spInfo").putString("sp_user_info", JsonUtil.toJsonString(userBean), false);
    }

    public InteractionConfig interactionConfig;
    public UserBean user;
    public List<CloudDiskInfo> cloudDiskList;
    public List<VirtualKeyConfig> virtualKeyList;
    public List<GuideInfo> guideList;

}
