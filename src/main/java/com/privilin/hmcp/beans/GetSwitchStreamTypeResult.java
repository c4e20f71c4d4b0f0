/*
 * Holds the response to a stream type switch, with new address, WebRTC and message server details
 * on top of BaseResult's fields.
 */
package com.privilin.hmcp.beans;

public class GetSwitchStreamTypeResult extends BaseResult {
    public PlayStreamPayloadData addressInfo;
    public WebRtcInfo webRtcInfo;
    public MessageServerInfo msgServInfo;
    public String streamType;
    public String apkType;
    public String sign;
    public String resolutionId;

    @Override
    public String toString() {
        // Prints only the first five fields; sign and resolutionId are not shown.
        return "GetSwitchStreamTypeResult{" +
                "addressInfo=" + addressInfo +
                ", webRtcInfo=" + webRtcInfo +
                ", msgServInfo=" + msgServInfo +
                ", streamType='" + streamType + '\'' +
                ", apkType='" + apkType + '\'' +
                '}';
    }
}
