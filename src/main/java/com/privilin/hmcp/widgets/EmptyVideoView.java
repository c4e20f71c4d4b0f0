/*
 * Implements the video-view contract with no playback, cloud-file, control, queue or streaming
 * work and no fields, so every call is independent of earlier ones. The non-final methods return
 * at once: void ones do nothing, boolean queries give false, object getters give null and numeric
 * getters give 0. Because nothing is stored, setters and getters do not round-trip; for example
 * setScreenHeight(720) followed by getScreenHeight() still yields 0, and setLoadingShow(true)
 * leaves isLoadingShow() false. The final methods for touch mode, keyboards, virtual stick, mouse,
 * vibration, remote capture, streaming mode, bandwidth detection and game architecture each pass
 * this instance and their arguments to a static helper on HmcpVideoViewDefaults and return its
 * result. Subclasses can override the empty methods but not those forwarded ones.
 */
package com.privilin.hmcp.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.ColorMode;
import com.privilin.hmcp.beans.Control;
import com.privilin.hmcp.beans.ControlInfo;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.beans.GameArchitectureType;
import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.PlayTestData;
import com.privilin.hmcp.beans.RemoteCaptureParameters;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.SwitchStreamTypeData;
import com.privilin.hmcp.beans.TipsInfo;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.TransferHelper;
import com.privilin.hmcp.device.input.enums.KeyType;
import com.privilin.hmcp.enums.CloudFileProtocol;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.DownloadMode;
import com.privilin.hmcp.enums.ELivingCapabilityStatus;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.StreamingMode;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.listeners.CancelCallback;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.ColorModeListener;
import com.privilin.hmcp.listeners.DownloadCallback;
import com.privilin.hmcp.listeners.GetCloudIMECallback;
import com.privilin.hmcp.listeners.HmFrameCallback;
import com.privilin.hmcp.listeners.HmStreamerIPCallback;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.HmcpUIListener;
import com.privilin.hmcp.listeners.IOperationDelayCallback;
import com.privilin.hmcp.listeners.ISeiListener;
import com.privilin.hmcp.listeners.IStreamingModeCallback;
import com.privilin.hmcp.listeners.IVideoDelayCallback;
import com.privilin.hmcp.listeners.OnCloudImageListListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnEnableHighBitrateListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnRelaunchGameListener;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.listeners.OnSendMessageListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.listeners.OnStreamTypeChangeListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.listeners.OnUpdateInstanceTimeListener;
import com.privilin.hmcp.listeners.QueryCallback;
import com.privilin.hmcp.listeners.RemoteCaptureListener;
import com.privilin.hmcp.listeners.SearchCallback;
import com.privilin.hmcp.listeners.StartRecordStreamListener;
import com.privilin.hmcp.listeners.StopRecordStreamListener;
import com.privilin.hmcp.listeners.SwitchIMECallback;
import com.privilin.hmcp.listeners.UpdateCallback;
import com.privilin.hmcp.listeners.WorkingFileCallback;
import com.privilin.hmcp.rtmp.widgets.IHmcpIJKVideoView;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.privilin.ijk.media.player.IMediaPlayer;

/**
 * No-op {@link IHmcpVideoView}; the interface's default behaviours are delegated to
 * {@link HmcpVideoViewDefaults}.
 */
public class EmptyVideoView implements IHmcpVideoView {

    /**
     * The host, port, user and password are discarded, so nothing is open for disconnectAccProxy
     * to close.
     */
    @Override
    public void connectAccProxy(String host, int port, String user, String password) {

    }

    @Override
    public void disconnectAccProxy() {

    }

    @Override
    public void upload(CloudFile cloudFile) {

    }

    /**
     * The listener is never called, so code waiting for upload progress or completion through it
     * receives nothing.
     */
    @Override
    public void upload(CloudFile cloudFile, CloudOperationListener cloudOperationListener) {

    }

    @Override
    public void download(CloudFile cloudFile) {

    }

    @Override
    public void download(CloudFile cloudFile, CloudOperationListener cloudOperationListener) {

    }

    /**
     * Neither the list nor the mode is read, and downloadCallback is not invoked, even for an
     * empty or null list.
     */
    @Override
    public void download(List<CloudFile> list, DownloadMode downloadMode, DownloadCallback downloadCallback) {

    }

    @Override
    public void cancelDownload() {

    }

    /**
     * The given file and callback are both ignored; cancelCallback gets no result, just as the
     * no-argument cancelDownload does nothing.
     */
    @Override
    public void cancelDownload(CloudFile cloudFile, CancelCallback cancelCallback) {

    }

    @Override
    public void queryCloudFile(QueryCallback queryCallback) {

    }

    /**
     * searchCallback is never invoked, so a caller waiting on it gets no answer at all rather than
     * an empty result.
     */
    @Override
    public void searchCloudFile(SearchCallback searchCallback) {

    }

    @Override
    public void updateCloudFile(CloudOperation cloudOperation, List<CloudFile> list, UpdateCallback updateCallback) {

    }

    @Override
    public void setVideoDelayCallback(IVideoDelayCallback iVideoDelayCallback) {

    }

    /**
     * Returns 0 for every operation and protocol pair, so the status cannot tell one kind of
     * transfer from another.
     */
    @Override
    public int getCloudFileStatus(CloudOperation cloudOperation, CloudFileProtocol cloudFileProtocol) {
        return 0;
    }

    @Override
    public void setImageSize() {

    }

    @Override
    public String getAppName() {
        return null;
    }

    /**
     * The listener is not kept, which is why getHmcpPlayerListener still returns null after this
     * call.
     */
    @Override
    public void setHmcpPlayerListener(HmcpPlayerListener hmcpPlayerListener) {

    }

    @Override
    public void setUIListener(HmcpUIListener hmcpUIListener) {

    }

    @Override
    public void setStreamTypeChangeListener(OnStreamTypeChangeListener onStreamTypeChangeListener) {

    }

    @Override
    public void setSeiListener(ISeiListener iSeiListener) {

    }

    @Override
    public void getPinCode(OnContronListener onContronListener) {

    }

    /**
     * Returns null rather than an empty list, so callers that iterate the result must check for
     * null first.
     */
    @Override
    public ArrayList getNetText() {
        return null;
    }

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void backToGame() {

    }

    /**
     * The keep-alive time is ignored and onRequestAliveListener is never called back, whether or
     * not time is zero or negative.
     */
    @Override
    public void requestKeepAlive(long time, OnRequestAliveListener onRequestAliveListener) {

    }

    @Override
    public void requestStopKeepAlive(OnRequestAliveListener onRequestAliveListener) {

    }

    @Override
    public void play() {

    }

    @Override
    public void play(Bundle bundle) {

    }

    /**
     * Unlike the stream model's playForTesting, this overload is void, so callers get no sign that
     * the test did not start.
     */
    @Override
    public void playForTesting(PlayTestData testData) {

    }

    @Override
    public void disconnectWSTest() {

    }

    @Override
    public String getVelteFenStatusCode() {
        return null;
    }

    @Override
    public void pauseGame() {

    }

    @Override
    public void restartGame(int restartType) {

    }

    /**
     * Final and forwarded with this; whether a later getTouchMode reflects the new mode depends
     * entirely on the helper.
     */
    @Override
    public final boolean setTouchMode(TouchMode touchMode) {
        return HmcpVideoViewDefaults.setTouchMode(this, touchMode);
    }

    @Override
    public final TouchMode getTouchMode() {
        return HmcpVideoViewDefaults.getTouchMode(this);
    }

    @Override
    public void setPlayerState(int state) {

    }

    @Override
    public void reconnection() {

    }

    @Override
    public void stopAndDismiss(Activity activity, int reason) {

    }

    @Override
    public void turnOnSound() {

    }

    @Override
    public void turnOffSound() {

    }

    /**
     * Both resetInputTimer overloads return 0, and canInputText has no effect on the result.
     */
    @Override
    public int resetInputTimer() {
        return 0;
    }

    @Override
    public int resetInputTimer(boolean canInputText) {
        return 0;
    }

    @Override
    public void setConfigInfo(String configinfo) {

    }

    @Override
    public void setAttachContext(Context context) {

    }

    /**
     * The text is never sent; false comes back for any input, including an empty string.
     */
    @Override
    public boolean inputText(String text) {
        return false;
    }

    /**
     * Returns 0 as the latency, which a caller cannot tell apart from a measured zero delay.
     */
    @Override
    public int getVideoLatency() {
        return 0;
    }

    @Override
    public boolean isLoadingShow() {
        return false;
    }

    @Override
    public void setLoadingShow(boolean loadingShow) {

    }

    @Override
    public void queryControlUsers(OnContronListener onContronListener) {

    }

    @Override
    public void controlPlay(Control control, OnContronListener onContronListener) {

    }

    @Override
    public void distributeControlPermit(List<ControlInfo> controlInfos, OnContronListener onContronListener) {

    }

    /**
     * Unlike the other setters, which drop their listener, this one passes it on to the helper
     * together with this.
     */
    @Override
    public final void setControlListener(OnContronListener onContronListener) {
        HmcpVideoViewDefaults.setControlListener(this, onContronListener);
    }

    @Override
    public String getQRCodeData() {
        return null;
    }

    @Override
    public void entryQueue() {

    }

    @Override
    public void exitQueue() {

    }

    @Override
    public VelteFenInfo getVelteFenInfo() {
        return null;
    }

    @Override
    public boolean isNetworkOk() {
        return false;
    }

    @Override
    public boolean isTurnOffVideo() {
        return false;
    }

    @Override
    public void updateInstanceTime(int time, int type, OnUpdateInstanceTimeListener onUpdateInstanceTimeListener) {

    }

    /**
     * Both keyboard switches and the virtual keyboard and stick toggles forward flag and this
     * unchanged to the matching helper.
     */
    @Override
    public final void switchLocalKeyboard(boolean flag) {
        HmcpVideoViewDefaults.switchLocalKeyboard(this, flag);
    }

    @Override
    public final void switchKeyboard(boolean flag) {
        HmcpVideoViewDefaults.switchKeyboard(this, flag);
    }

    @Override
    public final void showVirtualKeyboard(boolean flag) {
        HmcpVideoViewDefaults.showVirtualKeyboard(this, flag);
    }

    @Override
    public final void showVirtualStick(boolean flag) {
        HmcpVideoViewDefaults.showVirtualStick(this, flag);
    }

    /**
     * The answer is the helper's, so it may follow an earlier showVirtualStick call, which here
     * goes to the same helper.
     */
    @Override
    public final boolean isVirtualStickShow() {
        return HmcpVideoViewDefaults.isVirtualStickShow(this);
    }

    @Override
    public void setHmFrameCallback(HmFrameCallback hmFrameCallback) {

    }

    @Override
    public void setHmStreamerIPCallback(HmStreamerIPCallback hmStreamerIPCallback) {

    }

    @Override
    public void setOperationDelayCallback(IOperationDelayCallback operationDelayCallback) {

    }

    @Override
    public boolean isOnSound() {
        return false;
    }

    /**
     * Height and width stay 0 whatever setScreenHeight or setScreenWidth were given, since neither
     * setter keeps its value.
     */
    @Override
    public int getScreenHeight() {
        return 0;
    }

    @Override
    public int getScreenWidth() {
        return 0;
    }

    @Override
    public void setScreenHeight(int height) {

    }

    @Override
    public void setScreenWidth(int width) {

    }

    /**
     * The ratio is discarded, including zero or negative values.
     */
    @Override
    public void setDevicePixelRatio(int ratio) {

    }

    /**
     * Returns null rather than an empty map, so lookups on the result must check for null first.
     */
    @Override
    public HashMap<String, String> getMetaInfos() {
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSwitchResolution(String resolution) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onExitGame() {

    }

    @Override
    public void setScreenOrientation(ScreenOrientation orientation) {

    }

    /**
     * Returns null even after setScreenOrientation, because the orientation passed there is never
     * kept.
     */
    @Override
    public ScreenOrientation getScreenOrientation() {
        return null;
    }

    @Override
    public boolean isSwitchAuto() {
        return false;
    }

    @Override
    public ResolutionInfo getCurResolution() {
        return null;
    }

    @Override
    public ResolutionInfo getSetResolution() {
        return null;
    }

    /**
     * Neither the list nor either spec string is read; null is returned even when the list holds a
     * matching entry.
     */
    @Override
    public ResolutionInfo getResolution(List<ResolutionInfo> list, String currentSpec, String bestSpec) {
        return null;
    }

    @Override
    public void setChangeStreamStatus(boolean isChange) {

    }

    @Override
    public void startPlay() {

    }

    @Override
    public void startPlay(boolean userClick) {

    }

    /**
     * All eight timing and event values are discarded, so nothing is reported for the finished
     * session.
     */
    @Override
    public void reportFinishInfo(int processRender, String lastEventType, String lastEventTs, String eventLatency, String sdkRequestTs, String playRequestTs, String playResponseTs, String firstFrameTs) {

    }

    /**
     * Alpha goes to the helper as given; any range checks on it can only happen there.
     */
    @Override
    public final void setVirtualStickAlpha(float virtualStickAlpha) {
        HmcpVideoViewDefaults.setVirtualStickAlpha(this, virtualStickAlpha);
    }

    @Override
    public final float getVirtualDeviceAlpha() {
        return HmcpVideoViewDefaults.getVirtualDeviceAlpha(this);
    }

    /**
     * Despite the getter name, this overload takes a float and returns nothing; it forwards the
     * value and this to the helper of the same name.
     */
    @Override
    public final void getMouseSensitivity(float mouseSensitivity) {
        HmcpVideoViewDefaults.getMouseSensitivity(this, mouseSensitivity);
    }

    @Override
    public final float getMouseSensitivity() {
        return HmcpVideoViewDefaults.getMouseSensitivity(this);
    }

    /**
     * Forwarded with this, so the value that the no-argument getMouseSensitivity returns later
     * comes from the helper, not from this class.
     */
    @Override
    public final void setMouseSensitivity(float mouseSensitivity) {
        HmcpVideoViewDefaults.setMouseSensitivity(this, mouseSensitivity);
    }

    @Override
    public final boolean getVirtualKeyVibrate() {
        return HmcpVideoViewDefaults.getVirtualKeyVibrate(this);
    }

    @Override
    public final void setPCMouseMode(boolean isPCMouseMode) {
        HmcpVideoViewDefaults.setPCMouseMode(this, isPCMouseMode);
    }

    @Override
    public final void setShowVirtualRawKey(boolean isShowKey) {
        HmcpVideoViewDefaults.setShowVirtualRawKey(this, isShowKey);
    }

    @Override
    public final void setKeyPressedVibrator(boolean isPressVibrator) {
        HmcpVideoViewDefaults.setKeyPressedVibrator(this, isPressVibrator);
    }

    /**
     * The operate type goes to the helper, and getOperateType asks that same helper, so any link
     * between the two lives there.
     */
    @Override
    public final void enterVirDeviceEditMode(VirtualOperateType operateType) {
        HmcpVideoViewDefaults.enterVirDeviceEditMode(this, operateType);
    }

    @Override
    public final VirtualOperateType getOperateType() {
        return HmcpVideoViewDefaults.getOperateType(this);
    }

    @Override
    public void disableVibrator(boolean disabled) {

    }

    @Override
    public void setAudioMute(boolean isMute) {

    }

    @Override
    public void handlePermissionResult(String permission, boolean auth) {

    }

    @Override
    public void setWsMessageListener(OnSendWsMessageListener listener) {

    }

    /**
     * The message, its type and the listener are all ignored; false comes back and the listener is
     * never told of success or failure.
     */
    @Override
    public boolean sendWsMessage(String msg, WsMessageType msgType, OnSendWsMessageListener listener) {
        return false;
    }

    /**
     * Returns false for every index, resolution and fail value, so a switch request always reads
     * as not done.
     */
    @Override
    public boolean onSwitchResolution(int index, ResolutionInfo resolutionInfo, int fail) {
        return false;
    }

    @Override
    public void sendAudioData(byte[] data) {

    }

    @Override
    public ResolutionInfo getResolutionInfo() {
        return null;
    }

    @Override
    public void setAudioRecordCallback(AudioRecordSourceCallback audioRecordSourceCallback) {
    }

    /**
     * The bitmap and senRange are not examined; 0 is returned even for a null bitmap.
     */
    @Override
    public int checkBitmap(Bitmap bitmap, float senRange) {
        return 0;
    }

    @Override
    public void startRecord() {
    }

    @Override
    public void stopRecord() {
    }

    /**
     * Both the parameters and the listener go to the helper unchanged, so any capture result
     * arrives only if the helper delivers one.
     */
    @Override
    public final void remoteCapture(RemoteCaptureParameters parameters, RemoteCaptureListener listener) {
        HmcpVideoViewDefaults.remoteCapture(this, parameters, listener);
    }

    @Override
    public void refreshTransferToken(int type, String token) {
    }

    @Override
    public void onRestart(int restartType) {
    }

    @Override
    public TransferHelper getTransferDelegate() {
        return null;
    }

    @Override
    public void getWorkingFile(CloudOperation operation, WorkingFileCallback callback) {
    }

    @Override
    public void setButtonMapping(ButtonMappings mMappings) {
    }

    /**
     * Every mapping mode is rejected with false, and setButtonMapping keeps nothing for it to act
     * on.
     */
    @Override
    public boolean setButtonMappingMode(int mappingMode) {
        return false;
    }

    @Override
    public void setCursorSize(int width, int height) {

    }

    @Override
    public void stopLiving(String streamingUrl, OnLivingListener onLivingListener) {
    }

    @Override
    public void startLiving(String streamingUrl, String sourceStreamUrl, OnLivingListener livingListener) {
    }

    /**
     * Returns null rather than a status constant, so callers that switch on the result must handle
     * null first.
     */
    @Override
    public ELivingCapabilityStatus getLivingCapabilityStatus() {
        return null;
    }

    @Override
    public void setColorMode(ColorMode colorMode, ColorModeListener colorModeListener) {
    }

    @Override
    public int getBitRate() {
        return 0;
    }

    @Override
    public void sendKeyboardEvent(String keycode, int keyDown) {
    }

    /**
     * false is returned without starting anything, whatever setStreamingMode was given earlier.
     */
    @Override
    public boolean startStreaming() {
        return false;
    }

    /**
     * Mode and callback go straight to the helper; only it decides whether and when the callback
     * runs.
     */
    @Override
    public final void setStreamingMode(StreamingMode streamingMode, IStreamingModeCallback streamingModeCallback) {
        HmcpVideoViewDefaults.setStreamingMode(this, streamingMode, streamingModeCallback);
    }

    @Override
    public List<TipsInfo> getTipsInfo() {
        return null;
    }

    @Override
    public boolean sendCustomKeycode(HMInputOpData opData) {
        return false;
    }

    @Override
    public void sendKeyEvent(KeyType eventType) {

    }

    @Override
    public void release() {

    }

    @Override
    public void release(String reason) {

    }

    @Override
    public void releaseNotStop() {

    }

    @Override
    public int getCurrentInputMode() {
        return 0;
    }

    @Override
    public void getCloudImeType(GetCloudIMECallback getCloudIMECallback) {
    }

    @Override
    public void switchIME(SwitchIMECallback switchIMECallback) {
    }

    @Override
    public void updateGameUID(Bundle bundle, OnUpdataGameUIDListener onUpdataGameUIDListener) {
    }

    /**
     * Forwarded with this; the boolean comes from the helper, not a fixed value as in the other
     * non-final queries.
     */
    @Override
    public final boolean switchBandWidthDetection(boolean isOpen) {
        return HmcpVideoViewDefaults.switchBandWidthDetection(this, isOpen);
    }

    @Override
    public void switchMobileNetworkTransport(boolean isUse) {
    }

    @Override
    public void setUserInfo(UserInfo mUserInfo) {
    }

    @Override
    public void setExtraData(IntentExtraData mExtraData) {
    }

    @Override
    public void sendMotionEvent(int type, FPoint point) {
    }

    @Override
    public void sendSceneStopMessage(long time, String scene) {
    }

    @Override
    public void relaunchGame(OnRelaunchGameListener onRelaunchGameListener) {
    }

    @Override
    public void enableHighBitrate(boolean show, OnEnableHighBitrateListener enableHighBitrateListener) {
    }

    /**
     * type and count are never checked, and cloudImageListListener is never called, so callers see
     * only the false return.
     */
    @Override
    public boolean requestRemoteImageList(int type, int count,OnCloudImageListListener cloudImageListListener) {
        return false;
    }

    /**
     * The architecture comes from the helper with this, the last of the forwarded methods in this
     * class.
     */
    @Override
    public final GameArchitectureType getGameArchitectureType() {
        return HmcpVideoViewDefaults.getGameArchitectureType(this);
    }

    @Override
    public IntroImageInfo getIntroImageInfo() {
        return null;
    }
    @Override
    public IMediaPlayer getIMediaPlayer(boolean changeStream) {
        return null;
    }

    /**
     * Always null, since setHmcpPlayerListener keeps nothing for it to return.
     */
    @Override
    public HmcpPlayerListener getHmcpPlayerListener(){return  null;}

    @Override
    public boolean sendMessage(String msg, MessageType msgType, OnSendMessageListener listener) {
        return false;
    }

    @Override
    public String getStreamingDomain() {
        return null;
    }

    @Override
    public void startRecordStream(StartRecordStreamListener startRecordStreamListener) {
    }

    @Override
    public void stopRecordStream(StopRecordStreamListener stopRecordStreamListener) {
    }

    /**
     * 0 is returned as the last user operation time, whatever input calls came before.
     */
    @Override
    public long getLastUserOperationTimestamp() {
        return 0;
    }

    @Override
    public String getInputUrl() {
        return null;
    }

    /**
     * Returns null rather than an empty list, even after onReceiveMetaInfos-style data has reached
     * other views.
     */
    @Override
    public List<ResolutionInfo> getResolutionList() {
        return null;
    }

    @Override
    public void changeStreamType(int streamType, PlayStreamPayloadData payloadData) {
    }

    @Override
    public void getSwitchStreamTypeResult() {
    }

    @Override
    public void loadSwitchStreamTypeData(SwitchStreamTypeData switchStreamTypeData) {
    }

    @Override
    public void setCustomVideoView(IHmcpIJKVideoView videoView) {
    }

    /**
     * No URL is ever set, so null is returned even after play or startPlay.
     */
    @Override
    public String getStreamUrl() {
        return null;
    }

    @Override
    public Bitmap getShortcut() {
        return null;
    }

    @Override
    public VideoDelayInfo getReportDelayInfo() {
        return null;
    }

    @Override
    public VideoDelayInfo getClockDiffVideoLatencyInfo() {
        return null;
    }

    @Override
    public void cancelUpload() {
    }

    /**
     * The listener is dropped, so neither the two-argument upload nor download have a stored
     * listener to fall back on.
     */
    @Override
    public void setCloudOperationListener(CloudOperationListener cloudOperationListener) {
    }
}
