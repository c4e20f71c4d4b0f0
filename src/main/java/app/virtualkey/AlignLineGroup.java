/*
 * Keeps a key's rectangle as its four edges and two midpoints, and builds six align-line views
 * from them: three vertical lines at the left, centre and right x and three horizontal lines at
 * the top, centre and bottom y. The constructor sets every coordinate before it builds the views,
 * because each view takes one of those fields as its position. keyViews starts empty and is
 * replaced by the drawing thread with the view's current key list.
 */
package app.virtualkey;

import android.content.Context;

import com.privilin.virtualkey.views.HmVirtualAlignLineView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 虚拟按键对齐线
 **/
// 工具类：对齐线组管理
public final class AlignLineGroup {
    /**
     * Replaced by VirtualDrawThread with the view's key list before each draw, but only when that
     * list is non-null and non-empty.
     */
    public List<VirtualKeyItem> keyViews = new ArrayList<>(); // 屏幕展示的按键
    public int left, right, top, bottom;
    public int centerX, centerY;

    public AlignLineGroup(int l, int t, int w, int h, int screenWidth,
                          int screenHeight, Context context, VirtualKeyItem item) {
        left = l;
        // The midpoint is truncated toward zero: l=100, w=51 gives 100 + 25.5 = 125.5, stored as
        // 125.
        centerX = (int) (l + w * 0.5f);
        right = l + w;

        top = t;
        centerY = (int) (t + h * 0.5f);
        bottom = t + h;
        // Must run last, since the six line views are positioned from left, centerX, right, top,
        // centerY and bottom.
        initHmVirtualAlignLineViews(screenWidth, screenHeight, context, item);
    }

    private void initHmVirtualAlignLineViews(int screenWidth, int screenHeight, Context mContext, VirtualKeyItem item) {
        HmVirtualAlignLineView alignLineViewVerticalLeft = new HmVirtualAlignLineView(mContext, screenWidth, screenHeight);
        // Here direction 1 is always paired with an x position (setPortraitX), and direction 0
        // further down with a y position (setLandY).
        alignLineViewVerticalLeft.setDirection(1);
        alignLineViewVerticalLeft.setPortraitX(left);

        HmVirtualAlignLineView alignLineViewVerticalCenter = new HmVirtualAlignLineView(mContext, screenWidth, screenHeight);
        alignLineViewVerticalCenter.setDirection(1);
        alignLineViewVerticalCenter.setPortraitX(centerX);

        HmVirtualAlignLineView alignLineViewVerticalRight = new HmVirtualAlignLineView(mContext, screenWidth, screenHeight);
        alignLineViewVerticalRight.setDirection(1);
        alignLineViewVerticalRight.setPortraitX(right);

        HmVirtualAlignLineView alignLineViewHorizontalTop = new HmVirtualAlignLineView(mContext, screenWidth, screenHeight);
        alignLineViewHorizontalTop.setDirection(0);
        alignLineViewHorizontalTop.setLandY(top);

        HmVirtualAlignLineView alignLineViewHorizontalCenter = new HmVirtualAlignLineView(mContext, screenWidth, screenHeight);
        alignLineViewHorizontalCenter.setDirection(0);
        alignLineViewHorizontalCenter.setLandY(centerY);

        HmVirtualAlignLineView alignLineViewHorizontalBottom = new HmVirtualAlignLineView(mContext, screenWidth, screenHeight);
        alignLineViewHorizontalBottom.setDirection(0);
        alignLineViewHorizontalBottom.setLandY(bottom);
    }
}
