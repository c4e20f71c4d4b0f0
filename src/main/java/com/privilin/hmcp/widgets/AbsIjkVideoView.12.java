package com.privilin.hmcp.widgets;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.R;
import com.privilin.hmcp.beans.ClipBoardData;
import com.privilin.hmcp.beans.ClipBoardItemData;
import com.privilin.hmcp.beans.GlobalConfig;
import com.privilin.hmcp.beans.InputDeviceInfo;
import com.privilin.hmcp.beans.ReportImEvent;
import com.privilin.hmcp.beans.ReportSaasWSMessage;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.ResourceManager;
import com.privilin.hmcp.cloud.job.JobExecutor;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.proto.GSSDK;
import com.privilin.hmcp.utils.HmInputDeviceManager;
import com.privilin.hmcp.utils.JsonUtil;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ProtoBufUtil;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.virtual.dialogs.HmVirInputKBDialog;
import com.privilin.hmcp.virtual.views.HmVirFullKeyBoardLayout;
import com.privilin.hmcp.virtual.views.HmVirtualTextureView;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

/**
 * Base player view that decodes framed server messages into cursor, control, keyboard, clipboard,
 * gamepad and game-end actions, and keeps the cursor and virtual input views in step with whether
 * this client holds operate permission.
 */
public abstract class AbsIjkVideoView extends FrameLayout
        implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, 
                ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener{
    public GlobalConfig mGlobalConfig;//游戏全局配置项

    protected JobExecutor mDownloadX86JobExecutor;

    protected boolean isGetContron;//当前是否获取到了操作权限

    protected long startPlayTime;


    protected int mCursorWidth;//鼠标cursor的宽度，为40时使用服务端下发的宽度

    protected int mCursorHeight;//鼠标cursor的高度，为40时使用服务端下发的高度

    public GSSDK.GameCursor mGameCursor;

    public Bitmap mCursorBitmap;

    public Bitmap mCustomizationMouseBitmap;

    public ImageView mCursorImageView;//使用mCursorImageView来绘制cursor

    protected Context mAppContext;

    public HmcpPlayerListener mListener;
    public TouchUtil mTouchUtil;

    public int mCurrentState;
    public int mPlayerState;

    //是否展示鼠标
    public boolean mCursorShowOrHide;

    public boolean mHasOperatePermission;

    public JSONObject object;

    protected OnContronListener mOnContronListener;

    protected ClipboardManager clipboardManager;
    protected ClipboardManager.OnPrimaryClipChangedListener primaryClipChangedListener;

    public HmVirInputKBDialog fullKeyBoardDialog;

    public HmVirtualTextureView mVirtualDeviceLayout;

    public VirtualOperateType mDefaultOperateType;//虚拟键盘默认展示方式

    /**
     * Frame layout: bytes 10 to 13 hold the business id and the protobuf payload starts at byte
     * 14. A buffer shorter than 14 bytes makes the payload copy throw; the catch at the end logs
     * it and the message is dropped. An id that matches no branch is ignored.
     */
    private void doOnMessage(byte[] protoBuf) {
        try {
            byte[] dataBusinessIdByte = Arrays.copyOfRange(protoBuf, 10, 14);
            byte[] dataProto = Arrays.copyOfRange(protoBuf, 14, protoBuf.length);
            LogUtils.i("AbsIjkVideoView", "dataBusinessIdByte:" + Arrays.toString(dataBusinessIdByte));
            if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6350, dataBusinessIdByte)) {
                mGameCursor = GSSDK.GameCursor.parseFrom(dataProto);
                if (null != mGameCursor) {
                    LogUtils.d("AbsIjkVideoView", "GameCursor:" + mGameCursor);
                    GSSDK.GameCursor.GameCursorFrameData cursorFrameData = mGameCursor.getGameCursorData();
                    boolean needUpdateCursor = false;
                    //更新鼠标的大小
                    if (mGameCursor.getCursorWidth() != 0 && mGameCursor.getCursorHeight() != 0) {
                        //如果有需要更新cursorSize的话
                        LayoutParams params_cursor = (LayoutParams) mCursorImageView.getLayoutParams();
                        // Resizing happens only when the server sends both a non-zero width and
                        // height, so a message carrying only a frame or a position keeps the
                        // current size.
                        params_cursor.width = mCursorWidth == 40 ? mGameCursor.getCursorWidth() : mCursorWidth;
                        params_cursor.height = mCursorHeight == 40 ? mGameCursor.getCursorHeight() : mCursorHeight;
                        mCursorImageView.setLayoutParams(params_cursor);
                        LogUtils.d("AbsIjkVideoView", "updateCursor width=" + params_cursor.width + ";height=" + params_cursor.height + ";rawWidth=" + mGameCursor.getCursorWidth() + ";rawHeight=" + mGameCursor.getCursorHeight());
                        needUpdateCursor = true;
                    }
                    if (null != cursorFrameData) {
                        List<GSSDK.GameCursor.CursorFrame> cursorFrames = cursorFrameData.getCursorFramesList();
                        if (null != cursorFrames && !cursorFrames.isEmpty()) {
                            // Only the first frame is used; any further frames in the list are
                            // ignored.
                            GSSDK.GameCursor.CursorFrame cursorFrame = cursorFrames.get(0);
                            byte[] imageData = cursorFrame.getFrameData().toByteArray();
                            // A custom mouse bitmap always wins over the server image, and the
                            // server frame is then not decoded.
                            if (null == mCustomizationMouseBitmap) {
                                LogUtils.d("AbsIjkVideoView", "mCursorBitmap");
                                mCursorBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                                // Without control the decoded image goes to mTouchUtil now. With
                                // control it is only stored, and GET_CONTROL applies mCursorBitmap
                                // later.
                                if (!isGetContron) {
                                    mTouchUtil.setCursorBitmap(mCursorBitmap);
                                }
                            } else {
                                mCursorBitmap = mCustomizationMouseBitmap;
                            }
                        }
                    }
                    if (mGameCursor.hasCursorPos()) {
                        GSSDK.CoordinatePos cursorPoint = mGameCursor.getCursorPos();
                        mTouchUtil.setInitPoint(new Point(cursorPoint.getX(), cursorPoint.getY()));
                    }

                    GSSDK.CoordinatePos hotSpotPos = mGameCursor.getIconCursorHotSpot();
                    LogUtils.d("AbsIjkVideoView", "hot spot  =" + hotSpotPos.toString() + " ; cursor Style = " + mGameCursor.getCursorStyle() + ";" + mGameCursor.hasShowOrHide());
                    // The hot spot is applied only together with a size change from this same
                    // message.
                    if (needUpdateCursor && !TextUtils.isEmpty(hotSpotPos.toString())) {
                        mTouchUtil.updateHotSpot(hotSpotPos.getX(), hotSpotPos.getY());
                    }

                    // Visibility changes only when the field is present, so a message without it
                    // keeps the last state. The style below is applied on every cursor message.
                    if (mGameCursor.hasShowOrHide()) {
                        mCursorShowOrHide = mGameCursor.getShowOrHide();
                        mTouchUtil.setIsShowMouse(mCursorShowOrHide);
                    }
                    mTouchUtil.setCursorStyle(mGameCursor.getCursorStyle());
                }
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6480, dataBusinessIdByte)) {
                GSSDK.GSNotification gsNotification = GSSDK.GSNotification.parseFrom(dataProto);
                LogUtils.d("AbsIjkVideoView", "gsNotification:" + gsNotification + ";" + gsNotification.getType());
                //没有写对应的gsNotification.getType()类型，会走switch中的default事件
                switch (gsNotification.getType()) {
                    // Ordering: permission and package info are set up before the cursor and
                    // virtual views are shown, and the listener is told last, once the view is
                    // ready for input.
                    case GET_CONTROL://获取权限
                        mHasOperatePermission = true;
                        initPackageName(gsNotification);
                        initX86();
                        if (mVirtualDeviceLayout != null) {
                            LogUtils.i("AbsIjkVideoView", "virtualDevice is exist");
                            if(mDefaultOperateType != VirtualOperateType.NONE){
                                mVirtualDeviceLayout.setVisibility(VISIBLE);
                            }
                        }

                        if(null != mCursorBitmap){
                            mTouchUtil.setCursorBitmap(mCursorBitmap);
                        }

                        if(mCursorImageView != null)
                            mCursorImageView.setVisibility(View.VISIBLE);

                        mTouchUtil.updateMouse();

                        if (null != mOnContronListener) {
                            mOnContronListener.contronResult(true, "get control");
                        }
                        break;
                    case LOST_CONTROL://丢失控制权
                        //停麦
                        stopRecord();
                        mHasOperatePermission = false;
                        if (mVirtualDeviceLayout != null) {
                            LogUtils.i("AbsIjkVideoView", "virtualDevice is exist");
                            mVirtualDeviceLayout.setVisibility(GONE);
                        }

                        // Clearing the bitmap before updateMouse makes the refresh remove the
                        // cursor image.
                        mTouchUtil.setCursorBitmap(null);


                        mTouchUtil.updateMouse();

                        if(mCursorImageView != null)
                            mCursorImageView.setVisibility(View.GONE);

                        if (null != mOnContronListener) {
                            mOnContronListener.contronLost();
                        }
                        break;
                    case GAME_QUIT://游戏结束退出
                        mHasOperatePermission = false;
                        String errorMessage = getMetaInfoByKey("prompt_game_over");
                        object = new JSONObject();
                        // The string passed to UiMessageSend is built before status and errorCode
                        // are added, so only release() sees those two keys.
                        object.put("errorMessage", errorMessage);
                        object.put("finishByServer", true);
                        object.put("finishTip", errorMessage);
                        UiMessageSend(15, object.toString());

                        mPlayerState = 5;
                        mCurrentState = -1;
                        object.put("status", 15);
                        object.put("errorCode", "0");
                        release(object.toString());
                        // Play time is in whole seconds, for example 125400 ms gives 125.
                        sendSceneStopMessage((System.currentTimeMillis() - startPlayTime) / 1000, ResourceManager.getString(R.string.privilin_hmcp_scene_normal));
                        break;
                    default:
                        break;
                }
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_INPUT_MI_IME, dataBusinessIdByte)) {
                ReportImEvent reportImEvent = new ReportImEvent();
                GSSDK.IMEStatus imeStatus = GSSDK.IMEStatus.parseFrom(dataProto);
                if(imeStatus != null){
                    reportImEvent.setStatusType(imeStatus.getStatusType().name());
                    LogUtils.d("AbsIjkVideoView","imeStatus:"+ imeStatus);
                    // This flag decides whether the remote or the local keyboard is switched. The
                    // event below is recorded for both, with the input data naming the path taken.
                    if(!Constants.CONFIG_IS_LOCAL_IME_X86){
                        if(GSSDK.StatusType.STATUS_SHOW == imeStatus.getStatusType()){
                            reportImEvent.setInputData("IME:StartIM:0,0:0:0");
                            GSSDK.IMEType imeType = imeStatus.getImeType();
                            reportImEvent.setImeType(imeType.name());
                            LogUtils.d("AbsIjkVideoView","IMEType:"+imeType);
                            switchKeyboard(true);
                        }else{
                            reportImEvent.setInputData("stopIM");
                            switchKeyboard(false);
                        }
                    }else{
                        if(GSSDK.StatusType.STATUS_SHOW == imeStatus.getStatusType()){
                            reportImEvent.setInputData("IME:StartLocalIM:0,0:0:0");
                            switchLocalKeyboard(true);
                        }else{
                            reportImEvent.setInputData("stopLocalIM");
                            switchLocalKeyboard(false);
                        }
                    }
                }
                // Recorded even when imeStatus is null, so the event then carries only its
                // defaults.
                CountlyUtil.recordEvent("12701", JsonUtil.toJsonString(reportImEvent));
                return;
            }else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_64B0, dataBusinessIdByte)) {
                handleGSStateChanged(GSSDK.GSStateNotice.parseFrom(dataProto));
                return;
            }else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6170, dataBusinessIdByte)) {
                GSSDK.RestNoInputTimer_R restNoInputTimerR = GSSDK.RestNoInputTimer_R.parseFrom(dataProto);
                if (restNoInputTimerR == null) {
                    LogUtils.e("AbsIjkVideoView", "restNoInputTimerR is null");
                    return;
                }
                // Example output: {"result":1,"msg":"ok"}. Result is inserted without quotes and
                // msg with quotes.
                String jsonString = String.format("{\"result\":%s,\"msg\":\"%s\"}", restNoInputTimerR.getResult(), restNoInputTimerR.getMsg());
                LogUtils.d("AbsIjkVideoView", "restNoInputTimerR:" + jsonString);
                ReportSaasWSMessage restMessage = new ReportSaasWSMessage("","",jsonString);
                CountlyUtil.recordEvent("12054", JsonUtil.toJsonString(restMessage));
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_64C0, dataBusinessIdByte)) {
                GSSDK.GameSDKData gameSDKData = GSSDK.GameSDKData.parseFrom(dataProto);
                if (null != gameSDKData) {
                    LogUtils.d("AbsIjkVideoView", "gameSDKData = " + gameSDKData.getSdkData() + "; cid = " + gameSDKData.getCid());
                    if (null != mListener) {
                        //回调给应用
                        mListener.onMessage(gameSDKData.getSdkData());
                    } else {
                        LogUtils.e("AbsIjkVideoView", " error: playerListener is empty.");
                    }
                } else {
                    LogUtils.e("AbsIjkVideoView", " error: gameSDKData is empty.");
                }
                return;
            }else if(Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_64G0, dataBusinessIdByte)){
                //通知剪切板变化
                GSSDK.ClipBoardData data = GSSDK.ClipBoardData.parseFrom(dataProto);
                if (null != data) {
                    // The payload is read as UTF-8 and wrapped as a single text/plain item with
                    // dataType 0. Data that fails isDataValid is logged and reported, not passed
                    // on.
                    String copyData = data.getData().toStringUtf8();
                    ClipBoardItemData clipBoardItemData = new ClipBoardItemData();
                    clipBoardItemData.itemType = "text/plain";
                    clipBoardItemData.itemData = copyData;
                    ArrayList<ClipBoardItemData> data1 = new ArrayList<>();
                    data1.add(clipBoardItemData);
                    ClipBoardData clipBoardData = new ClipBoardData();
                    clipBoardData.dataType = 0;
                    clipBoardData.data = data1;
                    if (ClipBoardData.isDataValid(clipBoardData)) {
                        notifyClipBoard(clipBoardData);
                    } else {
                        LogUtils.e("AbsIjkVideoView", " error: clipBoardData length is Invalid.");
                        CountlyUtil.recordErrorEvent(" error: clipBoardData length is Invalid.");
                    }
                }
                return;
            }else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6700, dataBusinessIdByte)) {
                handleX86ImageUploadResponse(dataProto);
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6710, dataBusinessIdByte)) {
                handleX86ImageDownloadResponse(dataProto);
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6720, dataBusinessIdByte)) {
                handleShellCommandResult(dataProto);
                return;
            } else if (Arrays.equals(ProtoBufUtil.PROTO_BUSINESS_CODE_6090, dataBusinessIdByte)) {
                handleVibrator(dataProto);
                return;
            }
        } catch (InvalidProtocolBufferException e) {
            LogUtils.d("AbsIjkVideoView", e.getMessage());
        } catch (Exception e) {
            LogUtils.d("AbsIjkVideoView", e.getMessage());
        }
    }

    private void handleGSStateChanged(GSSDK.GSStateNotice gsNotification){
        if(gsNotification == null){
            LogUtils.e("AbsIjkVideoView","gsNotification is null");
            CountlyUtil.recordErrorEvent("gsNotification is null");
            return;
        }

        String logStr = "GsStateNotice = type= " + gsNotification.getType() + "; value= " + gsNotification.getValue()+"extInfo= "+gsNotification.getExtInfo();
        LogUtils.d("AbsIjkVideoView", logStr);
        CountlyUtil.recordEvent("13101", logStr);

        // Type 7 rebuilds the virtual device from extInfo. Type 1 sets caps state, where value 1
        // means upper case. Other types are only logged and reported.
        switch (gsNotification.getType()){
            case 7:
                updateVirtualDevice(gsNotification.getExtInfo());
                break;
            case 1:
                HmVirFullKeyBoardLayout.IS_UPPER = gsNotification.getValue() == 1;
                if(fullKeyBoardDialog != null){
                    fullKeyBoardDialog.updateKeyboardLayout();
                }
                break;
        }
    }

    /**
     * Clamps into [0, 0.9999], so the result stays below 1. Examples: -0.2 gives 0, 1.0 or 1.5
     * gives 0.9999, 0.5 is unchanged. NaN fails both checks and is returned as is.
     */
    private float formatValue(float input) {
        if (input < 0) {
            return 0.0f;
        } else if (input >= 1.0) {
            return 0.9999f;
        }
        return input;
    }

    /**
     * 根据横竖屏的角度转换成旋转角度
     * @param angle
     * @return
     */
    private ScreenOrientation getConvertOrientation(int angle){
        // 0 and 180 degrees map to portrait, 90 and 270 to landscape. Any other value gives null,
        // which callers must handle.
        switch (angle) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return ScreenOrientation.PORTRAIT;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                return ScreenOrientation.LANDSCAPE;
            default:
                return null;
        }
    }

    /**
     * Two-step lookup in the same map: package name gives a config id, and that id gives the JSON
     * config. Returns an empty string when either step finds nothing or no config is loaded.
     */
    private String getKeyboardMapConfigs(String packageName){
        String x86KeyboardMapConfigs = "";
        if (mGlobalConfig != null && mGlobalConfig.x86KeyboardMapConfigs != null) {
            String keyboardMapConfigsId = (String) mGlobalConfig.x86KeyboardMapConfigs.get(packageName);
            com.alibaba.fastjson.JSONObject keyboardMapConfigs = (com.alibaba.fastjson.JSONObject) mGlobalConfig.x86KeyboardMapConfigs.get(keyboardMapConfigsId);
            if (keyboardMapConfigs != null) {
                x86KeyboardMapConfigs = String.valueOf(keyboardMapConfigs.toJSONString());
            }
        } else {
            LogUtils.e("AbsIjkVideoView", "getKeyboardMapConfigs error: config is not exist");
            CountlyUtil.recordErrorEvent("getKeyboardMapConfigs error: config is not exist");
        }

        return x86KeyboardMapConfigs;
    }

    private void handleClipboard(){
        if (Constants.CONFIG_IS_CLIPBOARD_AUTO_SEND) {
            clipboardManager = (ClipboardManager) mAppContext.getSystemService(Context.CLIPBOARD_SERVICE);
            sendClipboard(clipboardManager);

            if(clipboardManager == null){
                LogUtils.e("AbsIjkVideoView","clipboardManager is null");
                CountlyUtil.recordErrorEvent("clipboardManager is null");
                return;
            }

            // The old listener is removed before adding, so calling this again does not register
            // the same listener twice and send each clip change twice.
            clipboardManager.removePrimaryClipChangedListener(primaryClipChangedListener);

            // The listener is created once and reused, so the remove call above always matches the
            // instance added earlier.
            if(primaryClipChangedListener == null){
                primaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                    @Override
                    public void onPrimaryClipChanged() {
                        LogUtils.e("AbsIjkVideoView","clipboard is onPrimaryClipChanged");
                        sendClipboard(clipboardManager);
                    }
                };
            }
            clipboardManager.addPrimaryClipChangedListener(primaryClipChangedListener);
        }
    }

    private void handleDeviceConnected(InputDevice inputDevice, int index) {
        if(inputDevice == null){
            LogUtils.e("AbsIjkVideoView", "device is null do nothing");
            return;
        }
        String vendorId = HmInputDeviceManager.getVendorId(inputDevice);
        LogUtils.e("AbsIjkVideoView", "inputDevice deviceConnected index=" + index +" vendorId=" +vendorId+" deviceId="+inputDevice.getId());
        // Plug events are sent to the server only when hot swap is enabled; otherwise a connect is
        // only logged.
        if(Constants.CONFIG_IS_GAME_SUPPORT_GAMEPAD_HOT_SWAP){
            sendEvent(ProtoBufUtil.getGamepadStatusData(vendorId, index, GSSDK.GamepadState.State.PLUGGED));
        }
    }

    private void handleDeviceDisConnected(InputDeviceInfo inputDeviceInfo, int index) {
        LogUtils.d("AbsIjkVideoView","handleDeviceDisConnected   inputDeviceInfo="+ inputDeviceInfo+",index : "+index);
        if(inputDeviceInfo == null){
            LogUtils.e("AbsIjkVideoView", "handleDeviceDisConnected deviceInfo is null do nothing");
            return;
        }
        String vendorId = inputDeviceInfo.getVendorId();

        if(Constants.CONFIG_IS_GAME_SUPPORT_GAMEPAD_HOT_SWAP) {
            // Slot 0 is never left empty. A PS-family pad there is reported unplugged and then
            // replaced by the default vendor id as plugged. Any other vendor at slot 0 sends
            // nothing.
            if (index == 0) {
                if (Constants.CONFIG_GAMEPAD_PS_VENDOR_IDS.contains(vendorId)) {
                    sendEvent(ProtoBufUtil.getGamepadStatusData(vendorId, index, GSSDK.GamepadState.State.UNPLUGGED));
                    //换回默认手柄的vendorId
                    sendEvent(ProtoBufUtil.getGamepadStatusData("1118", index, GSSDK.GamepadState.State.PLUGGED));
                }
            } else {
                // Slots other than 0 are reported unplugged whatever the vendor.
                sendEvent(ProtoBufUtil.getGamepadStatusData(vendorId, index, GSSDK.GamepadState.State.UNPLUGGED));
            }
        }
    }

    private void handleDownloadError(String errorMessage){
        String message = "internalDownloadX86=: fileDownloadR is " + errorMessage;
        LogUtils.e("AbsIjkVideoView",message);
        callbackError(CloudOperation.DOWNLOAD, message);
        // The next queued job is still started after a failure, so one failed download does not
        // stall the rest of the queue.
        if (null != mDownloadX86JobExecutor) {
            mDownloadX86JobExecutor.startNextJob();
        }
    }

}
