package com.privilin.hmcp.volley;

import com.privilin.hmcp.volley.toolbox.ByteArrayPool;
import com.privilin.hmcp.volley.toolbox.HttpResponse;
import com.privilin.hmcp.volley.toolbox.NetworkUtility;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Part of the SDK's repackaged Volley: one HTTP request. Download requests handle the raw
 * response themselves (handleResponse), others have their body parsed.
 */
public abstract class Request<T> {
    /** HTTP methods. */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private volatile boolean mCanceled;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.mMethod = method;
        this.mUrl = url;
        this.mErrorListener = errorListener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public byte[] getBody() {
        return null;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Whether this request reads the raw response itself. */
    public boolean isDownloadRequest() {
        return false;
    }

    /** Reads the raw response; by default the whole body. */
    public byte[] handleResponse(HttpResponse response, ByteArrayPool pool) throws IOException, ServerError {
        return NetworkUtility.responseToBytes(response, pool);
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
