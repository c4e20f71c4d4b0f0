/*
 * Keeps a single cloud-play session controller and drives an HmcpVideoView through it. init adds
 * the auth URL and starts HmcpManager. startPlay turns GamePlay credentials, the first requested
 * resolution, a density-based pixel ratio and the stored keep-alive time into a Bundle and calls
 * videoView.play. The touch-mode setters switch the view between screen, mouse, multi-touch and
 * PC-mouse input, and restoreTouchMode reapplies interactionMode. PlayerStatusListener reads and
 * updates this controller's shared fields (playEventListener, queueStarted, devicePixelRatio,
 * resolutionList) as status callbacks arrive.
 */
package app.veltefen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.privilin.cloudpc.android.network.EventReporter;
import com.privilin.cloudpc.android.network.entity.GamePlay;
import com.privilin.cloudpc.android.network.entity.GameStatus;
import com.privilin.cloudpc.android.network.entity.InteractionConfig;
import com.privilin.cloudpc.android.network.entity.QueueInfo;
import com.privilin.cloudpc.android.network.entity.Resolution;
import com.privilin.cloudpc.android.network.entity.ResolutionList;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.widgets.HmcpVideoView;

public final class GamePlayController {
    /**
     * Created on the first getInstance call and not reset here; it keeps the Context from that
     * first call.
     */
    public static GamePlayController instance = null;

    public final String tag = GamePlayController.class.getSimpleName();
    public boolean ready = false;
    public final Context context;

    public HmcpVideoView videoView;

    public ResolutionList resolutionList;
    public PlayEventListener playEventListener;
    public GameStatus gameStatus;

    /**
     * Copied from UserSession's interaction config when the controller is built, and read only by
     * restoreTouchMode.
     */
    public int interactionMode = 0;

    public int touchDefault;

    /**
     * Starts at 100 and is raised by screen density in startPlay. PlayerStatusListener sends it to
     * the view again when status 102 arrives.
     */
    public int devicePixelRatio = 100;

    /**
     * Set only by enablePcMouseMode and cleared by each of the other mode setters.
     * enablePcMouseMode uses it to skip work when the mode is already on.
     */
    public boolean pcMouseMode = false;

    /**
     * PlayerStatusListener sets this on the first status-13 queue update and clears it on the
     * first frame (102) or a refusal (10). It decides between onStartQueue and onReceiveQueueInfo.
     */
    public boolean queueStarted = false;

    public boolean stopped = false;

    public GamePlayController(Context context) {
        // Makes sure a config exists so reading the interaction mode cannot hit null; a default
        // InteractionConfig supplies its own mode.
        if (UserSession.instance.interactionConfig == null) {
            UserSession.instance.interactionConfig = new InteractionConfig();
        }
        this.interactionMode = UserSession.instance.interactionConfig.getInteractionMode();
        this.touchDefault = 0;
        this.context = context;
    }

    public static GamePlayController getInstance(Context context) {
        if (instance == null) {
            instance = new GamePlayController(context);
        }
        return instance;
    }

    /**
     * videoView must be assigned before this call, because it is used here without a null check.
     */
    public final void startPlay(GameStatus gameStatus, GamePlay gamePlay, ResolutionList resolutionList) {
        this.gameStatus = gameStatus;
        this.resolutionList = resolutionList;
        UserInfo userInfo = new UserInfo();
        userInfo.userId = gamePlay.getTestUserId();
        userInfo.userToken = gamePlay.getTestUserToken();
        this.videoView.setUserInfo(userInfo);
        Bundle bundle = new Bundle();
        bundle.putString(HmcpManager.GAME_BID, gamePlay.getAccessKeyID());
        bundle.putString(HmcpManager.CHANNEL_ID, gamePlay.getChannelId());
        bundle.putString("cToken", gamePlay.getCtoken());
        bundle.putSerializable("orientation", ScreenOrientation.LANDSCAPE);
        bundle.putString("appName", gamePlay.getPkgName());
        bundle.putString("userid", gamePlay.getTestUserId());
        bundle.putString("appChannel", gamePlay.getAppChannel());
        bundle.putInt("streamType", 1);
        bundle.putInt("appId", 0);
        // protoData is "userId:cToken", with ":extraParams" added only when extras are non-empty.
        // For example, user "u1", token "t" and no extras give "u1:t".
        StringBuilder sb = new StringBuilder();
        sb.append(gamePlay.getTestUserId());
        sb.append(":");
        sb.append(gamePlay.getCtoken());
        if (!TextUtils.isEmpty(gamePlay.getExtraParams())) {
            sb.append(":");
            sb.append(gamePlay.getExtraParams());
        }
        String protoData = sb.toString();
        // protoData carries the cToken, so only its length is logged
        LogUtils.d("protoData length = " + protoData.length());
        bundle.putString("protoData", protoData);
        bundle.putInt("priority", gamePlay.getPriority());
        ResolutionList resolutionList2 = this.resolutionList;
        // resolutionId is sent only when the list has at least one entry, and then only the first
        // entry's id, cast to int.
        if (!(resolutionList2 == null || resolutionList2.getList() == null || this.resolutionList.getList().size() <= 0)) {
            bundle.putInt("resolutionId", (int) ((Resolution) this.resolutionList.getList().get(0)).getId());
        }
        // Reset on every call so that repeated startPlay calls do not keep adding to the ratio.
        this.devicePixelRatio = 100;
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        LogUtils.d("--game play screenDensityDpi == " + densityDpi);
        // The brackets give: above 480 dpi, 200; 321 to 480, 175; 241 to 320, 150; 161 to 240,
        // 125; 160 or less, 100. For example, 440 dpi falls in the second branch and gives 175.
        if (densityDpi > 480) {
            this.devicePixelRatio += 100;
        } else if (densityDpi > 320 && densityDpi <= 480) {
            this.devicePixelRatio += 75;
        } else if (densityDpi <= 240 || densityDpi > 320) {
            this.devicePixelRatio += (densityDpi <= 160 || densityDpi > 240) ? 0 : 25;
        } else {
            this.devicePixelRatio += 50;
        }
        LogUtils.d("--game play devicePixelRatio == " + this.devicePixelRatio);
        bundle.putInt("devicePixelRatio", this.devicePixelRatio);
        // Reads a long from the "spInfo" prefs (default 21600, which is 6 hours if the value is in
        // seconds) and casts it to int. The same value is used for both the keep-alive limit and
        // the no-input limit.
        int keepTime = (int) PrefsStore.getInstance("spInfo").prefs.getLong("SP_KEEP_TIME", 21600L);
        bundle.putInt("keepAliveTimeSeconds", keepTime);
        bundle.putInt("noInputLimitTime", keepTime);
        // The interface id is added only when positive, and cid only when non-empty, so the bundle
        // has no such keys otherwise.
        if (gamePlay.getInterfaceId() > 0) {
            bundle.putInt("demoTestInterfaceId", gamePlay.getInterfaceId());
        }
        String cid = gamePlay.getCid();
        if (!TextUtils.isEmpty(cid)) {
            bundle.putString("cid", cid);
        }
        bundle.putInt("playTime", Integer.MAX_VALUE);
        // the bundle holds tokens, so only its keys are logged
        LogUtils.d(this.tag, "--game play bundle keys == " + bundle.keySet());
        // Switches off the SDK's debug, info and error log flags before playback starts.
        Constants.IS_DEBUG = false;
        Constants.IS_INFO = false;
        Constants.IS_ERROR = false;
        this.videoView.play(bundle);
        // The event report carries only the bundle's key set, not its values.
        EventReporter.reportEventWithExtra(String.valueOf(3003), "playBundle", String.valueOf(bundle.keySet()));
    }

    /**
     * Changes the caller's bundle by adding the auth URL, and sets the service URL before init.
     * The wrapper passes fail and success on to the caller's listener and does nothing if that
     * listener is null.
     */
    public final void init(Bundle bundle, OnInitCallBackListener onInitCallBackListener) {
        bundle.putString(HmcpManager.BUNDLE_HMCP_SAAS_AUTH_URL, "https://saas-rel.vendor.example/s/rest/api");
        HmcpManager.getInstance().setServiceUrl(bundle);
        HmcpManager.getInstance().init(bundle, this.context, new OnInitCallBackListener() {
            @Override
            public final void fail(String str) {
                OnInitCallBackListener listener = onInitCallBackListener;
                if (listener != null) {
                    listener.fail(str);
                }
            }

            @Override
            public final void success() {
                OnInitCallBackListener listener = onInitCallBackListener;
                if (listener != null) {
                    listener.success();
                }
            }
        });
    }

    /**
     * Clears PC-mouse mode on both the flag and the view, and changes the touch mode only if it
     * differs. With no videoView, only the flag changes. The mouse and multi-touch setters below
     * follow the same pattern.
     */
    public final void setScreenTouchMode() {
        this.pcMouseMode = false;
        HmcpVideoView hmcpVideoView = this.videoView;
        if (hmcpVideoView != null) {
            hmcpVideoView.setPCMouseMode(false);
            if (this.videoView.getTouchMode() != TouchMode.TOUCH_MODE_SCREEN) {
                this.videoView.setTouchMode(TouchMode.TOUCH_MODE_SCREEN);
                LogUtils.d("setTouchMode TOUCH_MODE_SCREEN");
            }
        }
    }

    public final void setMouseTouchMode() {
        this.pcMouseMode = false;
        HmcpVideoView hmcpVideoView = this.videoView;
        if (hmcpVideoView != null) {
            hmcpVideoView.setPCMouseMode(false);
            if (this.videoView.getTouchMode() != TouchMode.TOUCH_MODE_MOUSE) {
                this.videoView.setTouchMode(TouchMode.TOUCH_MODE_MOUSE);
                LogUtils.d("setTouchMode TOUCH_MODE_MOUSE");
            }
        }
    }

    public final void setMultipleTouchMode() {
        this.pcMouseMode = false;
        HmcpVideoView hmcpVideoView = this.videoView;
        if (hmcpVideoView != null) {
            hmcpVideoView.setPCMouseMode(false);
            if (this.videoView.getTouchMode() != TouchMode.TOUCH_MODE_MULTIPLE) {
                this.videoView.setTouchMode(TouchMode.TOUCH_MODE_MULTIPLE);
                LogUtils.d("setTouchMode TOUCH_MODE_MULTIPLE");
            }
        }
    }

    /**
     * Applies the touch mode of interactionMode again: 0 multi-touch, 1 PC mouse, 2 screen touch.
     */
    public final void restoreTouchMode() {
        switch (this.interactionMode) {
            case 0:
                setMultipleTouchMode();
                break;
            case 1:
                enablePcMouseMode();
                break;
            case 2:
                setScreenTouchMode();
                break;
        }
    }

    /**
     * Returns early if the flag is already set. PC-mouse mode is the view's PC-mouse switch on top
     * of TOUCH_MODE_SCREEN. The flag is set even when videoView is null, so a later call will not
     * apply the mode to a view assigned afterwards.
     */
    public final void enablePcMouseMode() {
        if (true == this.pcMouseMode) {
            return;
        }
        this.pcMouseMode = true;
        HmcpVideoView hmcpVideoView = this.videoView;
        if (hmcpVideoView != null) {
            hmcpVideoView.setPCMouseMode(true);
            this.videoView.setTouchMode(TouchMode.TOUCH_MODE_SCREEN);
        }
    }

    /**
     * PlayerStatusListener calls these: onFirstFrameArrived on status 102, onStartQueue and
     * onReceiveQueueInfo on 13, onTimeRunOut on 15, onRefuseQueue on 10, onMultiInstance on 27,
     * and onPreLoadError for the error statuses and onPlayerError.
     */
    public interface PlayEventListener {
        void onFirstFrameArrived();

        void onMultiInstance();

        void onPreLoadError(String str, String str2);

        void onReceiveQueueInfo(QueueInfo queueInfo);

        void onRefuseQueue();

        void onStartQueue(QueueInfo queueInfo);

        void onTimeRunOut();
    }
}
