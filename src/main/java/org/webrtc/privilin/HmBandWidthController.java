/*
 * Forwards available-bandwidth updates to an Observer through a given Handler, at most once per
 * 5000 ms window. Updates pass only while the state, guarded by mStateLock, is kStarted. start(),
 * stop() or executeCommand with "bwc.start" or "bwc.stop" switch that state, and a new controller
 * begins in kInited, so updates are dropped until it is started. isMatchedModuleName lets a
 * command router check for module "bwc" before calling executeCommand.
 */
package org.webrtc.privilin;

import android.os.Handler;
import android.text.TextUtils;

import java.util.List;

import org.zallenor.Logging;

/**
 * 带宽估计回调相关控制，按固定时间间隔回调可用带宽
 */
public class HmBandWidthController  {
  public static String kModuleName = "bwc";

  public static String kProboStart = "bwc.start";
  public static String kProboStop = "bwc.stop";

  public static class Request  {
    private Request() {

    }
  }

  private List<Request> mRequestList;

  /**
   * Observer interface by which to observe callbacks.
   */
  public interface Observer  {
    /* 参数单位kbps */
    public void onAvailableBandWidth(long avlBwKps);
  }

  public enum State {
    kInited,
    kStarted,
    kStoped,
    kRelease
  }

  // 带宽回调间隔
  private static final long kDefaultNotityIntervalMs = 5000;

  private State mState;

  private final Object mStateLock = new Object();
  private final Observer mObserver;
  private final Handler mObserverHandler;
  private final long mNotityIntervalMs = 5000; // 5000ms内，只回调一次
  /**
   * Time of the last posted callback; 0 means none yet, so the first update skips the throttle
   * check.
   */
  private long mPrevNotifyTimeMs = 0;
  private long mPrevAvailableBandWidthKbps = -1; // 上一个回调值

  public HmBandWidthController(Handler observerHandler, Observer observer) {
    this.mObserverHandler = observerHandler;
    this.mObserver = observer;
    synchronized (mStateLock) {
      mState = State.kInited;
    }
  }

  private void internalStart() {
    synchronized (mStateLock) {
      mState = State.kStarted;
    }
  }

  private void internalStop() {
    synchronized (mStateLock) {
      mState = State.kStoped;
    }
  }

  private boolean isStarted() {
    synchronized (mStateLock) {
      return (mState == State.kStarted);
    }
  }

  public static boolean isMatchedModuleName(String cmdModuleName) {
    return cmdModuleName != null
            && kModuleName.equalsIgnoreCase(cmdModuleName);
  }

  // 执行外部命令：bwc.start 开始回调，bwc.stop 停止回调
  public boolean executeCommand(String cmd) {
    if (TextUtils.isEmpty(cmd)) {
      return false;
    }

    // The command is trimmed and compared ignoring case, so " BWC.START " starts callbacks;
    // unknown text returns false and leaves the state unchanged.
    if (kProboStart.equalsIgnoreCase(cmd.trim())) {
      Logging.d(kModuleName, "executeCommand cmd=" + cmd);
      internalStart();
      return true;
    } else if (kProboStop.equalsIgnoreCase(cmd.trim())) {
      Logging.d(kModuleName, "executeCommand cmd=" + cmd);
      internalStop();
      return true;
    }

    Logging.d(kModuleName, "executeCommand not implemented! cmd=" + cmd);
    return false;
  }

  // 更新有效带宽，单位kbps
  public void onUpdateAvailableBandWidth(long bwKbps) {
    // Negative values are dropped as invalid; zero is still forwarded.
    if (!isStarted() || bwKbps < 0) {
      return;
    }

    Logging.v(kModuleName, "onUpdateAvailableBandWidth bwKbps:" + bwKbps);

    // 每隔定义时间回调一次
    long curTime = System.currentTimeMillis();
    if (mNotityIntervalMs > 0 && mPrevNotifyTimeMs > 0) {
      // The update is dropped if it falls inside the window after the last callback: with prev
      // 10000, cur 14999 returns and cur 15000 posts. A clock reading earlier than prev skips the
      // drop and posts.
      if (mPrevNotifyTimeMs <= curTime
              && (mPrevNotifyTimeMs + mNotityIntervalMs) > curTime) {
        return;
      }
    }

    mPrevAvailableBandWidthKbps = bwKbps;

    if (null != mObserver && null != mObserverHandler) {
      // The time is recorded only when a callback is actually posted, so with no observer or
      // handler the window never starts.
      mPrevNotifyTimeMs = curTime;

      mObserverHandler.post(new Runnable()  {
        @Override
        public void run() {
          mObserver.onAvailableBandWidth(bwKbps);
        }
      });
    }
  }

  public void start() {
    Logging.d(kModuleName, "start " + this.hashCode());

    internalStart();
  }

  public void stop() {
    Logging.d(kModuleName, "stop " + this.hashCode());
    internalStop();
  }

}
