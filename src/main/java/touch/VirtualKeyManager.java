package touch;

import android.graphics.Point;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.virtualkey.bean.HmVirtualLayoutBean;
import com.privilin.virtualkey.bean.HmVirtualViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟按键的管理 单例
 */
public final class VirtualKeyManager {

    /**
     * 标签（类加载时会创建单例）
     */
    public static final String TAG = VirtualKeyManager.getInstance().getClass().getSimpleName();

    public static final boolean enabled = true;
    /**
     * 容器宽度
     */
    public static int containerWidth;
    /**
     * 容器高度
     */
    public static int containerHeight;

    /**
     * 容器原始宽高
     */
    public static Point containerSize = new Point(0, 0);
    /**
     * 宽度超出 16:9 部分的四分之一
     */
    public static int sideMargin;
    /**
     * 按键层透明度 默认1
     */
    public static float transparency;
    /**
     * 当前自定义虚拟按键Layout数据
     */
    public List<HmVirtualViewBean> viewList = new ArrayList<>();
    /**
     * 虚拟按键Layout数据的备份
     */
    public List<HmVirtualViewBean> viewListCopy;
    /**
     * 虚拟按键 触屏键值id
     */
    public final ArrayList pointerIds = new ArrayList();
    /**
     * 当前虚拟按键布局数据
     */
    public HmVirtualLayoutBean layoutBean;
    /**
     * Keys saved by the user for the gamepad and keyboard layouts; they replace the layout's own.
     */
    public List<HmVirtualViewBean> xboxList;
    public List<HmVirtualViewBean> keyboardList;
    /**
     * Scale of the keys and whether the overlay must be rebuilt; set when a layout is loaded.
     */
    public static float scale = 1.0f;
    public static boolean needRefresh;

    /**
     * 初始化标记
     */
    public static boolean initialized = true;
    public static VirtualKeyManager instance;

    /**
     * VirtualKeyManager 构造函数
     */
    public VirtualKeyManager() {
        // 还原当前按键layoutBean、透明度、初始化状态
        LogUtils.d(TAG, "reset()");
        // Creating the instance resets the static transparency to 1. pointerIds holds the ids of
        // fingers on virtual keys, and TouchHandler ignores those fingers.
        pointerIds.clear();
        layoutBean = null;
        transparency = 1.0f;
        initialized = true;
    }


    /**
     * 更新容器的宽高
     * @param width 新宽度
     * @param height 新高度
     */
    public static void updateContainerSize(int width, int height) {
        // containerSize keeps the raw size passed in, while containerWidth may be narrowed below
        // when the container is wider than 16:9.
        containerSize = new Point(width, height);
        containerWidth = width;
        containerHeight = height;
        // Example: height 1080 gives realStreamWidth (int)(1080 * 1.78) = 1922. A width of 2400
        // gives sideMargin (2400 - 1922) / 4 = 119 and containerWidth 119 * 2 + 1922 = 2160.
        float ratio = 1.78f;
        int realStreamWidth = (int) (height * ratio);
        // When the width is not wider than the stream, sideMargin is 0.
        sideMargin = 0;
        if (width > realStreamWidth) {
            sideMargin = (width - realStreamWidth) / 4;
            containerWidth = sideMargin * 2 + realStreamWidth;
        }
        LogUtils.d(TAG, "updateContainerWH;" + width + ";" + height + ";" + containerWidth + ";" + containerHeight);
    }


    /**
     * 获取虚拟按键组件单例
     */
    public static synchronized VirtualKeyManager getInstance() {
        if (instance == null) {
            instance = new VirtualKeyManager();
        }
        return instance;
    }


    /**
     * 设置虚拟按键透明度
     */
    public static void setTransparency(float transparencyValue) {
        LogUtils.d(TAG, "updateTransparency  " + transparencyValue);
        transparency = transparencyValue;
        // Values of 0 or less become 0.01, so the key layer never reaches zero opacity. Values
        // above 1 become 1.
        if (transparencyValue <= 0) {
            transparency = 0.01f;
        } else if (transparencyValue > 1) {
            transparency = 1.0f;
        }
    }
}
