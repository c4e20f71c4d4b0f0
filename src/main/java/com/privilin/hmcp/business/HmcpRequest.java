package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Bundle;
import com.privilin.hmcp.beans.ControlInfo;
import com.privilin.hmcp.beans.IntentExtraData;
import com.privilin.hmcp.beans.RemoteCaptureParameters;
import com.privilin.hmcp.beans.RequestPreCheck;
import com.privilin.hmcp.beans.UserInfo;
import com.privilin.hmcp.beans.UserInfo2;
import com.privilin.hmcp.enums.StreamType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.OnEnableHighBitrateListener;
import com.privilin.hmcp.listeners.OnForceKeepAliveListener;
import com.privilin.hmcp.listeners.OnGameIsAliveListener;
import com.privilin.hmcp.listeners.OnGetControlResultListener;
import com.privilin.hmcp.listeners.OnGetPublicIPV4Listener;
import com.privilin.hmcp.listeners.OnGetResolutionsCallBackListener;
import com.privilin.hmcp.listeners.OnGetSwitchStreamTypeResultListener;
import com.privilin.hmcp.listeners.OnIdcQueryCallBackListener;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.listeners.OnLivingListener;
import com.privilin.hmcp.listeners.OnRelaunchGameListener;
import com.privilin.hmcp.listeners.OnSaveGameCallBackListener;
import com.privilin.hmcp.listeners.OnSetStreamingModeListener;
import com.privilin.hmcp.listeners.OnSpeedTestCallBackListener;
import com.privilin.hmcp.listeners.OnStartStreamingListener;
import com.privilin.hmcp.listeners.OnUpdataGameUIDListener;
import com.privilin.hmcp.listeners.RemoteCaptureListener;
import com.privilin.hmcp.widgets.AbsIjkVideoView;
import java.util.ArrayList;
import java.util.List;

public class HmcpRequest {
    public boolean isAccessConnecting;
    public boolean isStopPlay;
    public void cancelRetryTimer() {}
    public boolean checkPlayingGameRequest(UserInfo userInfo, String gameBID, OnGameIsAliveListener onGameIsAliveListener) { return false; }
    public void clearCloudId() {}
    public void clearNetText() {}
    public String connect2Access(int account_status, boolean enable) { return null; }
    public void dis2Access() {}
    public boolean enableHighBitrate(boolean enable, OnEnableHighBitrateListener onEnableHighBitrateListener) { return false; }
    public String gameArchived(String desktopId, UserInfo userInfo, String gameBId, OnSaveGameCallBackListener onSaveGameCallBackListener) { return null; }
    public String gameArchived(String desktopId, UserInfo userInfo, String gameBId, String data, OnSaveGameCallBackListener onSaveGameCallBackListener) { return null; }
    public String getAccessKeyId() { return null; }
    public List<String> getAccessURList() { return null; }
    public String getCloudId() { return null; }
    public void getCloudService(int value, int value2) {}
    public String getDeviceId(OnInitCallBackListener onInitCallBackListener) { return null; }
    public int getGameArchiveStatus(String desktopId, UserInfo userInfo, String gameBId, OnSaveGameCallBackListener onSaveGameCallBackListener) { return 0; }
    public int getGameArchiveStatus(String desktopId, UserInfo userInfo, String gameBId, String data, OnSaveGameCallBackListener onSaveGameCallBackListener) { return 0; }
    public static HmcpRequest getInstance(Context context) { return null; }
    public ArrayList getNetText() { return null; }
    public String getPublicIPV4(OnGetPublicIPV4Listener onGetPublicIPV4Listener) { return null; }
    public void getReCloudServiceRequestV2() {}
    public int getReportFrameDelayInterval() { return 0; }
    public String getResolutionInfos(String iSP, String province, String city, StreamType streamType, OnGetResolutionsCallBackListener onGetResolutionsCallBackListener) { return null; }
    public String getSpecialInfo(String iSP, String province, String city, String publicIPV4, String gameBID, OnIdcQueryCallBackListener onIdcQueryCallBackListener) { return null; }
    public String getSpecialInfo(int speedType, String iSP, String province, String city, String publicIPV4, String gameBID, OnSpeedTestCallBackListener onSpeedTestCallBackListener) { return null; }
    public String getStartStreamingRequest(OnStartStreamingListener onStartStreamingListener) { return null; }
    public String getSwitchStreamTypeRequest(OnGetSwitchStreamTypeResultListener onGetSwitchStreamTypeResultListener) { return null; }
    public boolean getTransferOpen() { return false; }
    public void initConfigInfo() {}
    public void isAllowConnect2Access(boolean enable) {}
    public boolean isGetCloudServiceRequestV2Requesting() { return false; }
    public RequestPreCheck preCheck(int value) { return null; }
    public void queryX86ControlInfo(String str, OnContronListener listener) {}
    public void relaunchGame(OnRelaunchGameListener l) {}
    public static void release() {}
    public void remoteCapture(RemoteCaptureParameters param, RemoteCaptureListener listener) {}
    public String requestControl(String str, int value, String str2, boolean enable, boolean enable2, OnContronListener onContronListener, OnGetControlResultListener onGetControlResultListener, String str3) { return null; }
    public void requestData(Bundle bundle) {}
    public void requestPinCode(String str, OnContronListener contronListener) {}
    public String requestStartForceKeepAlive(String cid, long startTime, OnForceKeepAliveListener onForceKeepAliveListener) { return null; }
    public void requestStartLiving(String cloudId, String rtmpAddress, String driverUrl, OnLivingListener onLivingListener) {}
    public void requestStartRecordStream(String str, Object obj) {}
    public String requestStopForceKeepAlive(String cid, OnForceKeepAliveListener onForceKeepAliveListener) { return null; }
    public void requestStopLiving(String cloudId, String driverUrl, OnLivingListener onLivingListener) {}
    public void requestX86ControlDistribute(String str, List<ControlInfo> infos, OnContronListener onContronListener) {}
    public void resetHttpStatus() {}
    public void resetListeners() {}
    public void setAccessReconnectURL(String str) {}
    public void setConfigInfo(String configInfo) {}
    public void setDevicePixelRatio(int devicePixelRatio) {}
    public void setExtraData(IntentExtraData extraData) {}
    public void setHighBitrateEnable(Boolean enableHighBitrate) {}
    public void setHmcpPlayerListener(HmcpPlayerListener listener) {}
    public void setHmcpSaasRequestListener(AbsIjkVideoView absIjkVideoView) {}
    public void setIsAhead(boolean isAhead) {}
    public String setReleaseCid(String desktopId, String archiveKey, String archiveName, String archiveDesc, UserInfo2 userInfo, String gameBId, OnSaveGameCallBackListener onSaveGameCallBackListener) { return null; }
    public void setResolutionID(String currenteResolutionID) {}
    public void setResultNetData(String str, String str2, String str3, long time) {}
    public void setStartNetData(String str, String inputUrl, long time) {}
    public String setStreamingModeRequest(String value, OnSetStreamingModeListener onSetStreamingModeListener) { return null; }
    public void setUserInfo(UserInfo userInfo) {}
    public void setWebSocketManager(IWebSocket webSocketManager) {}
    public void setmPlayTime(int playTime) {}
    public void stopCloudService() {}
    public String stopRecordStream(String str, Object obj) { return null; }
    public void stopSpeedTesting() {}
    public void switchResolution(String id, int sourceFrom) {}
    public String updateGameUID(Bundle bundle, OnUpdataGameUIDListener onUpdataGameUIDListener) { return null; }
    public String updateInstanceTimeRequest(String str, int value, int value2, Object obj) { return null; }
}
