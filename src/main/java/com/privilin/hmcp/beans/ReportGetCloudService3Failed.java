/*
 * Holds the details of a failed getCloudService3 request so they can be reported. The four product
 * fields are set here, and the five common failure fields are handed up to ReportBaseFailed. The
 * fields are public, so callers may also read or change them directly after construction.
 */
package com.privilin.hmcp.beans;

/**
 * getCloudService3状态失败上报
 *
 */
public class ReportGetCloudService3Failed extends ReportBaseFailed {

    private static final long serialVersionUID = 1L;
    
    /**
     * 欲开通的产品的channel标识
     */
    public String appChannel;
    
    /**
     * 欲开通的产品的包名称
     */
    public String pkgName;
    
    /**
     * 云应用播放类型(流模式类型) webrtc-视频流 webrtc_seistream-交互流
     */
    public String streamType;
    
    /**
     * 开通的产品的类型 apk-纯apk global-全局 apkAccelerate-apk加速
     */
    public String apkType;
    
    @Override
    public String toString() {
        // Prints the four fields declared here first, then the inherited failure fields,
        // eventDataVer and retryRequestCount. String values are wrapped in single quotes and
        // numbers are not, so a null string shows as 'null'.
        return "ReportGetCloudService3Failed{" +
                "appChannel='" + appChannel + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", streamType='" + streamType + '\'' +
                ", apkType='" + apkType + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", httpStatusCode=" + httpStatusCode +
                ", httpMsg='" + httpMsg + '\'' +
                ", timeoutMS=" + timeoutMS +
                ", eventDataVer='" + eventDataVer + '\'' +
                ", retryRequestCount=" + retryRequestCount +
                '}';
    }
    
    public ReportGetCloudService3Failed(String errorCode,
                                       String errorMsg,
                                       int httpStatusCode,
                                       String httpMsg,
                                       int timeoutMS,
                                       String appChannel,
                                       String pkgName,
                                       String streamType,
                                       String apkType){
        // The first five arguments are passed to the superclass in the same order. Java requires
        // that call to come first, so the product fields are assigned only after it returns.
        super(errorCode, errorMsg, httpStatusCode, httpMsg, timeoutMS);
        this.appChannel = appChannel;
        this.pkgName = pkgName;
        this.streamType = streamType;
        this.apkType = apkType;
    }
}
