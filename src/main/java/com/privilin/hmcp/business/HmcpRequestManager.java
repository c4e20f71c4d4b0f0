package com.privilin.hmcp.business;

import com.privilin.hmcp.beans.IntroImageInfo;
import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.beans.TipsInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.webrtc.haima.beans.GamePlatformType;

public class HmcpRequestManager {
    public static String clientCity;
    public static String clientISP;
    public static String clientProvince;
    public boolean isStopPlay;
    public static int mArchiveMinSeconds;
    public String getCloudId() { return null; }
    public void getReCloudServiceRequestV2() {}
    public interface OnHmcpSaasRequestListener {
        void onGetCloudServiceSuccess(String status, boolean isAvailable, String errMsg, int remainingPlayingTime);
        void waitStreamUrl(String fileName);
        void playPreparation(int singalFirstAidMessage, PlayStreamPayloadData playStreamResultBean);
        void onReceiveMetaInfos(int languageConfigLevel, HashMap<String, String> tips, List<TipsInfo> tipsInfos, Map<String, List<ResolutionInfo>> streamInfoList, List<IntroImageInfo> introImageInfos);
        void onReceiveDistance(long distance);
        void onResponse(int responseType, String response);
        void handleMessage(String message);
        void setGamePlatformType(GamePlatformType mGamePlatformType);
        void showRetryPrompt(String errMsg1, String errMsg2, String errMsgStr);
    }
}
