package com.privilin.hmcp.virtual.views;

/*?DataListener */
/*?InputOP */
/*?LayoutParams */
/*?OneInputOPData */
import android.view.MotionEvent;
import com.privilin.hmcp.business.PluginContext;
import com.privilin.hmcp.proto.GSSDK;

public class HmVirtualTextureView {
    public void enterEditModel(PluginContext pluginContext) {}
    public LayoutParams getLayoutParams() { return null; }
    public void loadVirtualData(String str, int value) {}
    public void setLayoutParams(LayoutParams layoutParams) {}
    public String setListener(DataListener dataListener) { return null; }
    public void setOpaque(boolean enable) {}
    public void setTransparency(float alpha) {}
    public void setVirtualType(int value) {}
    public void setVisibility(int vISIBLE) {}
    public void touchEvent(MotionEvent event) {}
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
