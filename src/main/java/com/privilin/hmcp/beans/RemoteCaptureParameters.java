package com.privilin.hmcp.beans;

/**
 * Parameter set for a remote capture request: operation type, request id and image and upload
 * settings.
 */
public class RemoteCaptureParameters implements IParameter {

    /**
     * Size, pixel and interval are kept as strings, so any number parsing is left to whoever reads
     * them.
     */
    public String cid;
    // 操作类型
    public int opType;
    // 请求唯一标识
    public String txId;
    // 图片分辨率
    public String pixel;
    // 图片大小
    public String size;
    // 上传类型
    public String uploadType;
    // 上传地址
    public String uploadUrl;
    // 图片格式
    public String format;
    // 间隔时间
    public String interval;

    @Override
    public String toString() {
        return "RemoteCaptureParameters{" +
                "cid=" + cid +
                ", opType=" + opType +
                ", txId='" + txId + '\'' +
                ", pixel='" + pixel + '\'' +
                ", size='" + size + '\'' +
                ", uploadType='" + uploadType + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", format='" + format + '\'' +
                ", interval='" + interval + '\'' +
                '}';
    }
}
