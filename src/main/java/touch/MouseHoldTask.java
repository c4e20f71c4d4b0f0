/*
 * Timer task for a mouse-mode long press: when the delay elapses it presses the left button
 * through the handler, flags the hold as fired and clears the handler's timer.
 */
package touch;

import java.util.TimerTask;

/**
 * 鼠标长按计时任务，到时后按下鼠标左键
 */
public final class MouseHoldTask extends TimerTask {

    /**
     * TouchHandler 鼠标点击处理类
     */
    public final TouchHandler touchHandler;

    /**
     * 构造函数
     *
     * @param handler TouchHandler 鼠标点击处理类
     */
    public MouseHoldTask(TouchHandler handler) {
        this.touchHandler = handler;
    }

    @Override
    public void run() {
        touchHandler.sendMouseButton(true);
        touchHandler.timerExpired = true;
        touchHandler.longPressTimer = null;
    }
}
