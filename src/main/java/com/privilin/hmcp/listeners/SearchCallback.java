/*
 * File search result: error code and message, or the files.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.CloudFile;
import java.util.List;

public interface SearchCallback {
    void onSearchFail(int errorCode, String message);
    void onSearched(List<CloudFile> files);
}
