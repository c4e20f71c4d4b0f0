package com.privilin.hmcp.widgets;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.ClipBoardData;
import com.privilin.hmcp.beans.ClipBoardItemData;
import com.privilin.hmcp.beans.FileUploadBean;
import com.privilin.hmcp.beans.InputDeviceInfo;
import com.privilin.hmcp.beans.JoyStickBean;
import com.privilin.hmcp.beans.RecordCmdResult;
import com.privilin.hmcp.beans.VideoDelayInfo;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.business.RecordHelper;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.business.sensor.HmSensorManager;
import com.privilin.hmcp.cloud.CountDownTimerWrapper;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.IVideoDelayCallback;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.ClipboardUtils;
import com.privilin.hmcp.utils.HmInputDeviceManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.VibratorUtil;
import com.privilin.hmcp.virtual.bean.HmVirtualLayoutBean;
import com.privilin.hmcp.virtual.dialogs.HmVirInputKBDialog;
import com.privilin.hmcp.virtual.views.HmVirFullKeyBoardLayout;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Abstract video view that implements the SDK's request, SEI report, screenshot, permission,
 * input-device and data-report callbacks, and turns server messages and local input into events
 * for the stream.
 */
public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
    
    protected Context mAppContext;

    public HmcpPlayerListener mListener;

    protected OnRequestAliveListener mRequestKeepAliveListener;
    
    /**
     * Last clipboard text sent to the server; identical text is not sent again.
     */
    protected String mClipboardContent;
    
    private HangUpDownCountDown mHangUpDownCountDown;
    
    public HmVirInputKBDialog fullKeyBoardDialog;
    
    protected Handler mHmcpHandler;
    
    private RequestImageListCountDown mRequestImageListTimer;
    
    protected FileUploadBean mFileUploadBean;

    protected IVideoDelayCallback mVideoDelayCallback;
    /**
     * Delay between two video delay callbacks in startSendVideoDelay.
     */
    protected long mIntervalMillis;
    protected HmScreenMonitor mHmScreenMonitor;
    private HmSensorManager mHmSensorManager;


    /**
     * request image list time out count down timer
     */
    public class RequestImageListCountDown extends CountDownTimerWrapper<String> {
        @Override
        public void onTimeOut(String taskTag) {
            // The flag is set before the error goes to the listener, so the listener already sees
            // the timed-out state.
            isRequestImageListTimeout = true;
            CountlyUtil.recordEvent("12626", "request image list time out");
            LogUtils.e("AbsIjkVideoView", "cloud-file: request image list time out");
            if (mCloudImageListListener != null) {
                mCloudImageListListener.onError("request image list time out");
            }
        }
    }
    
    private void startRequestImageListTimer () {
        // Cancel first so at most one image list timer runs; a restart resets the 3 second window.
        cancelRequestImageListTimer();
        mRequestImageListTimer = new RequestImageListCountDown();
        mRequestImageListTimer.startTimeCountDown(3000L, null);
        CountlyUtil.recordEvent("12617", "request image list timer start, count_down_time:3000");
    }
    
    /**
     * Timestamp of the last clip handled, used only on Android O and above to skip the same clip.
     */
    protected long mClipDataTimestamp;

    public JSONObject object;
    
    private HangUpUpCountDown mHangUpUpCountDown;
    
    private void startHangUpTimer(CloudOperation operation) {
        // Upload and the other operations use separate 30 second timers; the timer for this
        // operation is cancelled first so restarting it resets the countdown.
        cancelhangUpTimer(operation);
        if(operation == CloudOperation.UPLOAD) {
            mHangUpUpCountDown = new HangUpUpCountDown();
            mHangUpUpCountDown.startTimeCountDown(30000L, null);
            CountlyUtil.recordEvent("12607", "hang up timer start, count_down_time:30s");
        } else {
            mHangUpDownCountDown = new HangUpDownCountDown();
            mHangUpDownCountDown.startTimeCountDown(30000L, null);
            CountlyUtil.recordEvent("12617", "hang up timer start, count_down_time:30s");
        }
    }

    private void startRecord(RecordCmdResult result) {
        RecordHelper.getsInstance().start(result.getParm());
        // Each recorded data chunk is forwarded over the websocket as it arrives.
        RecordHelper.getsInstance().setRecordDataListener(new RecordHelper.RecordDataListener() {
            @Override
            public void onData(byte[] data) {
                sendWsMessageRecord(data);
            }
        });
    }

    /**
     * 回调视频延迟，并定时发送下一次
     */
    private void startSendVideoDelay () {
        // Without both the callback and the handler the periodic chain is not started.
        if (mVideoDelayCallback == null || mHmcpHandler == null) {
            LogUtils.d("AbsIjkVideoView", "mVideoDelayCallback is null or mHmcpHandler is null");
            CountlyUtil.recordErrorEvent("mVideoDelayCallback is null or mHmcpHandler is null");
            return;
        }

        // message 5: send video delay
        mHmcpHandler.removeMessages(5);
        VideoDelayInfo clockDiffVideoLatencyInfo = getClockDiffVideoLatencyInfo();
        if(clockDiffVideoLatencyInfo != null) {
            mVideoDelayCallback.onVideoDelayCallback(clockDiffVideoLatencyInfo);
        }
        // Rescheduled even when no latency info was available, so reports resume once it is.
        mHmcpHandler.sendEmptyMessageDelayed(5, mIntervalMillis);
    }
    
    /**
     * pass message to the handler
     *
     * @param encodeTime encodeTime
     */
    private void sendMSG(int encodeTime) {
        Message msg = Message.obtain();
        // The int is boxed into an Integer in msg.obj; the handler receives it under what 33.
        msg.obj = encodeTime;
        msg.what = 33;
        mHmcpHandler.sendMessage(msg);
    }

    private void processScreenOrientation(String msg) {
        if (mHmScreenMonitor != null && mHmScreenMonitor.isEnable()) {
            mHmScreenMonitor.parseMessage(msg);
        }
    }

    private void processSensorList(String msg) {
        if (mHmSensorManager != null) {
            mHmSensorManager.processSensorList(msg);
        }
    }

    private void processSensorSingle(String msg) {
        if (mHmSensorManager != null) {
            mHmSensorManager.processSensorSingle(msg);
        }
    }
    
    private void processStorageStatus(String msg) {
        if (TextUtils.isEmpty(msg)) {
            LogUtils.d("AbsIjkVideoView", "process storage status fail, cause payload is empty");
            return;
        }

        try {
            JSONObject dataJson = new JSONObject(msg);
            // The "data" field holds JSON encoded as a string, so it is parsed a second time; a
            // missing field gives "" and the parse throws, which lands in the catch.
            String dataStr = dataJson.optString("data", "");
            JSONObject statusJson = new JSONObject(dataStr);
            String action = statusJson.optString("action", "");
            // -1 marks a missing percentage; 0 is a valid value and is forwarded.
            int percentage = statusJson.optInt("usablePercentage", -1);
            if (!TextUtils.isEmpty(action) && percentage > -1) {
                JSONObject data = new JSONObject();
                data.put("action", action);
                data.put("usablePercentage", percentage);

                // The listener receives
                // {"type":"storage","data":{"action":...,"usablePercentage":...}}.
                JSONObject cloudDeviceStatus = new JSONObject();
                cloudDeviceStatus.put("type", "storage");
                cloudDeviceStatus.put("data", data);
                if (mListener != null) {
                    mListener.onCloudDeviceStatus(cloudDeviceStatus.toString());
                }
            } else {
                LogUtils.d("AbsIjkVideoView", "process storage status fail, cause action = " + action +
                        ", usablePercentage = " + percentage);
            }
        } catch (JSONException e) {
            LogUtils.d("AbsIjkVideoView", "process storage status fail, cause json exception");
        }
    }
    
    private void processShareMessage(String msg) {
        try {
            LogUtils.i("AbsIjkVideoView", "cloud-file: request share message:" + msg);
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(msg);
            // A null parse result is recorded as an error and not forwarded.
            if (jsonObject != null) {
                if (mListener != null) {
                    mListener.onCloudDeviceStatus(jsonObject.toJSONString());
                    LogUtils.i("AbsIjkVideoView", "cloud-file: share content:" + jsonObject.toJSONString());
                    // The event is recorded only when a listener received the message.
                    CountlyUtil.recordEvent("12621");
                }
            } else {
                CountlyUtil.recordErrorEvent("share message is empty data");
            }
        } catch (com.alibaba.fastjson.JSONException e) {
            CountlyUtil.recordErrorEvent("share message format is error:" + e.getLocalizedMessage());
            LogUtils.e("AbsIjkVideoView", "cloud-file: share content format error:" + e.getLocalizedMessage());
        }
    }
    
    /**
     * send Clipboard to Server
     */
    private void sendClipboard(ClipboardManager clipboardManager) {
        if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
            return;
        }
        if (clipboardManager.getPrimaryClip() == null ||
                clipboardManager.getPrimaryClip().getItemAt(0) == null) {
            return;
        }
        // O以上版本，剪贴板时间戳相同时（同一份剪贴数据）不再处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            long timestamp = clipboardManager.getPrimaryClip().getDescription().getTimestamp();
            if (timestamp != mClipDataTimestamp) {
                // The timestamp is stored before the permission and content checks, so a clip
                // rejected below is not retried until the clipboard changes.
                mClipDataTimestamp = timestamp;
            } else {
                LogUtils.e("AbsIjkVideoView", "clipboard same clipdata, not handle");
                return;
            }
        }
        final ClipData sendClipData = clipboardManager.getPrimaryClip();
        if (sendClipData == null) {
            LogUtils.e("AbsIjkVideoView", "sendClipboard exception:clipData is null");
            return;
        }
        ClipData.Item item = sendClipData.getItemAt(0);
        if (item == null) {
            LogUtils.e("AbsIjkVideoView", "sendClipboard exception:item is null");
            return;
        }
        String clipboardContent = String.valueOf(item.getText());
        if (!hasOperatePermission()) {
            LogUtils.e("AbsIjkVideoView", "not hasOperatePermission, not send = " + clipboardContent);
            return;
        }
        // The clip was just written from the server; it is not echoed back, and the flag is
        // cleared so the next local copy is sent.
        if (ClipboardUtils.isClipboardReceived()) {
            LogUtils.e("AbsIjkVideoView", "clipboard is received, not send");
            ClipboardUtils.setClipboardReceived(false);
            return;
        }
        LogUtils.e("AbsIjkVideoView", "clipboard send Clipboard==" + clipboardContent);
        // Second guard for older versions without timestamps, and for a new clip with the same
        // text.
        if (TextUtils.equals(mClipboardContent, clipboardContent)) {
            LogUtils.e("AbsIjkVideoView", "clipboard not changed");
            return;
        }
        mClipboardContent = clipboardContent;
        ArrayList<ClipBoardItemData> sendList = new ArrayList<>();
        ClipBoardItemData itemData = new ClipBoardItemData();
        itemData.itemType = "text/plain";
        itemData.itemData = clipboardContent;
        sendList.add(itemData);

        ClipBoardData clipBoardData = new ClipBoardData();
        clipBoardData.data = sendList;
        // The payload always holds a single plain text item with code "paste".
        clipBoardData.dataType = 0;
        clipBoardData.code = "paste";

        String clipBoardStr = JsonUtil.toJsonString(clipBoardData);
        sendWsMessage(clipBoardStr, WsMessageType.CLIPBOARD_TYPE, new OnSendWsMessageListener() {
            @Override
            public void sendWsMessageSuccess() {
                LogUtils.e("AbsIjkVideoView", "clipboard sendWsMessageSuccess==");
            }
            
            @Override
            public void sendWsMessageFail(String reason) {
                LogUtils.e("AbsIjkVideoView", "clipboard handleClipboard sendWsMessageFail==" + reason);
                CountlyUtil.recordErrorEvent("handleClipboard, sendWsMessageFail=" + reason);
            }
        });
    }
    
    /**
     * send slices of file
     */
    private void sendFileInSlices(int blockIndex) {
        FileInputStream inputFileStream = null;
        int reSend = 0;
        try {
            inputFileStream = new FileInputStream(mFileUploadBean.getPathName());
            // Blocks are 200 KB, so totalBlocks is the file length divided by 204800, rounded up.
            byte[] data = new byte[204800]; // 1024x200=200k
            int dataLen = data.length;
            int readLen;
            while (blockIndex < mFileUploadBean.totalBlocks) {
                // The current block is stored on the bean before sending, so it names the block in
                // progress.
                mFileUploadBean.blockIndex = blockIndex;
                // Block n starts at n * 204800 bytes; for example block 3 starts at byte 614400.
                long offset = blockIndex * 204800;
                inputFileStream.getChannel().position(offset);
                readLen = inputFileStream.read(data, 0, dataLen);
                // Only the last block can be short. A 500000 byte file has 3 blocks; the last read
                // returns 90400 bytes, which are copied into an exact sized array.
                if (readLen < 204800) {
                    byte[] realData = new byte[readLen];
                    System.arraycopy(data, 0, realData, 0, readLen);
                    reSend = sendData(realData);
                } else {
                    reSend = sendData(data);
                }
                try {
                    // A 5 ms pause between sends, also between retries of one block.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    CountlyUtil.recordEvent("12605", "upload InterruptedException");
                    e.printStackTrace();
                }
                // sendData result: -1 aborts the upload with a failure callback, 1 resends the
                // same block, 0 moves to the next block.
                if (reSend == -1) {
                    callBackUploadX86Failure("fail to upload file, rtc send_ret_failed,internalUploadX86 failed");
                    break;
                }
                if (reSend == 1) {
                    LogUtils.d("AbsIjkVideoView", "upload file block,internalUploadX86 block, retring");
                } else if (reSend == 0) {
                    blockIndex++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputFileStream != null) {
                    inputFileStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    
    /**
     * send gamepad input to server
     *
     * @param event event
     */
    private void sendGamePadData(InputEvent event) {
        // The event must be a MotionEvent or a KeyEvent; anything else fails at the KeyEvent cast.
        int gamePadIndex = HmInputDeviceManager.getIndexByEvent(event);
        JoyStickBean joyValue = null;
        if (event instanceof MotionEvent) {
            joyValue = HmInputDeviceManager.parseJoyMotion((MotionEvent) event);
        } else {
            joyValue = HmInputDeviceManager.parseJoyKey((KeyEvent) event);
        }
        LogUtils.d("AbsIjkVideoView", "joyValue=" + joyValue.toString() + ";" + joyValue.getBtnValue());
        String vendorId = HmInputDeviceManager.getVendorId(event);
        LogUtils.d("AbsIjkVideoView", "sendGamePadData vendorId=" + vendorId);
        // Every call sends five packets in this order: buttons, left trigger, right trigger, left
        // stick, right stick. Values not pressed go out as 0, which also releases earlier input.
        sendEvent(ProtoBufUtil.getGamePadData(joyValue.getBtnValue(), vendorId, gamePadIndex));

        // L2是LT,R2是RT
        int lt = 0;
        int rt = 0;
        if (event instanceof MotionEvent) {
            if (joyValue.L2) {
                // Analog triggers scale the axis 0.0 to 1.0 onto 0 to 255; the cast truncates, so
                // 0.5 becomes 127.
                lt = (int) (255 * joyValue.L2AxisValue);
            }
            if (joyValue.R2) {
                rt = (int) (255 * joyValue.R2AxisValue);
            }
        } else {
            if (joyValue.L2) {
                // A key event has no axis value, so a pressed trigger is sent fully pressed.
                lt = 255;
            }
            if (joyValue.R2) {
                rt = 255;
            }
        }
        sendEvent(ProtoBufUtil.getGamePadLTData(lt, vendorId, gamePadIndex));
        sendEvent(ProtoBufUtil.getGamePadRTData(rt, vendorId, gamePadIndex));
        //L_X, L_Y左摇杆，R_X, R_Y右摇杆
        Point LT = new Point((int) (Short.MAX_VALUE * joyValue.L_X), (int) (Short.MAX_VALUE * joyValue.L_Y));
        sendEvent(ProtoBufUtil.getGamePadStickData(LT, vendorId, gamePadIndex));

        Point RT = new Point((int) (Short.MAX_VALUE * joyValue.R_X), (int) (Short.MAX_VALUE * joyValue.R_Y));
        sendEvent(ProtoBufUtil.getGamepadThumbRData(RT, vendorId, gamePadIndex));
    }
    
    /**
     * 根据操作类型显示虚拟键盘或虚拟手柄
     *
     * @param keyboard operate type
     */
    private void showVirtualDeviceByOperate(VirtualOperateType keyboard) {
        // NONE and VIRTUAL_KEYBOARD only toggle the keyboard, VIRTUAL_STICK_XBOX only shows the
        // stick; other types do nothing.
        if (keyboard == VirtualOperateType.NONE) {
            showVirtualKeyboard(false);
        } else if (keyboard == VirtualOperateType.VIRTUAL_KEYBOARD) {
            showVirtualKeyboard(true);
        } else if (keyboard == VirtualOperateType.VIRTUAL_STICK_XBOX) {
            showVirtualStick(true);
        }
    }
    
    /**
     * 设置监听
     *
     * @param listener listener
     */
    private void setRequestAliveListener(OnRequestAliveListener listener) {
        this.mRequestKeepAliveListener = listener;
    }
    
    private void showFullKeyboard(boolean isShow) {
        if (isShow) {
            PluginContext context = getPluginContext();
            if (context == null) {
                LogUtils.e("AbsIjkVideoView", "pluginContext is null");
                return;
            }
            // An open dialog is dismissed before it is replaced, so only one keyboard dialog is
            // shown.
            if (fullKeyBoardDialog != null && fullKeyBoardDialog.isShowing()) {
                fullKeyBoardDialog.dismiss();
            }
            fullKeyBoardDialog = new HmVirInputKBDialog(context, this);
            fullKeyBoardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismiss the server is told the input method is hidden and the caps lock
                    // state is synced again.
                    sendEvent(ProtoBufUtil.getIMStatusData(GSSDK.StatusType.STATUS_HIDE));
                    boolean isTempUpper = HmVirFullKeyBoardLayout.IS_UPPER;
                    syncCapLock(isTempUpper);
                }
            });
            fullKeyBoardDialog.show();
            // SHOW and the caps lock sync are sent after show(), taking the state from the static
            // IS_UPPER of the full keyboard layout.
            sendEvent(ProtoBufUtil.getIMStatusData(GSSDK.StatusType.STATUS_SHOW));
            boolean isTempUpper = HmVirFullKeyBoardLayout.IS_UPPER;
            syncCapLock(isTempUpper);

        } else {
            if (fullKeyBoardDialog != null && fullKeyBoardDialog.isShowing()) {
                fullKeyBoardDialog.dismiss();
            }
        }
    }
    
    public InputEditDialog localKeyBoardDialog;
    
    private void showLocalKeyboard(boolean isShow) {
        if (isShow) {
            PluginContext context = getPluginContext();
            if (context == null) {
                LogUtils.e("AbsIjkVideoView", "pluginContext is null");
                return;
            }
            // As with the full keyboard, an open local dialog is dismissed before a new one is
            // created.
            if (localKeyBoardDialog != null && localKeyBoardDialog.isShowing()) {
                localKeyBoardDialog.dismiss();
            }
            localKeyBoardDialog = new InputEditDialog(context, new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        int data = 8;
                        // Delete is sent as input op 8, key down at once when the key goes down.
                        sendKeyCodeDown(GSSDK.OneInputOPData.InputOP.forNumber(data));
                    } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                        // Key up is sent 16 ms after the release, so the server always sees a down
                        // before the matching up.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int data = 8;
                                sendKeyCodeUp(GSSDK.OneInputOPData.InputOP.forNumber(data));
                            }
                        },16);
                    }
                    // Returning false leaves the key to the edit field's own handling.
                    return false;
                }
            }, new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return false;
                }
            }, "");
            localKeyBoardDialog.setOnTextSendListener(new InputEditDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String text) {
                    sendEvent(ProtoBufUtil.sendContent(text));
                }
            });
            localKeyBoardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            localKeyBoardDialog.show();

        } else {
            if (localKeyBoardDialog != null && localKeyBoardDialog.isShowing()) {
                localKeyBoardDialog.dismiss();
            }
        }
    }
    
    /**
     * @param bean 根据配置显示虚拟手柄或虚拟键盘
     */
    private void showVirtualDeviceByConfig(HmVirtualLayoutBean bean) {
        // A null config, an empty layout or any other value hides the stick; "xbox" shows the
        // stick, "keyboard" shows the keyboard.
        if (bean.getConfig() != null) {
            String defLayout = bean.getConfig().getDefault_layout();
            if (!TextUtils.isEmpty(defLayout)) {
                if ("xbox".equals(defLayout)) {
                    // 手柄
                    showVirtualStick(true);
                    return;
                } else if ("keyboard".equals(defLayout)) {
                    //虚拟键盘显示
                    showVirtualKeyboard(true);
                    return;
                }
            }
        }
        showVirtualStick(false);
    }
    
    /**
     * 动态注册手机摇杆监听
     */
    private void registGamePadListener() {
        // Registered with the application context, so the listener does not hold the view's
        // context.
        HmInputDeviceManager.registGamePadListener(mAppContext, new HmInputDeviceManager.OnDeviceConnectStatusListener() {
            @Override
            public void deviceConnected(InputDevice device, int deviceId) {
                handleDeviceConnected(device, deviceId);
            }
            
            @Override
            public void deviceDisconnected(InputDeviceInfo inputDeviceInfo, int deviceId) {
                LogUtils.e("AbsIjkVideoView", "registGamePadListener  deviceDisconnected inputDeviceInfo:" + inputDeviceInfo + ",index:" + deviceId);
                handleDeviceDisConnected(inputDeviceInfo, deviceId);
                
            }
        });
    }

    private void recordDeviceVibratorInfo() {
        // Any failure is only logged, so gathering this data never stops the caller.
        try {
            JSONObject data = new JSONObject();
            data.put("isSupportVibrator", VibratorUtil.isSupportVibratorAbility(mAppContext));
            data.put("isSupportDualVibrator", VibratorUtil.isSupportDualVibrator(mAppContext));
            CountlyUtil.recordEvent("13429", data.toString());
        } catch (Exception e) {
            LogUtils.e("AbsIjkVideoView", "recordDeviceVibratorInfo failed: " + e);
        }
    }
}
