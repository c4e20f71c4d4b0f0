package com.privilin.hmcp.beans;

import java.util.List;

/**
 * Answer to "does this user still play somewhere": the sessions still running.
 */
public class CheckCloudServiceResult extends BaseResult {
    public List<ChannelInfo> channelInfoList;

    /** One running session. */
    public static class ChannelInfo {
        public String cid;
        public String pkgName;
        public String appChannel;
    }
}
