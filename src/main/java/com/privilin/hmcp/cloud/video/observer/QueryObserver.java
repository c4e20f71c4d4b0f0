/*
 * WebSocketObserver that turns the file list answer into CloudFiles for an InnerDownloadCallback.
 * Messages that cannot be parsed or have another type or event are ignored. A code other than 1000
 * goes to onQueryFail with the msg text. Otherwise each array item becomes a CloudFile, and the
 * whole list goes to onQuerySuccess. release detaches the callback.
 */
package com.privilin.hmcp.cloud.video.observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.listeners.InnerDownloadCallback;
import com.privilin.hmcp.listeners.WebSocketObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens on the instance's ws-server socket for the answer to the file list query
 * ({type:"download_file", event:"download_file_list", code, msg, data:[{name, path, cloudPath, size, duration, type}]});
 * code 1000 (or none) is success.
 */
public class QueryObserver implements WebSocketObserver {
    private InnerDownloadCallback callback;

    public QueryObserver(InnerDownloadCallback callback) { this.callback = callback; }

    public void release() { callback = null; }

    @Override
    public boolean hasHangUpTask(CloudOperation type) { return false; }

    @Override
    public void onObserver(WebSocketManager.WebSocketType type, int code) {}

    @Override
    public void onMessage(WebSocketManager.WebSocketType type, String msg) {
        // The local copy keeps the null check and the calls below on the same callback even if
        // release runs meanwhile.
        InnerDownloadCallback c = callback;
        if (c == null || msg == null) {
            return;
        }
        JSONObject answer;
        try {
            answer = JSON.parseObject(msg);
        } catch (RuntimeException e) {
            return;
        }
        if (answer == null || !"download_file".equals(answer.getString("type"))
                || !"download_file_list".equals(answer.getString("event"))) {
            return;
        }
        // A missing code counts as success. For example, code 1001 goes to onQueryFail, while a
        // message with no code key falls through to the list.
        int code = answer.containsKey("code") ? answer.getIntValue("code") : 1000;
        if (code != 1000) {
            c.onQueryFail(code, answer.getString("msg"));
            return;
        }
        Object data = answer.get("data");
        // data may be a JSON array or a string holding one, which is then parsed again. Null data
        // leaves items null, giving an empty list that is still reported as success.
        JSONArray items = data instanceof String ? JSON.parseArray((String) data) : (JSONArray) data;
        List<CloudFile> files = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                CloudFile file = new CloudFile();
                file.setName(item.getString("name"));
                file.setPath(item.getString("path"));
                file.setCloudPath(item.getString("cloudPath"));
                // Missing size and duration read as 0 through the value getters; missing string
                // fields stay null.
                file.setSize(item.getLongValue("size"));
                file.setVideoDuration(item.getDoubleValue("duration"));
                file.setFileType(item.getString("type"));
                files.add(file);
            }
        }
        c.onQuerySuccess(files);
    }
}
