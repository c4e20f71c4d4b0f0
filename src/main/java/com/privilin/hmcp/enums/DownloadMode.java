/*
 * Download mode, DOWNLOAD_ONLY or NORMAL, passed to the download lifecycle callbacks.
 */
package com.privilin.hmcp.enums;


public enum DownloadMode {
    DOWNLOAD_ONLY, NORMAL;
}
