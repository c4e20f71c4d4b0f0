/*
 * Two cloud-file operations, UPLOAD and DOWNLOAD, passed to the operation callbacks.
 */
package com.privilin.hmcp.enums;


public enum CloudOperation {
    UPLOAD, DOWNLOAD;
}
