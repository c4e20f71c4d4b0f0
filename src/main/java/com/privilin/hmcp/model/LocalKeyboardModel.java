package com.privilin.hmcp.model;

import android.app.Activity;
import android.content.Context;
import com.privilin.hmcp.beans.IMEListMessage;
import com.privilin.hmcp.beans.IMESwitchMessage;
import com.privilin.hmcp.listeners.LocalKeyboardModelListener;
import com.privilin.hmcp.widgets.AbsIjkVideoView;
import org.json.JSONObject;
import org.webrtc.haima.beans.GamePlatformType;

public class LocalKeyboardModel {
    public void bind(AbsIjkVideoView absIjkVideoView) {}
    public void changeState(int value) {}
    public void clearText() {}
    public void handleImeOrder(String str) {}
    public void hideInput() {}
    public String init(Context context, LocalKeyboardModelListener localKeyboardModelListener) { return null; }
    public boolean isShowInput() { return false; }
    public void release() {}
    public void requestFocus() {}
    public void setAttachContext(Activity activity) {}
    public void setDigits(String str) {}
    public void setHmKeyBoardListener(GamePlatformType gamePlatformType, Object obj) {}
    public IMEListMessage toIMEListBean(JSONObject jSONObject) { return null; }
    public IMESwitchMessage toIMESwitchBean(JSONObject jSONObject) { return null; }
}
