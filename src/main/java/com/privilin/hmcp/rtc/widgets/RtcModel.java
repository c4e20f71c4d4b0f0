/*
 * Adapts an RTC stream to the IStreamModel contract that the video view drives. init stores the
 * context, view and request, and initUrl stores the payload. startPlay then builds, on first use,
 * a renderer view at index 0 of the video view and a BaseRtcPlayer that draws into it, and starts
 * the player on the stored payload. The listener, gsm url and sound state may arrive before the
 * player exists, so they are kept in fields and pushed into the player when it is built, or into
 * its adapter at the first frame. Stop calls keep the renderer; release, doPlayerRelease and
 * onDestroy remove it and drop the player, so the next start builds new ones.
 */
package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.privilin.hmcp.beans.ColorMode;
import com.privilin.hmcp.beans.PlayStreamPayload;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.PlayTestData;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.SdkStreamPayloadData;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.listeners.ColorModeListener;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmStreamerIPCallback;
import com.privilin.hmcp.listeners.HmcpVideoPlayerListener;
import com.privilin.hmcp.listeners.IOperationDelayCallback;
import com.privilin.hmcp.listeners.IRenderViewBase;
import com.privilin.hmcp.listeners.IStreamModel;


import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.haima.PrivilinDataChannel;

import tv.privilin.ijk.media.player.IMediaPlayer;

import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.rtc.widgets.beans.RtcVideoDelayInfo;
import com.privilin.hmcp.rtc.widgets.beans.BaseRtcPlayer;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.StringUtils;
import com.privilin.hmcp.widgets.AbsIjkVideoView;

import org.webrtc.haima.HmFrameDelayInfo;
import org.webrtc.haima.HmRtcGlobalConfig;
import org.zallenor.VideoSink;

/**
 * The RTC stream model: it plays the stream addresses of a session through a {@link BaseRtcPlayer}
 * that renders into a view added to the video view, and carries input over its data channel.
 */
public class RtcModel implements IStreamModel {
    private static final String TAG = "RtcModel";
    /** Stream type number of RTC (BaseVideoView: 1 = WEBRTC). */
    public static final int STREAM_TYPE_RTC = 1;

    private Context mContext;
    private AbsIjkVideoView mVideoView;
    private HmcpRequest mRequest;
    /**
     * Built by ensurePlayer and nulled by removeRenderView or releaseNotStop. Methods here
     * null-check it and its adapter, which exists only between BaseRtcPlayer.start and stop.
     */
    private BaseRtcPlayer mRtcPlayer;
    /**
     * The same object that ensurePlayer hands to the player as its VideoSink. It is held as a View
     * so it can be removed from the video view and tested against IRenderViewBase or TextureView.
     */
    private View mRenderView;
    private PlayStreamPayloadData mPayloadData;
    private HashMap<String, String> mMetaInfo;
    private HmcpVideoPlayerListener mPlayerListener;
    private HmFrameCallback mFrameCallback;
    private HmStreamerIPCallback mStreamerIPCallback;
    private IOperationDelayCallback mOperationDelayCallback;
    /**
     * Never null, because parseBoardType maps null to an empty string; getBoardType and the delay
     * samples use it without checks.
     */
    private String mBoardType = "";
    /**
     * Kept so that a player built after setGSMUrl still receives the url.
     */
    private String mGsmUrl;
    /**
     * The wanted sound state. It is applied to the adapter at once when one exists, otherwise at
     * the first frame.
     */
    private boolean mSoundOn = true;
    /**
     * The latest value from onClockDiffChange, 0 until the first change; each delay sample copies
     * it.
     */
    private int mClockDiff;

    /**
     * Null before setRender or startPlay has built a player, and again after any release.
     */
    public BaseRtcPlayer getRtcPlayer() {
        return mRtcPlayer;
    }

    @Override
    public void init(Context context, AbsIjkVideoView absIjkVideoView, HmcpRequest hmcpRequest) {
        // Only stores references: no view or player is created until setRender or startPlay.
        mContext = context;
        mVideoView = absIjkVideoView;
        mRequest = hmcpRequest;
    }

    @Override
    public boolean playForTesting(PlayTestData testData) {
        if (testData == null || TextUtils.isEmpty(testData.screenUrl)) {
            return false;
        }
        PlayStreamPayloadData data = new PlayStreamPayloadData();
        data.screenUrl = testData.screenUrl;
        data.inputUrl = testData.inputUrl;
        data.streamType = "WEBRTC";
        initUrl(data);
        startPlay(null);
        return true;
    }

    @Override
    public boolean isMatchStreamType(PlayStreamPayloadData data) {
        // A missing or empty stream type counts as RTC, so a payload that names no type is played
        // by this model; the comparison ignores case.
        return data != null && (TextUtils.isEmpty(data.streamType) || "WEBRTC".equalsIgnoreCase(data.streamType));
    }

    @Override
    public int getStreamType() {
        return STREAM_TYPE_RTC;
    }

    @Override
    public String getBoardType() {
        return mBoardType;
    }

    @Override
    public void parseBoardType(String boardType) {
        mBoardType = boardType == null ? "" : boardType;
    }

    /** There is no RTMP stream to switch to: the SDK's RTMP model here (EmptyImpStreamMode) plays nothing. */
    @Override
    public boolean isEnableSwitchStreamType() {
        return false;
    }

    /** On: the first-frame optimisation sits in the video view's RTC player listener ("HmcpRtcVideoView onFirstFrameArrival"). */
    @Override
    public boolean isSupportFirstFrameOptimization() {
        return true;
    }

    /** The first frame starts the view's delay reports (the player's release stops them). */
    @Override
    public void onFirstFrameArrival() {
        LogUtils.i(TAG, "first frame");
        if (mVideoView != null) {
            mVideoView.startReportClockDiffLatency();
        }
        // A mute chosen before the player had its adapter takes effect with the first frame.
        if (mRtcPlayer != null && mRtcPlayer.getAdapter() != null) {
            mRtcPlayer.getAdapter().setSpeakerMute(!mSoundOn);
        }
    }

    @Override
    public void initUrl(PlayStreamPayloadData payloadData) {
        mPayloadData = payloadData;
    }

    @Override
    public boolean isValidate(PlayStreamPayload playStreamPayload) {
        return playStreamPayload != null && playStreamPayload.data != null
                && (!TextUtils.isEmpty(playStreamPayload.data.signalV2Url) || playStreamPayload.data.webRtcInfo != null);
    }

    /**
     * Returns at once while a player exists, and also before init has set the video view; in that
     * case startPlay plays nothing.
     */
    private void ensurePlayer() {
        if (mRtcPlayer != null || mVideoView == null) {
            return;
        }
        // The renderer kind follows the manager's global video view type: SurfaceView-based for
        // RENDER_SURFACE_VIEW, TextureView-based otherwise. Only the TextureView kind lets
        // getShortcut return a bitmap.
        View renderer = HmcpManager.getInstance().getVideoViewType() == HmcpManager.RENDER_SURFACE_VIEW
                ? new RtcSurfaceViewRenderer(mContext) : new RtcTextureViewRenderer(mContext);
        mRenderView = renderer;
        // Index 0 puts the renderer beneath the video view's existing children, so they are drawn
        // over the video.
        mVideoView.addView(renderer, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The renderer is cast to VideoSink, so both renderer classes have to implement it for
        // this line to succeed.
        mRtcPlayer = new BaseRtcPlayer(mContext, mVideoView, (VideoSink) renderer);
        // Hands over the listener and gsm url that may have been set before the player existed.
        mRtcPlayer.setHmcpVideoPlayerListener(mPlayerListener);
        if (!TextUtils.isEmpty(mGsmUrl)) {
            mRtcPlayer.setGSUrl(mGsmUrl);
        }
    }

    @Override
    public void startPlay(SdkStreamPayloadData sdkStreamPayloadData) {
        ensurePlayer();
        if (mRtcPlayer != null) {
            mRtcPlayer.start(mPayloadData);
        }
    }

    /** The video view starts the stream (startPlay) and then its input and screen sockets. */
    @Override
    public void start2Play(SdkStreamPayloadData sdkStreamPayloadData) {
        // Without a video view the fallback is startPlay, and it connects nothing because
        // ensurePlayer needs the view.
        if (mVideoView == null) {
            startPlay(sdkStreamPayloadData);
            return;
        }
        mVideoView.start2Play(sdkStreamPayloadData);
    }

    @Override
    public void replay() {
        if (mRtcPlayer != null) {
            mRtcPlayer.reconnectRtc(true);
        }
    }

    @Override
    public void stopPlay() {
        stopPlay(false, false);
    }

    @Override
    public void stopPlay(boolean releaseRender, boolean changeStream) {
        if (mRtcPlayer != null) {
            mRtcPlayer.stop();
        }
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerStop();
        }
        if (releaseRender) {
            removeRenderView();
        }
    }

    @Override
    public void stop() {
        stopPlay(false, false);
    }

    /**
     * Clears both references, so the next ensurePlayer adds a new renderer and player. The
     * player's release also fires the listener's onPlayerRelease.
     */
    private void removeRenderView() {
        if (mRenderView != null && mVideoView != null) {
            mVideoView.removeView(mRenderView);
        }
        mRenderView = null;
        if (mRtcPlayer != null) {
            mRtcPlayer.release();
        }
        mRtcPlayer = null;
    }

    @Override
    public void release() {
        removeRenderView();
    }

    @Override
    public void releaseNotStop() {
        mRtcPlayer = null;
        mRenderView = null;
    }

    @Override
    public void doPlayerRelease() {
        removeRenderView();
    }

    @Override
    public void onDestroy() {
        // The renderer is removed before the view is cleared, because removeRenderView needs the
        // view to detach it. Afterwards ensurePlayer cannot build a player.
        removeRenderView();
        mVideoView = null;
    }

    @Override
    public void onStopInternal() {
        stopPlay(false, false);
    }

    @Override
    public void onPLayerError() {
        stopPlay(false, false);
    }

    @Override
    public boolean isPlaying() {
        return mRtcPlayer != null && mRtcPlayer.isPlaying();
    }

    @Override
    public void setImageSize() {
        if (mRenderView != null) {
            mRenderView.requestLayout();
        }
    }

    @Override
    public void updateRenderview() {
        setImageSize();
    }

    @Override
    public void changeRenderRotation(int rotation) {
        if (mRenderView instanceof IRenderViewBase) {
            ((IRenderViewBase) mRenderView).setVideoRotation(rotation);
        }
    }

    @Override
    public IRenderViewBase getRenderView() {
        return mRenderView instanceof IRenderViewBase ? (IRenderViewBase) mRenderView : null;
    }

    @Override
    public String getStreamUrl() {
        return mPayloadData == null ? null : mPayloadData.signalV2Url;
    }

    @Override
    public String getEncodeVideoUrl() {
        // Returns an empty string rather than null when there is no url.
        String url = getStreamUrl();
        return url == null ? "" : StringUtils.encodeToBase64String(url);
    }

    @Override
    public String getStreamingDomain() {
        return mPayloadData == null ? null : mPayloadData.host;
    }

    @Override
    public void setGSMUrl(String gsmUrl) {
        mGsmUrl = gsmUrl;
        if (mRtcPlayer != null) {
            mRtcPlayer.setGSUrl(gsmUrl);
        }
    }

    /** The video bitrate of the RTC stats, 0 before the first stats. */
    @Override
    public int getCurrentBitRate() {
        HmFrameDelayInfo info = frameDelayInfo();
        return info == null ? 0 : (int) info.getVideoBitrate();
    }

    private HmFrameDelayInfo frameDelayInfo() {
        // Null when the player or its adapter is absent, that is before startPlay or after stop or
        // release.
        return mRtcPlayer == null || mRtcPlayer.getAdapter() == null ? null : mRtcPlayer.getAdapter().getFrameDelayInfo();
    }

    /** An RTC stream has no media player. */
    @Override
    public IMediaPlayer getIMediaPlayer(boolean mediaCodec) {
        return null;
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    /** The instance asks for a trace route to this address (operation 62); its result is reported (event 10051). */
    @Override
    public void doOperationNetTraceRoute(String ipstr) {
        LogUtils.i(TAG, "trace route requested for " + ipstr);
        if (!TextUtils.isEmpty(ipstr)) {
            // Empty addresses are ignored. Otherwise the manager runs the trace with the context
            // stored at init.
            HmcpManager.getInstance().doTraceRoute(mContext, ipstr, 1, null);
        }
    }

    /** A delay sample from the RTC stats with the clock difference in use; null before the first stats. */
    @Override
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        HmFrameDelayInfo info = frameDelayInfo();
        if (info == null) {
            return null;
        }
        // Each call builds a new sample from the latest stats and clock difference. For example,
        // with mClockDiff at 12 the sample carries 12. The board type is attached afterwards.
        RtcVideoDelayInfo delayInfo = new RtcVideoDelayInfo(info, mClockDiff, true);
        delayInfo.setBoardType(mBoardType);
        return delayInfo;
    }

    @Override
    public ResolutionInfo getResolution(List<ResolutionInfo> list, String currentSpec, String bestSpec) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (ResolutionInfo info : list) {
            if (info != null && TextUtils.equals(info.id, currentSpec)) {
                return info;
            }
        }
        for (ResolutionInfo info : list) {
            if (info != null && TextUtils.equals(info.id, bestSpec)) {
                return info;
            }
        }
        return list.get(0);
    }

    /** The switch of this session to stream type (1 = WEBRTC, else RTMP) with the given stream address. */
    @Override
    public SwitchStreamTypeData getSwitchStreamTypeData(int type, PlayStreamPayloadData payloadData) {
        SwitchStreamTypeData data = new SwitchStreamTypeData();
        // The cloud id is read from the static CountlyUtil field at call time. apkType is 0 when
        // the view is gone.
        data.mCloudId = CountlyUtil.mCloudID;
        data.type = type == STREAM_TYPE_RTC ? "WEBRTC" : "RTMP";
        data.apkType = mVideoView == null ? 0 : mVideoView.getCurrentApkType();
        data.playData = payloadData;
        return data;
    }

    /** The stream token is carried in the payload; a new one comes with the next stream url. */
    @Override
    public void rfreshStoken() {
        // Only clears the token on the stored payload; no new token is requested here.
        if (mPayloadData != null) {
            mPayloadData.sToken = null;
        }
    }

    @Override
    public void onFirstDiffClockSuccess() {
    }

    @Override
    public void onClockDiffChange(int clockDiff) {
        mClockDiff = clockDiff;
    }

    /** Permission results are handled by the RTC adapter's handler. */
    @Override
    public boolean handlePermissionResult() {
        // Claims the permission result whenever a player exists, whether or not its adapter is
        // connected.
        return mRtcPlayer != null;
    }

    @Override
    public void stopFrameDataProxy() {
    }

    /** HmFrameCallback, HmStreamerIPCallback and IOperationDelayCallback declare no member, so they are only kept. */
    @Override
    public void setHmFrameCallback(HmFrameCallback hmFrameCallback) {
        mFrameCallback = hmFrameCallback;
    }

    @Override
    public void setHmcpVideoPlayerListener(HmcpVideoPlayerListener hmcpVideoPlayerListener) {
        // Stored as well as forwarded, so a player that ensurePlayer creates later also receives
        // it.
        mPlayerListener = hmcpVideoPlayerListener;
        if (mRtcPlayer != null) {
            mRtcPlayer.setHmcpVideoPlayerListener(hmcpVideoPlayerListener);
        }
    }

    @Override
    public void setHmStreamerIPCallback(HmStreamerIPCallback hmStreamerIPCallback) {
        mStreamerIPCallback = hmStreamerIPCallback;
    }

    @Override
    public void setOperationDelayCallback(IOperationDelayCallback operationDelayCallback) {
        mOperationDelayCallback = operationDelayCallback;
    }

    @Override
    public void disconnectAccProxy() {
        // Proxy calls are dropped when there is no adapter; they are not queued for the next
        // start.
        if (mRtcPlayer != null && mRtcPlayer.getAdapter() != null) {
            mRtcPlayer.getAdapter().DisconnectAccProxy();
        }
    }

    @Override
    public void connectAccProxy(String host, int port, String user, String password) {
        if (mRtcPlayer != null && mRtcPlayer.getAdapter() != null) {
            mRtcPlayer.getAdapter().ConnectAccProxy(host, port, user, password);
        }
    }

    @Override
    public void initMetaInfo(HashMap<String, String> metaInfo) {
        // Besides keeping the map, this pushes it into the RTC library's static global config
        // rather than into a per-player setting.
        mMetaInfo = metaInfo;
        HmRtcGlobalConfig.setHmNewRtcConfig(metaInfo);
    }

    @Override
    public void onReceiveMetaInfos(Map<String, List<ResolutionInfo>> map) {
    }

    @Override
    public void setRender() {
        ensurePlayer();
    }

    @Override
    public void handleSpecialBundle(Bundle bundle) {
    }

    @Override
    public void turnOffSound() {
        // The flag is set first so that onFirstFrameArrival can apply it if the adapter does not
        // exist yet.
        mSoundOn = false;
        if (mRtcPlayer != null && mRtcPlayer.getAdapter() != null) {
            mRtcPlayer.getAdapter().setSpeakerMute(true);
        }
    }

    @Override
    public void turnOnSound() {
        mSoundOn = true;
        if (mRtcPlayer != null && mRtcPlayer.getAdapter() != null) {
            mRtcPlayer.getAdapter().setSpeakerMute(false);
        }
    }

    /** False: the view's latency is the net delay of its RTC delay reports (true would make it 0). */
    @Override
    public boolean getVideoLatency() {
        return false;
    }

    /** The frame on screen, when the renderer is a TextureView. */
    @Override
    public Bitmap getShortcut() {
        // Returns null for a SurfaceView renderer; for a TextureView, getBitmap returns the frame
        // currently shown.
        return mRenderView instanceof TextureView ? ((TextureView) mRenderView).getBitmap() : null;
    }

    @Override
    public void setColorMode(ColorMode colorMode, ColorModeListener colorModeListener) {
        // Reports failure to the listener synchronously; with a null listener the call has no
        // effect.
        if (colorModeListener != null) {
            colorModeListener.onColorModeResult(false, "color mode not supported by this renderer");
        }
    }

    @Override
    public void switchMobileNetworkTransport(boolean isUse) {
        if (mRtcPlayer != null && mRtcPlayer.getAdapter() != null) {
            mRtcPlayer.getAdapter().SwitchToCellularConnection(isUse);
        }
    }

    @Override
    public boolean sendEvent(byte[] bytes) {
        // False when there is no player, or when the player's sendData returns false (as it does
        // without an adapter).
        return mRtcPlayer != null && mRtcPlayer.sendData(bytes);
    }

    @Override
    public int sendLargeData(byte[] bytes, PrivilinDataChannel.Listener listener) {
        // Returns -1 when there is no adapter; otherwise it returns the adapter's own result.
        if (mRtcPlayer == null || mRtcPlayer.getAdapter() == null) {
            return -1;
        }
        return mRtcPlayer.getAdapter().x86SendLargeDataBlcok(bytes, listener);
    }

    @Override
    public ELivingCapabilityStatus getLivingCapabilityStatus(ELivingCapabilityStatus eLivingCapabilityStatus) {
        // The caller's status is returned only when no payload is stored. With a payload,
        // SUPPORTED and UNSUPPORTED map across, any other value becomes UNKNOWN, and the passed-in
        // status is ignored.
        if (mPayloadData == null) {
            return eLivingCapabilityStatus;
        }
        return mPayloadData.supportLiving == PlayStreamPayloadData.SUPPORTED ? ELivingCapabilityStatus.SUPPORTED
                : mPayloadData.supportLiving == PlayStreamPayloadData.UNSUPPORTED ? ELivingCapabilityStatus.UNSUPPORTED
                : ELivingCapabilityStatus.UNKNOWN;
    }
}
