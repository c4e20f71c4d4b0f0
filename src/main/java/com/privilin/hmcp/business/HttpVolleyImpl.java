/*
 * download wraps the file info in a DownloadRequest, adds it to a shared list and queues one task
 * on a single-thread executor, so downloads run one at a time in call order. The task opens a
 * connection, copies the request's headers, gathers the response headers and passes status,
 * headers, length and body to handleResponse. clear() and each task's finally block share the list
 * under the list's own lock.
 */
package com.privilin.hmcp.business;

import android.content.Context;

import com.privilin.hmcp.volley.Header;
import com.privilin.hmcp.volley.toolbox.ByteArrayPool;
import com.privilin.hmcp.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs file downloads (DownloadRequest) one after another on its own thread over
 * HttpURLConnection; clear() cancels the running and waiting ones.
 */
public class HttpVolleyImpl implements IHttp {
    private final Context context;
    private final int timeoutMs;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<DownloadRequest> requests = new ArrayList<>();

    /** timeoutMs: connect/read timeout, 0 = the default of 15 s. */
    public HttpVolleyImpl(Context context, int timeoutMs) {
        this.context = context;
        // Zero or negative falls back, so 0 or -5 gives 15000, while 8000 stays 8000.
        this.timeoutMs = timeoutMs > 0 ? timeoutMs : 15000;
    }

    @Override
    public void clear() {
        // Locking keeps download and finishing tasks from changing the list while it is iterated;
        // a request already past its isCanceled check keeps running, and only its error report is
        // held back.
        synchronized (requests) {
            for (DownloadRequest request : requests) {
                request.cancel();
            }
            requests.clear();
        }
    }

    @Override
    public void download(DownloadFileInfo fileInfo, DownloadResponseListener listener) {
        // Errors that DownloadRequest reports are mapped to code 1002; a null message becomes the
        // text null.
        final DownloadRequest request = new DownloadRequest(fileInfo, fileInfo.getUrl(),
                error -> listener.onError(1002, "network error", String.valueOf(error.getMessage())));
        request.setListener(listener);
        request.setConfig(fileInfo.getContentTypeList());
        synchronized (requests) {
            requests.add(request);
        }
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                // A request canceled while still queued never connects, and finally still removes
                // it.
                if (request.isCanceled()) {
                    return;
                }
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                // Sends the request and waits for the status; a timeout or I/O failure goes to the
                // catch.
                int code = connection.getResponseCode();
                List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                    // The status line is listed under a null key and is skipped; each value of a
                    // repeated header becomes its own Header.
                    if (entry.getKey() != null) {
                        for (String value : entry.getValue()) {
                            headers.add(new Header(entry.getKey(), value));
                        }
                    }
                }
                // Codes of 400 and up read the error stream, which is null when the server sent no
                // body.
                InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                request.handleResponse(new HttpResponse(code, headers, connection.getContentLength(), body), new ByteArrayPool(4096));
            } catch (Exception e) {
                if (!request.isCanceled()) {
                    listener.onError(1002, "network error", String.valueOf(e));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // Removing the request here, on success or failure, leaves only unfinished
                // requests for clear() to cancel.
                synchronized (requests) {
                    requests.remove(request);
                }
            }
        });
    }
}
