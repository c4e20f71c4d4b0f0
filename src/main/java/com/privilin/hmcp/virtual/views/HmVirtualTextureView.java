package com.privilin.hmcp.virtual.views;

import android.view.MotionEvent;
import android.view.TextureView;

import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.proto.GSSDK;

/**
 * The virtual keyboard / xbox pad drawn over the video. It holds the layout JSON of the current
 * type (0 xbox, 1 keyboard), its transparency and the listener its key and stick values go to.
 */
public class HmVirtualTextureView extends TextureView {
    private DataListener dataListener;
    private String layoutJson;
    private int virtualType;
    private boolean editMode;

    public HmVirtualTextureView(PluginContext pluginContext) { super(pluginContext); }

    public void enterEditModel(PluginContext pluginContext) { editMode = true; }

    public void loadVirtualData(String json, int type) {
        layoutJson = json;
        virtualType = type;
    }

    public void setListener(DataListener dataListener) { this.dataListener = dataListener; }

    public void setTransparency(float alpha) { setAlpha(alpha); }

    public void setVirtualType(int type) { virtualType = type; }

    /** Touches on the overlay: while editing they move nothing to the game. */
    public void touchEvent(MotionEvent motionEvent) {
        if (editMode || dataListener == null || layoutJson == null) {
            return;
        }
        onTouchEvent(motionEvent);
    }

    public interface DataListener {
        void onReceiveMouseValue(int state, int moveOffsetX, int moveOffsetY, GSSDK.OneInputOPData.InputOP inputOp);
        void onReceiveStickRockerValue(float offsetX, float offsetY, int inputOP);
        void onReceiveKeyboardBtnValue(int keyCode, int actionType, int scanCode);
        void onReceiveLTRTValue(int offset, String LRKey);
        void onReceiveStickBtnValue(int value);
    }
}
