/*
 * Pair of public fields: a cid and a list of CloudFiles.
 */
package com.privilin.hmcp.cloud.video.bean;


import com.privilin.hmcp.beans.CloudFile;

public class HangUpData {
    public String mHangUpCid;
    public java.util.List<CloudFile> mHangUpFiles;
}
