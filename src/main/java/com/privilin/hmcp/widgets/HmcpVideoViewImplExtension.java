package com.privilin.hmcp.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.rtc.widgets.RtcModel;

/**
 * The video view with its stream model: an RTC model for "WEBRTC", and none
 * ({@link EmptyImpStreamMode}) for other stream types, which this SDK cannot play.
 */
public abstract class HmcpVideoViewImplExtension extends AbsIjkVideoView {

    public HmcpVideoViewImplExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context, HmcpManager.getInstance().getStreamType());
    }

    public HmcpVideoViewImplExtension(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(context, HmcpManager.getInstance().getStreamType());
    }

    public HmcpVideoViewImplExtension(Context context, String streamType) {
        super(context);
        setUp(context, streamType);
    }

    private void setUp(Context context, String streamType) {
        initView(context);
        initHandler();
        streamModel = "WEBRTC".equalsIgnoreCase(streamType) ? new RtcModel() : new EmptyImpStreamMode();
        initManager();
        streamModel.init(context, this, mRequestManager);
    }
}
