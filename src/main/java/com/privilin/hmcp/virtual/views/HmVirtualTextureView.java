package com.privilin.hmcp.virtual.views;

import android.view.MotionEvent;
import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.proto.GSSDK;

public class HmVirtualTextureView {
    private PluginContext pluginContext;
    public void enterEditModel(PluginContext pluginContext) {}
    public LayoutParams getLayoutParams() { return null; }
    public void loadVirtualData(String str, int value) {}
    public void setLayoutParams(LayoutParams layoutParams) {}
    public String setListener(DataListener dataListener) { return null; }
    public void setOpaque(boolean enable) {}
    public void setTransparency(float value) {}
    public void setVirtualType(int value) {}
    public void setVisibility(int value) {}
    public void touchEvent(MotionEvent motionEvent) {}
    public HmVirtualTextureView(PluginContext pluginContext) { this.pluginContext = pluginContext; }
    public interface DataListener {
        void onReceiveMouseValue(int state, int moveOffsetX, int moveOffsetY, GSSDK.OneInputOPData.InputOP inputOp);
        void onReceiveStickRockerValue(float offsetX, float offsetY, int inputOP);
        void onReceiveKeyboardBtnValue(int keyCode, int actionType, int scanCode);
        void onReceiveLTRTValue(int offset, String LRKey);
        void onReceiveStickBtnValue(int value);
    }
    public static class LayoutParams {

    }
}
