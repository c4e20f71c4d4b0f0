/*
 * Gathers video delay samples pushed in through sendDelayInfo and sends them to Countly in
 * batches, as one comma-joined event. startCollectionReport first flushes any buffered samples,
 * then sets the batch size. Each later valid sample goes through reportRtcCodec, which watches RTC
 * output for stalls and records codec names once. For RTMP samples, bit rate and fps are then
 * derived from the previous sample, and the sample is buffered; a flush happens whenever the
 * running count is a multiple of the batch size. stopCollectionReport flushes whatever remains,
 * and the buffer is only touched while holding this object's lock.
 */
package com.privilin.hmcp.business;

import android.text.TextUtils;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.GameArchitectureType;
import com.privilin.hmcp.beans.ReportBaseError;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.listeners.IStreamModel;
import com.privilin.hmcp.rtc.widgets.RtcModel;
import com.privilin.hmcp.rtc.widgets.beans.RtcVideoDelayInfo;
import com.privilin.hmcp.rtmp.widgets.beans.RtmpVideoDelayInfo;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.AbsIjkVideoView;

import java.util.ArrayList;

public class VideoViewDelayReportManager {

    private static final String TAG = "VideoViewDelayReport";
    /**
     * Samples per batch, which is -1 until startCollectionReport sets it. Any value below 5 turns
     * off buffering, and a one-time error event is recorded instead.
     */
    private int mReportDivideTime = -1;
    /**
     * Samples waiting for the next report(). They are added and drained only inside
     * synchronized(this).
     */
    private ArrayList<VideoDelayInfo> delayInfos = new ArrayList<>();
    /**
     * Count of valid samples since construction. startCollectionReport does not reset it, so flush
     * points always follow collectTime % mReportDivideTime.
     */
    private long collectTime = 0;
    /**
     * Once set, the codec names are never recorded again for this manager.
     */
    private boolean isReportCodec = false;
    private boolean isReportedInvalid = false;
    private static final int COLECTION_INTEVAL = 1;
    private boolean isReportedDivideTimeLessMin = false;
    private IHmcpVideoView mVideoView;
    /**
     * Previous valid sample, used as the baseline for RTMP deltas. startCollectionReport clears
     * it, so the first RTMP sample after a start gets bit rate and fps of 0.
     */
    private VideoDelayInfo mLastVideoDelayInfo = null;
    /**
     * Set to the current time whenever a sample shows output frames, and again after each
     * reconnect, so now minus this value is how long output has been stalled. While it is still 0,
     * no reconnect can happen.
     */
    private long mLastFrameFrozenTime; //上一次卡顿时间
    /**
     * Timestamp of the previous RTMP sample, used as the divisor base for fps.
     */
    private long mLastVideoDelaySendTime = 0;

    public VideoViewDelayReportManager(IHmcpVideoView videoView) {
        mVideoView = videoView;
    }

    /**
     * Drains the whole buffer and records it as one event 16003. An empty buffer records nothing.
     */
    private synchronized void report() {
        if (delayInfos.size() == 0) {
            return;
        }
        String tempResult = "";
        // Taking a snapshot and then clearing means samples added after this point start a fresh
        // batch.
        Object[] objects = delayInfos.toArray();
        delayInfos.clear();
        int count = objects.length;
        int index = -1;
        for (Object object : objects) {
            index++;
            if (object != null && object instanceof VideoDelayInfo) {
                // A comma goes after every element but the last, so samples a, b, c become
                // "a,b,c".
                if (index == (count - 1)) {
                    tempResult = tempResult + (((VideoDelayInfo) object).toReportString());
                } else {
                    tempResult = tempResult + (((VideoDelayInfo) object).toReportString()) + ",";
                }

            }
        }
        LogUtils.e(TAG, "=OperationStream===16003 hashcode=" + hashCode());
        CountlyUtil.recordEvent("16003", tempResult);
    }

    /**
     * Only RTC samples get past the first check. On an X86 AbsIjkVideoView, RTC is reconnected
     * when output stalls, and then the codec names are recorded once as event 13246.
     */
    private void reportRtcCodec(final VideoDelayInfo videoDelayInfo) {
        //rtc 解码器相关上报
        if (videoDelayInfo instanceof RtmpVideoDelayInfo) {
            return;
        }


        if (mVideoView instanceof AbsIjkVideoView) {
            final AbsIjkVideoView baseRtcVideoView = (AbsIjkVideoView) mVideoView;

            if (baseRtcVideoView.getGameArchitectureType() == GameArchitectureType.X86
                    && videoDelayInfo instanceof RtcVideoDelayInfo) {
                RtcVideoDelayInfo tempVideoDelayInfo = (RtcVideoDelayInfo) videoDelayInfo;

                LogUtils.d(TAG, "videoDelayInfo:" + videoDelayInfo.toString());
                // A stall needs both output frame rate and video fps at 0, and a prior timestamp.
                // For example, if the last frames were seen at T and a zero sample arrives after T
                // plus WEBRTC_FPS_TIMEOUT, a reconnect is posted. The timer then restarts, so the
                // next reconnect needs another full timeout.
                if (tempVideoDelayInfo.getFrameRateOutput() == 0 && videoDelayInfo.getVideoFps() == 0
                        && mLastFrameFrozenTime != 0) {
                    //无帧输出超时后重连rtc
                    if ((System.currentTimeMillis() - mLastFrameFrozenTime) > Constants.WEBRTC_FPS_TIMEOUT) {
                        mLastFrameFrozenTime = System.currentTimeMillis();
                        LogUtils.d(TAG, "reconnect()");
                        // The reconnect and the weak-network UI message (10001) are posted to the
                        // view rather than run inside this sampling call.
                        baseRtcVideoView.post(new Runnable() {
                            @Override
                            public void run() {
                                IStreamModel iStreamModel = baseRtcVideoView.getStreamModel();
                                if (iStreamModel instanceof RtcModel) {
                                    ((RtcModel) iStreamModel).getRtcPlayer().reconnectRtc(true);
                                    baseRtcVideoView.UiMessageSend(10001, ResourceManager.getString(R.string.privilin_hmcp_network_weak));
                                }
                            }
                        });
                    }
                } else {
                    mLastFrameFrozenTime = System.currentTimeMillis();
                }
            }
        }

        // Codec names are recorded once per manager lifetime.
        if (isReportCodec) {
            return;
        }
        RtcVideoDelayInfo rtcVideoDelayInfo = (RtcVideoDelayInfo) videoDelayInfo;
        String decodeName = rtcVideoDelayInfo.getCodecName();
        String codeImplementationName = rtcVideoDelayInfo.getCodecImplementationName();
        // Both names must be non-empty; otherwise the check is retried on the next sample.
        if (!TextUtils.isEmpty(decodeName) && !TextUtils.isEmpty(codeImplementationName)) {
            isReportCodec = true;
            CountlyUtil.recordEvent("13246", decodeName + "," + codeImplementationName);
        }


    }

    public VideoDelayInfo getReportDelayInfo() {
        return mLastVideoDelayInfo;
    }

    /**
     * Main entry for each sample. A null sample is ignored, and an invalid one is dropped after a
     * one-time error event.
     */
    public void sendDelayInfo(VideoDelayInfo videoDelayInfo) {

        if (videoDelayInfo == null) {
            LogUtils.d(TAG, "==CollectDelayInfoTask VideoDelayInfo is null");
            return;
        }

        if (!isReportedInvalid && !videoDelayInfo.isVaild()) {
            isReportedInvalid = true;
            String message = "videoDelayInfo.isVaild() is false";
            ReportBaseError reportBaseError = new ReportBaseError("", message);
            CountlyUtil.recordEvent("12234", JsonUtil.toJsonString(reportBaseError));
        }

        if (videoDelayInfo.isVaild()) {
            reportRtcCodec(videoDelayInfo);
            if (videoDelayInfo instanceof RtmpVideoDelayInfo) {
                long tempTime = System.currentTimeMillis();

                if (mLastVideoDelayInfo == null) {
                    videoDelayInfo.setBitRate(0);
                    videoDelayInfo.setVideoFps(0);
                } else {
                    // Bit rate is the raw difference in received frame size between two
                    // consecutive samples, with no scaling by elapsed time.
                    videoDelayInfo.setBitRate(videoDelayInfo.getReceiveFrameSize() - mLastVideoDelayInfo.getReceiveFrameSize());
                    try {
                        // Fps is the frame delta times 1000 divided by the milliseconds elapsed,
                        // so 60 frames over 2000 ms gives 30. If no time has elapsed, the division
                        // throws; the exception is logged and fps keeps its previous value.
                        videoDelayInfo.setVideoFps((videoDelayInfo.getReciveFrameCount() - mLastVideoDelayInfo.getReciveFrameCount()) * 1000 / (tempTime - mLastVideoDelaySendTime));
                    } catch (Exception e) {
                        LogUtils.e(TAG, e.toString());
                    }
                }
                mLastVideoDelaySendTime = tempTime;
            }

            mLastVideoDelayInfo = videoDelayInfo;
            collectTime++;
            // With a batch size of 10, samples 10, 20, 30 and so on each trigger report() with the
            // samples buffered since the last flush.
            if (mReportDivideTime >= 5) {
                synchronized (this) {
                    delayInfos.add(videoDelayInfo);
                }
                if (collectTime % (mReportDivideTime) == 0) {
                    report();
                }
            } else if (!isReportedDivideTimeLessMin) {
                isReportedDivideTimeLessMin = true;
                String message = "mReportDivideTime  <HmcpRequestManager.REPORT_INTERVAL_MIN,mReportDivideTime" + mReportDivideTime;
                ReportBaseError reportBaseError = new ReportBaseError("", message);
                CountlyUtil.recordEvent("12234", JsonUtil.toJsonString(reportBaseError));
            }

            LogUtils.d(TAG, "collect :" + videoDelayInfo.toReportString());
        }
    }

    /**
     * The old batch is flushed before the new size takes effect. The size is set even when the
     * view is null, but the baseline sample is reset only when the view is present.
     */
    public void startCollectionReport(int reportDivideTime) {
        stopCollectionReport();
        mReportDivideTime = reportDivideTime;
        if (mVideoView == null) {
            LogUtils.e(TAG, "==delay report start fail!");
            String message = "mVideoView is null";
            ReportBaseError reportBaseError = new ReportBaseError("", message);
            CountlyUtil.recordEvent("12234", JsonUtil.toJsonString(reportBaseError));
            return;
        }

        mLastVideoDelayInfo = null;
        LogUtils.d(TAG, "==startCollectionReportV2");
    }

    /**
     * Flushes any buffered samples; collection itself keeps running afterwards.
     */
    public void stopCollectionReport() {
        report();
    }


}
