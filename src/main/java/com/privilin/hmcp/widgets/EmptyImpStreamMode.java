/*
 * Implements the stream-model contract without doing any streaming work, and keeps no fields, so
 * its methods can be called in any order and any number of times. The non-final methods either
 * return at once or hand back a fixed value: false for boolean queries, null for object getters, 0
 * for the bit rate and -1 for the stream type. The five final methods are the exception: each
 * forwards its arguments, together with this instance, to a static helper on
 * RecentGameClickListener and returns whatever that helper gives. Because those five are final, a
 * subclass can replace the empty methods but not the forwarded ones.
 */
package com.privilin.hmcp.widgets;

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

import streammodel.RecentGameClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.haima.PrivilinDataChannel;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * No-op {@link IStreamModel}; the interface's default behaviours are delegated to
 * {@link RecentGameClickListener}.
 */
public class EmptyImpStreamMode implements IStreamModel {

    @Override
    public boolean playForTesting(PlayTestData testData) {
        // Gives false without reading testData, so a null or empty test payload gets the same
        // answer as a full one.
        return false;
    }

    @Override
    public boolean isMatchStreamType(PlayStreamPayloadData data) {
        // The payload is never inspected, so every input, including null, is reported as not
        // matching.
        return false;
    }

    @Override
    public int getStreamType() {
        // Returns -1 rather than 0 and never changes, even after init or startPlay, since there is
        // no field for it to come from.
        return -1;
    }

    @Override
    public String getBoardType() {
        return null;
    }

    @Override
    public boolean isEnableSwitchStreamType() {
        return false;
    }

    @Override
    public void onFirstFrameArrival() {

    }

    /**
     * Nothing is stored, so the context, view and request are dropped and no later call can reach
     * them.
     */
    @Override
    public void init(Context context, AbsIjkVideoView absIjkVideoView, HmcpRequest hmcpRequest) {

    }

    @Override
    public void startPlay(SdkStreamPayloadData sdkStreamPayloadData) {

    }

    @Override
    public void start2Play(SdkStreamPayloadData sdkStreamPayloadData) {

    }

    @Override
    public void stopPlay() {

    }

    @Override
    public void setImageSize() {

    }

    @Override
    public void updateRenderview() {

    }

    @Override
    public void changeRenderRotation(int rotation) {

    }

    @Override
    public String getStreamUrl() {
        return null;
    }

    @Override
    public void setGSMUrl(String gsmUrl) {

    }

    @Override
    public boolean isValidate(PlayStreamPayload playStreamPayload) {
        // Every payload is reported as invalid, whatever its contents.
        return false;
    }

    @Override
    public int getCurrentBitRate() {
        // Stays 0 whether or not play was started, because no bitrate is ever tracked.
        return 0;
    }

    @Override
    public IMediaPlayer getIMediaPlayer(boolean mediaCodec) {
        // Returns null for both values of mediaCodec, so callers must check for null before using
        // the player.
        return null;
    }

    @Override
    public String getEncodeVideoUrl() {
        return null;
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void doOperationNetTraceRoute(String ipstr) {

    }

    @Override
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return null;
    }

    @Override
    public void initUrl(PlayStreamPayloadData payloadData) {

    }

    @Override
    public ResolutionInfo getResolution(List<ResolutionInfo> list, String currentSpec, String bestSpec) {
        return null;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public SwitchStreamTypeData getSwitchStreamTypeData(int type, PlayStreamPayloadData payloadData) {
        return null;
    }

    @Override
    public void rfreshStoken() {

    }

    @Override
    public void onFirstDiffClockSuccess() {

    }

    @Override
    public boolean handlePermissionResult() {
        return false;
    }

    @Override
    public void stop() {

    }

    @Override
    public void stopFrameDataProxy() {

    }

    /**
     * This overload does not call the no-argument stopPlay; both are empty, so releaseRender and
     * changeStream have no effect.
     */
    @Override
    public void stopPlay(boolean releaseRender, boolean changeStream) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void parseBoardType(String boardType) {

    }

    @Override
    public void setHmFrameCallback(HmFrameCallback hmFrameCallback) {

    }

    @Override
    public void setHmcpVideoPlayerListener(HmcpVideoPlayerListener hmcpVideoPlayerListener) {

    }

    @Override
    public void disconnectAccProxy() {

    }

    /**
     * No connection is opened and the host, port, user and password are not kept, so a later
     * disconnectAccProxy has nothing to undo.
     */
    @Override
    public void connectAccProxy(String host, int port, String user, String password) {

    }

    @Override
    public void initMetaInfo(HashMap<String, String> metaInfo) {

    }

    @Override
    public void doPlayerRelease() {

    }

    @Override
    public void releaseNotStop() {

    }

    @Override
    public void onPLayerError() {

    }

    @Override
    public void replay() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void setHmStreamerIPCallback(HmStreamerIPCallback hmStreamerIPCallback) {

    }

    @Override
    public void setRender() {

    }

    /**
     * Final and forwarded with this, so the answer comes from the static helper rather than from
     * anything this class holds.
     */
    @Override
    public final boolean isSupportFirstFrameOptimization() {
        return RecentGameClickListener.isSupportFirstFrameOptimization(this);
    }

    @Override
    public void handleSpecialBundle(Bundle bundle) {

    }

    @Override
    public void onStopInternal() {

    }

    @Override
    public void turnOffSound() {

    }

    @Override
    public void turnOnSound() {

    }

    @Override
    public boolean getVideoLatency() {
        return false;
    }

    @Override
    public Bitmap getShortcut() {
        return null;
    }

    @Override
    public void onReceiveMetaInfos(Map<String, List<ResolutionInfo>> map) {

    }

    @Override
    public void release() {

    }

    @Override
    public void setColorMode(ColorMode colorMode, ColorModeListener colorModeListener) {

    }

    @Override
    public String getStreamingDomain() {
        return null;
    }

    @Override
    public void switchMobileNetworkTransport(boolean isUse) {
    }

    @Override
    public final boolean sendEvent(byte[] bytes) {
        // The byte array goes to the helper unchanged along with this instance; the boolean result
        // is the helper's, not a fixed false.
        return RecentGameClickListener.sendEvent(this, bytes);
    }

    @Override
    public final int sendLargeData(byte[] bytes, PrivilinDataChannel.Listener listener) {
        // The listener is forwarded as given, so whether it is ever called back, and what int is
        // returned, depend only on the helper.
        return RecentGameClickListener.sendLargeData(this, bytes, listener);
    }

    @Override
    public final boolean switchBandWidthDetection(boolean isOpen) {
        // isOpen and this go to the helper as they are; nothing here records the chosen state.
        return RecentGameClickListener.switchBandWidthDetection(this, isOpen);
    }

    @Override
    public final void releaseScreenShot() {
        RecentGameClickListener.releaseScreenShot(this);
    }

    @Override
    public void setOperationDelayCallback(IOperationDelayCallback operationDelayCallback) {
    }

    @Override
    public void onClockDiffChange(int clockDiff) {
    }

    @Override
    public IRenderViewBase getRenderView() {
        return null;
    }

    @Override
    public ELivingCapabilityStatus getLivingCapabilityStatus(ELivingCapabilityStatus eLivingCapabilityStatus) {
        // The status passed in is ignored, and null comes back instead of that status, so callers
        // cannot rely on getting their argument echoed.
        return null;
    }
}
