/*
 * Websocket upload/download message reduced to its type string.
 */
package com.privilin.hmcp.beans;


public class WsUploadDownloadBean {
    public String type;
}
