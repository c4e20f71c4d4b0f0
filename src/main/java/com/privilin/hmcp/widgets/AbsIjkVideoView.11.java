package com.privilin.hmcp.widgets;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.privilin.hmcp.Constants;
import com.privilin.hmcp.HmcpManager;
import com.privilin.hmcp.IHmcpVideoView;
import com.privilin.hmcp.beans.BaseWsMessage;
import com.privilin.hmcp.beans.CloudFile;
import com.privilin.hmcp.beans.VelteFenInfo;
import com.privilin.hmcp.beans.FPoint;
import com.privilin.hmcp.business.HmInputTransDevice;
import com.privilin.hmcp.business.HmcpRequest;
import com.privilin.hmcp.business.HmcpRequestManager;
import com.privilin.hmcp.business.IWebSocket;
import com.privilin.hmcp.business.IWsMessage;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.business.display.HmScreenMonitor;
import com.privilin.hmcp.cloud.job.CloudFileJob;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.listener.DeviceInputListener;
import com.privilin.hmcp.enums.CloudOperation;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.enums.WsMessageType;
import com.privilin.hmcp.listeners.CloudOperationListener;
import com.privilin.hmcp.listeners.OnRequestAliveListener;
import com.privilin.hmcp.listeners.OnSendWsMessageListener;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.ScreenShotManager;
import com.privilin.hmcp.utils.SpeedGather;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import org.zallenor.SeiDataReportEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.haima.listeners.HmPermissionHandler;

public abstract class AbsIjkVideoView extends FrameLayout implements IHmcpVideoView, HmcpRequestManager.OnHmcpSaasRequestListener, SeiDataReportEvent, ScreenShotManager.IScreenShotCallback, HmPermissionHandler, DeviceInputListener, HmcpManager.OnUpdateDataReportStatusListener {
  
  protected HmcpRequest mRequestManager;
  protected IWsMessage mWsMessageManager;
  protected IWebSocket mWebSocketManager;
  /**
   * Static, so it is shared by every instance of this view.
   */
  public static VelteFenInfo velteFenInfo;
  
  protected boolean isGetCloudServiceSuccess;
  
  private HangUpUpCountDown mHangUpUpCountDown;
  private HangUpDownCountDown mHangUpDownCountDown;
  protected String currenteResolutionID;
  protected CloudOperationListener mCloudOperationListener;//文件的操作回调监听
  protected CloudFileJob mUploadJob;
  protected CloudFileJob mDownloadJob;

  // 上次的输入点(key为pointerID)
  protected HashMap<Integer, FPoint> mLastPoints;
  protected HashMap<Integer, FPoint> mHistoryPoints;

  //重连次数计数
  protected int mWsReconnectCount;

  // 当前按下的手指ID(sdk2.0使用)
  protected HashSet<Integer> mDownPointers;
  /**
   * sdk上报时间的间隔开始时间
   */
  private long intervalBegin;

  /**
   * Socket连接状态
   */
  protected int curConnectState;

  public int mPlayerState;

  //触摸抬起策略(1:普通模式，其他:修复模式)
  protected int mTouchUpPolicy;

  protected float mSpeed;
  public JSONObject object;
  
  public static void invokeRefreshTransferTokenCallback(AbsIjkVideoView view) {
    view.refreshTransferTokenCallback();
  }
  
  public static void invokeInternalUploadX86Task(AbsIjkVideoView view, CloudFile file, CloudOperationListener listener) {
    view.internalUploadX86Task(file, listener);
  }
  
  public static void invokeRequestStopKeepAliveCallback(AbsIjkVideoView view, OnRequestAliveListener listener, boolean renewal, String msg) {
    view.requestStopKeepAliveCallback(listener, renewal, msg);
  }
  
  /**
   * The field is nulled even when no timer exists, so the next start always builds a fresh
   * countdown. Any non-UPLOAD operation clears the download timer.
   */
  private void cancelhangUpTimer(CloudOperation operation) {
    if (operation == CloudOperation.UPLOAD) {
      if (mHangUpUpCountDown != null) {
        CountlyUtil.recordEvent("12607", "hang up timer cancel");
        mHangUpUpCountDown.cancelTimeCountDown();
      }
      mHangUpUpCountDown = null;
    } else {
      if (mHangUpDownCountDown != null) {
        CountlyUtil.recordEvent("12617", "hang up timer cancel");
        mHangUpDownCountDown.cancelTimeCountDown();
      }
      mHangUpDownCountDown = null;
    }
  }
  
  /**
   * Sends only when the instance socket is connected and the request and message managers exist.
   * Otherwise it records the error with a stack trace, notifies the listener if one was given, and
   * returns false.
   */
  private boolean armSendMessage(String cmd, WsMessageType type, OnSendWsMessageListener listener) {
    LogUtils.d("AbsIjkVideoView", "arm send message: payload = " + cmd + ", type = " + type);
    WebSocketManager.WebSocketType socketType = WebSocketManager.WebSocketType.TYPE_INSTANCE_WS_SERVER;
    if (mWebSocketManager == null || !mWebSocketManager.isConnect(socketType) || this.mRequestManager == null || mWsMessageManager == null) {
      String errorInfo = "sendWsMessage() mWsMessageManager == null or wsServer is not connect" + this.currentStatusInfo() + Log.getStackTraceString(new Throwable());
      CountlyUtil.recordErrorEvent(errorInfo);
      if (listener != null) {
        listener.sendWsMessageFail(getMessage("wsServer is not connect, please retry"));
      }
      return false;
    }
    BaseWsMessage wsMessage = obtainWsMessage(type, this.mRequestManager.getCloudId(), this.mRequestManager.getAccessKeyId(), cmd);
    mWsMessageManager.sendWsMessage(wsMessage, type, listener);
    return true;
  }
  
  /**
   * Player state 5 ends reconnection. A connect state of 5 is left untouched, and any other value
   * is reset to 0. The counter rises even when no request manager exists to connect.
   */
  private void beginReconnect() {
    if(mPlayerState== 5){
      LogUtils.e("AbsIjkVideoView","===game over no ReconnectAccess ====");
      return ;
    }
    LogUtils.e("AbsIjkVideoView","===ReconnectAccess  run====");
    if(curConnectState!=5){
      curConnectState=0;
    }
    // 1 when the cloud service request succeeded, otherwise 0.
    int account_status=isGetCloudServiceSuccess?1:0;
    mWsReconnectCount++;
    if(mRequestManager!=null)mRequestManager.connect2Access(account_status,true);
  }

  private void bringForeground(String packageName) {
    LogUtils.i("AbsIjkVideoView", "====bringForeground=====");
    String cmd = "udcmd:\"call=startapp&pkgname=" + packageName + "\"";
    HmInputTransDevice.getInstance().sendInputDataToInstance(mWebSocketManager, cmd);
  }
  /**
   * Builds one touch command as
   * "mouse:action:x,y,ts:lastX,lastY,lastTs:pointerId:downIds:sdkTime". Action 1 always reports a
   * zero previous point. With protocol 1 and the delay switch off, a press at (0.5, 0.25) gives
   * "mouse:1:0.5000,0.2500,0:0.0000,0.0000,0:-1:-1:0".
   */
  private String buildEventContent(int action, int pointerId, FPoint movePoint, StringBuilder sb) {
    FPoint lastPoint;
    if (action == 1) {
      lastPoint = new FPoint(0f, 0f, 0L);
    } else {
      lastPoint = mLastPoints.get(pointerId);
      if (lastPoint == null) {
        lastPoint = new FPoint(0f, 0f, 0L);
      }
    }
    // The point is stored before the protocol check below, so zeroing movePoint.ts there also
    // zeroes the timestamp kept in mLastPoints.
    mLastPoints.put(pointerId, movePoint);
    // 更新下压点
    if (action == 1) {
      updateDownPointers(pointerId, true);
    } else if (action == 2) {
      updateDownPointers(pointerId, false);
    }
    //sdk2.0以下不支持多点触摸(强制pointerId上报-1)
    if (Constants.CONFIG_INPUT_PROTOCOL_VERSION != 2) {
      pointerId = -1;
      movePoint.ts = 0;
      lastPoint.ts = 0;
      lastPoint.x = 0f;
      lastPoint.y = 0f;
    }
    // The caller's builder is reused and cleared on every call, so only the returned string
    // survives the next event.
    sb.setLength(0);
    //CMD类型:
    sb.append("mouse:");
    //action:
    sb.append(action).append(":");
    //当次点:
    sb.append(String.format(Locale.US, "%.4f,%.4f,%d:", movePoint.x, movePoint.y, movePoint.ts));
    //上次点:
    sb.append(String.format(Locale.US, "%.4f,%.4f,%d:", lastPoint.x, lastPoint.y, lastPoint.ts));
    //指针ID:
    sb.append(pointerId);
    //按下的指针ID集合
    appendDownPointers(pointerId, sb);
    //客户端上报的时间(间隔内上报0，超过间隔上报真实时间)
    appendSDKTime(sb);
    //发送数据:
    String eventContent = sb.toString();
    return eventContent;
  }
  
  /**
   * Appends ":id1,id2,..." with the trailing comma dropped. HashSet order is unspecified. An empty
   * or null set, or any protocol other than 2, gives ":-1".
   */
  private void appendDownPointers(int pointId, StringBuilder sb) {
    if (mDownPointers != null && !mDownPointers.isEmpty() && Constants.CONFIG_INPUT_PROTOCOL_VERSION == 2) {
      sb.append(":");
      for (Integer id : mDownPointers) {
        sb.append(id).append(",");
      }
      sb.deleteCharAt(sb.length() - 1);
    } else {
      sb.append(":-1");
    }
  }
  
  /**
   * Reports elapsedRealtime at most once per interval and 0 otherwise. With interval 1000 and
   * intervalBegin 5000, a call at 5600 appends 0. A call at 6200 appends 6200 and restarts the
   * interval there. When the switch is off, 0 is always appended.
   */
  private void appendSDKTime(StringBuilder sb) {
    if (!Constants.CONFIG_COMPUTE_DELAY_TIME_SWITCH) {
      sb.append(":");
      sb.append(0);
      return;
    }
    long now = SystemClock.elapsedRealtime();
    long elapsed = now - intervalBegin;
    long interval = Constants.CONFIG_COMPUTE_DELAY_TIME_INTERVAL;
    sb.append(":");
    if (elapsed < interval) {
      sb.append(0);
    } else {
      sb.append(now);
      intervalBegin = now;
    }
  }
  
  /**
   * Policy 1 selects the plain path. Every other value selects the corrective path.
   */
  private FPoint calculateUpPointer(MotionEvent event) {
    if (mTouchUpPolicy == 1) {
      return calculateUpPointerNormal(event);
    }
    return calculateUpPointerSpecial(event);
  }
  
  /**
   * Below protocol 2, a move (action 3) to the up position is sent first. The history entry is
   * dropped so it cannot leak into the next touch with this ID.
   */
  private FPoint calculateUpPointerNormal(MotionEvent event) {
    FPoint movePoint = calculatePoint(event);
    if (Constants.CONFIG_INPUT_PROTOCOL_VERSION != 2) {
      sendMotionEvent(3, movePoint);
      LogUtils.d("AbsIjkVideoView", "send movePoint : " + movePoint);
    }
    Integer pointerId = event.getPointerId(event.getActionIndex());
    mHistoryPoints.remove(pointerId);
    return movePoint;
  }
  
  /**
   * The up coordinates are replaced by the last recorded point for this pointer, while the up
   * timestamp is kept. The entry is removed either way, so a later touch reusing the pointer ID
   * starts without history.
   */
  private FPoint calculateUpPointerSpecial(MotionEvent event) {
    FPoint movePoint = calculatePoint(event);
    LogUtils.d("AbsIjkVideoView", "send movePoint : " + movePoint);
    Integer pointerId = event.getPointerId(event.getActionIndex());
    if (mHistoryPoints.containsKey(pointerId)) {
      FPoint lastUpPoint = mHistoryPoints.get(pointerId);
      // 抬起点与最后一次移动点不一致时，用最后一次移动点修正抬起点
      if (lastUpPoint != null && !movePoint.equals(lastUpPoint)) {
        movePoint.x = lastUpPoint.x;
        movePoint.y = lastUpPoint.y;
        LogUtils.d("AbsIjkVideoView", "lastUpPoint != movePoint, and fix up point : " + movePoint);
      }
      mHistoryPoints.remove(pointerId);
    }
    return movePoint;
  }
  
  /**
   * A job-specific listener takes precedence, and the early return keeps the general listener from
   * also being notified. Any operation other than UPLOAD is treated as a download. The same rule
   * holds for the callbacks below.
   */
  private void callbackStop(CloudOperation op, String msg) {
    if (op == CloudOperation.UPLOAD) {
      CountlyUtil.recordEvent("12603", msg);
      if (hasExtraListener(mUploadJob)) {
        mUploadJob.getmListener().onStop(op, getMessage(msg));
        return;
      }
    } else {
      CountlyUtil.recordEvent("12613", msg);
      if (hasExtraListener(mDownloadJob)) {
        mDownloadJob.getmListener().onStop(op, getMessage(msg));
        return;
      }
    }
    if (mCloudOperationListener != null) {
      mCloudOperationListener.onStop(op, getMessage(msg));
    }
  }
  
  private void callbackFinish(CloudOperation op) {
    if (op == CloudOperation.UPLOAD) {
      CountlyUtil.recordEvent("12606");
      if (hasExtraListener(mUploadJob)) {
        mUploadJob.getmListener().onFinish(op);
        return;
      }
    } else {
      CountlyUtil.recordEvent("12616");
      if (hasExtraListener(mDownloadJob)) {
        mDownloadJob.getmListener().onFinish(op);
        return;
      }
    }
    if (mCloudOperationListener != null) {
      mCloudOperationListener.onFinish(op);
    }
  }
  
  private void callbackSuccess(CloudOperation op, CloudFile file) {
    if (op == CloudOperation.UPLOAD) {
      CountlyUtil.recordEvent("12602");
      if (hasExtraListener(mUploadJob)) {
        mUploadJob.getmListener().onSuccess(op, file);
        return;
      }
    } else {
      CountlyUtil.recordEvent("12612");
      if (hasExtraListener(mDownloadJob)) {
        mDownloadJob.getmListener().onSuccess(op, file);
        return;
      }
    }
    if (mCloudOperationListener != null) {
      mCloudOperationListener.onSuccess(op, file);
    }
  }
  
  private void callbackError(CloudOperation op, String msg) {
    if (op == CloudOperation.UPLOAD) {
      CountlyUtil.recordEvent("12605", msg);
      if (hasExtraListener(mUploadJob)) {
        mUploadJob.getmListener().onError(op, msg);
        return;
      }
    } else {
      CountlyUtil.recordEvent("12615", msg);
      if (hasExtraListener(mDownloadJob)) {
        mDownloadJob.getmListener().onError(op, msg);
        return;
      }
    }
    if (mCloudOperationListener != null) {
      mCloudOperationListener.onError(op, msg);
    }
  }
  
  private void callbackCancel(CloudOperation op) {
    if (op == CloudOperation.UPLOAD) {
      CountlyUtil.recordEvent("12604");
      if (hasExtraListener(mUploadJob)) {
        mUploadJob.getmListener().onCancel(op);
        return;
      }
    } else {
      CountlyUtil.recordEvent("12614");
      if (hasExtraListener(mDownloadJob)) {
        mDownloadJob.getmListener().onCancel(op);
        return;
      }
    }
    if (mCloudOperationListener != null) {
      mCloudOperationListener.onCancel(op);
    }
  }
  
  /**
   * The UI gets code 40 first, and only then is play info reset and the view stopped. If the put
   * fails, an empty JSON object is still sent.
   */
  private void controlFailed(String msg) {
    object = new JSONObject();
    try {
      object.put("errorMessage", msg);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    UiMessageSend(getCallbackData(40, object.toString()));
    if(velteFenInfo!=null)velteFenInfo.reset();
    setPlayerState(0);
    onStopInternal();
  }
  
  /**
   * Returns the target only when both are present and differ. A null result means no correction is
   * needed.
   */
  private ScreenOrientation correctOrientation(ScreenOrientation source, ScreenOrientation dest) {
    if (source == null) {
      LogUtils.d(HmScreenMonitor.TAG, "source orientation is null, can not correct");
      return null;
    }
    if (dest == null) {
      LogUtils.d(HmScreenMonitor.TAG, "dest orientation is null, can not correct");
      return null;
    }
    if (source != dest) {
      LogUtils.d(HmScreenMonitor.TAG, "correct orientation to " + dest);
      return dest;
    }
    LogUtils.d(HmScreenMonitor.TAG, "correct orientation is same to init, do not to correct");
    return null;
  }
  
  /**
   * Without a gatherer, mSpeed stays the raw speed and the statistics stay 0.0. For example, speed
   * 12.5 reports "12.5,12.5,0.0,0.0,0.0," followed by the resolution ID, an empty field and an
   * empty list.
   */
  private void choiceMaxResolution(float speed, SpeedGather speedGather) {
    mSpeed = speed;
    String speedListStr = "";
    float myStd = 0;
    float median = 0;
    float quarter = 0;
    if (speedGather != null) {
      speedListStr = speedGather.getListString();
      myStd = speedGather.myStd(speed);
      mSpeed = speedGather.getSpeed(speed, myStd);
      median = speedGather.getMedian();
      quarter = speedGather.getQuarter();
    }
    // 测速结果：当前测试速度，处理后速度，标准差，中位数，四分位数，分辨率ID，空字段，速度列表
    String extraInfo = speed + "," + mSpeed + "," + myStd + "," + median + "," + quarter + "," + currenteResolutionID + "," + "" + "," + speedListStr;
    long current = System.currentTimeMillis();
    // The cast truncates the logged speed, so 12.9 logs as 12.
    LogUtils.e("AbsIjkVideoView", "CloudTest>> business(speed_test): " + current + ", " + (int) mSpeed);
    CountlyUtil.recordEvent("12031", extraInfo);
  }
}
