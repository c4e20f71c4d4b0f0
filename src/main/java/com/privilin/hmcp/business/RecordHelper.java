/*
 * Captures microphone audio as PCM, either on its own worker thread (SDK source) or by asking the
 * host app to record through a callback (APP source). start turns the parameter list into a
 * config, and internalStart checks the enable flag and the state before launching. The worker
 * reads until mState leaves RECORDING and posts each chunk to the main thread for the data
 * listener. stop and release end a recording only by changing mState, which the read loop polls,
 * so that volatile field is the shared signal between the caller and the worker.
 */
package com.privilin.hmcp.business;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.privilin.hmcp.beans.RecordParameter;
import com.privilin.hmcp.beans.SdkRecordParameter;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.Source;
import com.privilin.hmcp.listeners.AudioRecordSourceCallback;
import com.privilin.hmcp.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class RecordHelper {
    public final static String FILTER = "Audio-Record: ";

    public final static String TAG = "RecordHelper";

    /**
     * Created lazily with double-checked locking; volatile keeps another thread from seeing a
     * half-built instance.
     */
    private static volatile RecordHelper sInstance;

    private volatile RecordState mState = RecordState.IDLE;

    private AudioRecordThread mAudioRecordThread;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AudioRecordSourceCallback mAudioRecordSourceCallback;

    private RecordDataListener recordDataListener;

    private SdkRecordParameter mCurrentConfig;

    private Source mSource = Source.SDK;

    /**
     * Must be set true through setEnable before any start is accepted.
     */
    private boolean mEnable = false;

    public static RecordHelper getsInstance() {
        if (sInstance == null) {
            synchronized (RecordHelper.class) {
                if (sInstance == null) {
                    sInstance = new RecordHelper();
                }
            }
        }
        return sInstance;
    }

    public Source getSource() {
        return mSource;
    }

    public void setSource(Source source) {
        mSource = source;
    }

    public RecordState getState() {
        return mState;
    }

    /**
     * The APP source always reports true because the host app does the recording; otherwise the
     * RECORD_AUDIO grant decides.
     */
    public boolean isPermissionAllowed(Context context) {
        if(mSource == Source.APP){
            return true;
        }
        boolean allowed = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        LogUtils.i(TAG, FILTER + "====isPermissionAllowed=====" + allowed);
        return allowed;
    }

    /**
     * The array is a copy of the bytes from one read, so a listener may keep it.
     */
    private void notifyData(final byte[] data) {
        if (recordDataListener == null) {
            return;
        }
        // Delivery happens on the main thread. The listener is checked again inside the runnable
        // because release may clear it between posting and running.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (recordDataListener != null) {
                    recordDataListener.onData(data);
                }
            }
        });
    }

    private void internalStart(SdkRecordParameter config) {
        if (!mEnable) {
            LogUtils.e(TAG, FILTER + "ROM AudioFlinger is not prepared!");
            return;
        }

        if (config == null) {
            LogUtils.e(TAG, FILTER + "AudioConfig is null!");
            return;
        }

        // A new recording starts only from IDLE or STOP; a second start while RECORDING, or a
        // start from ERROR, is logged and ignored.
        if (mState == RecordState.IDLE || mState == RecordState.STOP) {
            LogUtils.d(TAG, FILTER + "----------------开始录制------------------------");
            if (mSource == Source.APP) {
                if (mAudioRecordSourceCallback != null) {
                    RecordParameter parameter = new RecordParameter();
                    parameter.setSampleRate(config.getSampleRate());
                    parameter.setChannel(config.getChannel());
                    mAudioRecordSourceCallback.onAudioRecordStart(parameter);
                    // For APP, the state becomes RECORDING as soon as the callback returns. For
                    // SDK, it changes just before the new thread starts.
                    mState = RecordState.RECORDING;
                } else {
                    LogUtils.e(TAG, FILTER + "start audio record failed cause AudioRecordSourceCallback is null");
                    CountlyUtil.recordErrorEvent("start audio record failed cause AudioRecordSourceCallback is null");
                }
            } else {
                // The config is stored before the thread is built, because the AudioRecordThread
                // constructor reads mCurrentConfig to size its buffer and open the microphone.
                mCurrentConfig = config;
                mAudioRecordThread = new AudioRecordThread();
                // The read loop runs only while mState is RECORDING, so if the state were set
                // after start the loop could exit on its first check.
                mState = RecordState.RECORDING;
                mAudioRecordThread.start();
            }
        } else {
            LogUtils.e(TAG, FILTER + "状态异常, 当前状态：" + mState.name());
        }
    }

    public void release() {
        recordDataListener = null;
        // The next getsInstance call creates a fresh instance. The listener is cleared here and
        // the state set to STOP, which ends any running read loop.
        mState = RecordState.STOP;
        sInstance = null;
    }

    public void setAudioRecordCallback(AudioRecordSourceCallback audioRecordSourceCallback) {
        this.mAudioRecordSourceCallback = audioRecordSourceCallback;
    }

    public void setEnable(boolean enable) {
        LogUtils.e(TAG, FILTER + "set enable: " + enable);
        mEnable = enable;
    }

    public void setRecordDataListener(RecordDataListener recordDataListener) {
        this.recordDataListener = recordDataListener;
    }

    /**
     * Expects at least four values but reads only index 0 as the sample rate and index 1 as the
     * channel. For example, [16000, 12, 0, 0] gives a sample rate of 16000 and a channel of 12,
     * and the last two values are not used here.
     */
    public void start(List<Integer> params) {
        SdkRecordParameter config = new SdkRecordParameter();
        if (params.size() < 4) {
            LogUtils.e(TAG, FILTER + "parms is Less than 4!");
            return;
        }
        config.setSampleRate(params.get(0));
        config.setChannel(params.get(1));

        LogUtils.d(TAG, FILTER + "Record source：" + mSource);
        LogUtils.d(TAG, FILTER + "RecordConfig：" + config.toString());

        internalStart(config);
    }

    /**
     * Any state other than IDLE moves to STOP, which ends the SDK read loop on its next check. The
     * host app is told to stop only for the APP source and only when requestAppCallback is true.
     */
    public void stop(boolean requestAppCallback) {
        if (mState == RecordState.IDLE) {
            LogUtils.e(TAG, FILTER + "stop 状态异常当前状态：" + mState.name());
            return;
        }

        LogUtils.d(TAG, FILTER + "----------------停止录制------------------------");
        mState = RecordState.STOP;

        if (requestAppCallback && mSource == Source.APP) {
            if (mAudioRecordSourceCallback != null) {
                mAudioRecordSourceCallback.onAudioRecordStop();
            } else {
                LogUtils.e(TAG, FILTER + "callback app stop record failed, cause AudioRecordSourceCallback is null");
                CountlyUtil.recordErrorEvent("callback app stop record failed, cause AudioRecordSourceCallback is null");
            }
        }

    }

    public enum RecordState {
        IDLE, RECORDING, STOP, ERROR
    }

    public interface RecordDataListener {
        void onData(byte[] data);
    }

    /**
     * Owns one AudioRecord for a single session. It is built on the caller's thread and released
     * when run finishes, so each start needs a new thread.
     */
    public class AudioRecordThread extends Thread {
        private final int bufferSize;
        private AudioRecord audioRecord;

        public AudioRecordThread() {
            super();
            // The buffer is the platform's minimum size for the configured rate, channel and
            // encoding, and each read fills at most that many bytes.
            bufferSize = AudioRecord.getMinBufferSize(mCurrentConfig.getSampleRate(),
                    mCurrentConfig.getChannel(), mCurrentConfig.getEncoding());

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    mCurrentConfig.getSampleRate(), mCurrentConfig.getChannel(), mCurrentConfig.getEncoding(), bufferSize);
        }


        @Override
        public void run() {
            super.run();
            startPcmRecorder();
        }

        private void startPcmRecorder() {
            LogUtils.d(TAG, FILTER + "AudioRecordThread start record: Pcm");
            try {

                audioRecord.startRecording();
                byte[] buffer = new byte[bufferSize];
                // Blocking reads continue until stop or release changes mState; the volatile field
                // makes that change visible to this thread.
                while (mState == RecordState.RECORDING) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        notifyData(Arrays.copyOf(buffer, read));
                    }
                }

                audioRecord.stop();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
                // A failure ends the session as STOP rather than ERROR, so a later start is still
                // accepted.
                mState = RecordState.STOP;
            } finally {
                audioRecord.release();
            }
            LogUtils.d(TAG, FILTER + "录音结束");
        }

    }


}
