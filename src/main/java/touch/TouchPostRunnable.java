package touch;

/**
 * 鼠标移动后投递到视频视图的任务
 */
public final class TouchPostRunnable implements Runnable {

    /**
     * TouchHandler 鼠标点击处理类
     */
    public final TouchHandler touchHandler;

    /**
     * 构造函数
     *
     * @param handler TouchHandler 鼠标点击处理类
     */
    public TouchPostRunnable(TouchHandler handler) {
        // Keeps the handler from moveMouse, which posts this task to videoView after each move.
        touchHandler = handler;
    }

    @Override
    public void run() {
    }
}
