/*
 * File query result: error code and message, or the files.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import java.util.List;

public interface QueryCallback {
    void onQueryFail(int errorCode, String message);
    void onQuery(List<CloudFile> files);
}
