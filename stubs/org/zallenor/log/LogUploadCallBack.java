package org.zallenor.log;


/**
 * Stand-in for LogUploadCallBack of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public interface LogUploadCallBack {
    boolean upload(byte[] dst_buf);
}
