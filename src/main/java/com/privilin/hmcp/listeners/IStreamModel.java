/*
 * Contract a stream model meets so that the video view can drive streaming without knowing the
 * transport. A model is set up with a context, its AbsIjkVideoView and an HmcpRequest, then fed
 * payload data to start playing. It also handles render and sound control, proxy and network
 * diagnostics, and stopping, release and destruction. Five methods have default bodies that
 * forward to static helpers in RecentGameClickListener, passing the model itself, so an
 * implementation gets that shared behaviour unless it overrides them.
 */
package com.privilin.hmcp.listeners;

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
import com.privilin.hmcp.widgets.AbsIjkVideoView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.haima.PrivilinDataChannel;

import streammodel.RecentGameClickListener;
import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * A way of streaming a session (the RTC model, or {@link com.privilin.hmcp.widgets.EmptyImpStreamMode}
 * when there is none): it turns the stream addresses into a playing view and carries input.
 * The defaults are kept in {@link RecentGameClickListener}.
 */
public interface IStreamModel extends IBaseStreamModel {
    boolean playForTesting(PlayTestData testData);
    boolean isMatchStreamType(PlayStreamPayloadData data);
    int getStreamType();
    String getBoardType();
    boolean isEnableSwitchStreamType();
    void onFirstFrameArrival();
    /**
     * Gives the model the context, its owning video view, and the request object it works with.
     */
    void init(Context context, AbsIjkVideoView absIjkVideoView, HmcpRequest hmcpRequest);
    void startPlay(SdkStreamPayloadData sdkStreamPayloadData);
    void start2Play(SdkStreamPayloadData sdkStreamPayloadData);
    void stopPlay();
    void setImageSize();
    void updateRenderview();
    void changeRenderRotation(int rotation);
    String getStreamUrl();
    void setGSMUrl(String gsmUrl);
    boolean isValidate(PlayStreamPayload playStreamPayload);
    int getCurrentBitRate();
    IMediaPlayer getIMediaPlayer(boolean mediaCodec);
    String getEncodeVideoUrl();
    void onAttachedToWindow();
    void doOperationNetTraceRoute(String ipstr);
    VideoDelayInfo getClockDiffVideoLatencyInfo();
    void initUrl(PlayStreamPayloadData payloadData);
    /**
     * Picks one ResolutionInfo from the list, given the current and the best spec strings.
     */
    ResolutionInfo getResolution(List<ResolutionInfo> list, String currentSpec, String bestSpec);
    boolean isPlaying();
    /**
     * Builds the switch data for the stream type given, from the payload passed in.
     */
    SwitchStreamTypeData getSwitchStreamTypeData(int type, PlayStreamPayloadData payloadData);
    void rfreshStoken();
    void onFirstDiffClockSuccess();
    boolean handlePermissionResult();
    void stop();
    void stopFrameDataProxy();
    /**
     * Overload of stopPlay whose flags say whether the render is released and whether the stop is
     * part of a stream change.
     */
    void stopPlay(boolean releaseRender, boolean changeStream);
    void onDestroy();
    void parseBoardType(String boardType);
    void setHmFrameCallback(HmFrameCallback hmFrameCallback);
    void setHmcpVideoPlayerListener(HmcpVideoPlayerListener hmcpVideoPlayerListener);
    void disconnectAccProxy();
    void connectAccProxy(String host, int port, String user, String password);
    void initMetaInfo(HashMap<String, String> metaInfo);
    void doPlayerRelease();
    void releaseNotStop();
    void onPLayerError();
    void replay();
    void onDetachedFromWindow();
    void setHmStreamerIPCallback(HmStreamerIPCallback hmStreamerIPCallback);
    void setRender();
    /**
     * The default asks RecentGameClickListener with this model as the argument; a model overrides
     * it to answer for itself.
     */
    default boolean isSupportFirstFrameOptimization() {
        return RecentGameClickListener.isSupportFirstFrameOptimization(this);
    }
    void handleSpecialBundle(Bundle bundle);
    void onStopInternal();
    void turnOffSound();
    void turnOnSound();
    boolean getVideoLatency();
    Bitmap getShortcut();
    void onReceiveMetaInfos(Map<String, List<ResolutionInfo>> map);
    void release();
    void setColorMode(ColorMode colorMode, ColorModeListener colorModeListener);
    String getStreamingDomain();
    void switchMobileNetworkTransport(boolean isUse);
    /**
     * Raw event bytes go through the same helper, and the boolean it returns comes back here
     * unchanged.
     */
    default boolean sendEvent(byte[] bytes) {
        return RecentGameClickListener.sendEvent(this, bytes);
    }
    /**
     * Large payloads also go through the helper, with a PrivilinDataChannel listener for the
     * channel's callbacks; the int is whatever the helper returns.
     */
    default int sendLargeData(byte[] bytes, PrivilinDataChannel.Listener listener) {
        return RecentGameClickListener.sendLargeData(this, bytes, listener);
    }
    /**
     * Bandwidth detection is switched on or off by the helper; the boolean is its result.
     */
    default boolean switchBandWidthDetection(boolean isOpen) {
        return RecentGameClickListener.switchBandWidthDetection(this, isOpen);
    }
    /**
     * Screenshot release is left to the helper, with this model as the argument.
     */
    default void releaseScreenShot() {
        RecentGameClickListener.releaseScreenShot(this);
    }
    void setOperationDelayCallback(IOperationDelayCallback operationDelayCallback);
    void onClockDiffChange(int clockDiff);
    IRenderViewBase getRenderView();
    ELivingCapabilityStatus getLivingCapabilityStatus(ELivingCapabilityStatus eLivingCapabilityStatus);
}
