/*
 * Alive check result: channel infos on success, or the failure text.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CheckCloudServiceResult;
import java.util.List;

public interface OnGameIsAliveListener {
    void success(List<CheckCloudServiceResult.ChannelInfo> channelInfos);
    void fail(String resultStr);
}
