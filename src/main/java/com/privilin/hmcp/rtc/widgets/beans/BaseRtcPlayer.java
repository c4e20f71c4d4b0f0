package com.privilin.hmcp.rtc.widgets.beans;

import android.content.Context;
import android.widget.FrameLayout;

import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.beans.WebRtcInfo;
import com.privilin.hmcp.listeners.HmcpVideoPlayerListener;
import com.privilin.hmcp.utils.LogUtils;

import org.webrtc.haima.HmRtcAdapter;
import org.webrtc.haima.HmRtcAdapterImpl;
import org.webrtc.haima.HmRtcEnvironment;
import org.zallenor.VideoSink;

/**
 * One RTC stream: the adapter that connects to the instance and the renderer it draws into.
 */
public class BaseRtcPlayer {
    private static final String TAG = "BaseRtcPlayer";
    private final Context mContext;
    private final FrameLayout mRootView;
    private final VideoSink mRenderer;
    private HmRtcAdapterImpl mHmRtcAdapter;
    private PlayStreamPayloadData mPayloadData;
    private String mGsUrl;
    private HmcpVideoPlayerListener mPlayerListener;

    public BaseRtcPlayer(Context context, FrameLayout rootView, VideoSink renderer) {
        this.mContext = context;
        this.mRootView = rootView;
        this.mRenderer = renderer;
    }

    public HmRtcAdapter getmHmRtcAdapter() {
        return mHmRtcAdapter;
    }

    public HmRtcAdapterImpl getAdapter() {
        return mHmRtcAdapter;
    }

    public void setHmcpVideoPlayerListener(HmcpVideoPlayerListener listener) {
        this.mPlayerListener = listener;
    }

    public void setGSUrl(String gsUrl) {
        this.mGsUrl = gsUrl;
    }

    /** Connects to the stream of this payload. */
    public void start(PlayStreamPayloadData payloadData) {
        if (payloadData == null) {
            return;
        }
        mPayloadData = payloadData;
        stop();
        WebRtcInfo info = payloadData.webRtcInfo != null ? payloadData.webRtcInfo : new WebRtcInfo();
        mHmRtcAdapter = new HmRtcAdapterImpl();
        if (mGsUrl != null) {
            mHmRtcAdapter.setGSUrl(mGsUrl);
        }
        LogUtils.i(TAG, "start rtc, signalV2Url=" + payloadData.signalV2Url);
        mHmRtcAdapter.initAdapter(new HmRtcEnvironment(), mContext, mRenderer, null,
                info.coturnUrl, info.signalServerUrl, info.roomId, payloadData.signalV2Url,
                info.gsVersion, info.instanceId, null, null, 0, mRootView);
        mHmRtcAdapter.createConnect(null);
    }

    /** Drops the current connection and connects again to the same stream. */
    public void reconnectRtc(boolean force) {
        LogUtils.i(TAG, "reconnectRtc force=" + force);
        if (mPayloadData != null && (force || mHmRtcAdapter == null || !mHmRtcAdapter.isConnected())) {
            start(mPayloadData);
        }
    }

    public boolean isPlaying() {
        return mHmRtcAdapter != null && mHmRtcAdapter.isPlaying();
    }

    public boolean sendData(byte[] data) {
        return mHmRtcAdapter != null && mHmRtcAdapter.sendData(data);
    }

    public void stop() {
        if (mHmRtcAdapter != null) {
            mHmRtcAdapter.disconnect();
            mHmRtcAdapter = null;
        }
    }

    public void release() {
        stop();
        mPayloadData = null;
        if (mPlayerListener != null) {
            mPlayerListener.onPlayerRelease();
        }
    }
}
