package app.veltefen;

import android.graphics.Point;

import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.hmcp.beans.HMInputOpData.HMOneInputOPData_InputOP;
import com.privilin.hmcp.beans.HMInputOpData.HMOneInputOPData_InputState;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.privilin.virtualkey.bean.HmVirtualViewBean;
import com.privilin.virtualkey.views.HmBaseVirtualTextureView;
import com.privilin.virtualkey.views.HmVirtualTextureView;

import java.util.List;

/**
 * Sends the presses of the virtual key overlay to the given video view (sendCustomKeycode): a
 * key's code is its input op (VirtualDeviceController.toInputOp).
 */
public final class VirtualTextureBinder implements HmVirtualTextureView.a_2, HmBaseVirtualTextureView.b {

    /**
     * Keys of a direction (VirtualRocker: 100 right, 200 up right ... 800 down right) as indexes
     * into a direction key's keys: 0 up, 1 down, 2 left, 3 right.
     */
    private static final int[][] DIRECTION_KEYS = {{}, {3}, {0, 3}, {0}, {0, 2}, {2}, {1, 2}, {1}, {1, 3}};

    public final HmcpVideoView view;

    public VirtualTextureBinder(HmcpVideoView hmcpVideoView) {
        this.view = hmcpVideoView;
    }

    /**
     * A button: each of its keys goes down (action 0) or up; the wheel code scrolls by one, up for
     * key type 11 and down for 12, and back to 0 on release.
     */
    @Override
    public void onKeyEvent(int action, List<HmVirtualViewBean.KeysDTO> keys, int style, int keyType) {
        HMInputOpData data = new HMInputOpData();
        for (HmVirtualViewBean.KeysDTO key : keys) {
            HMInputOpData.HMOneInputOPData op = keyOp(key, action == 0);
            if (op != null) {
                if (op.inputOp == HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpMouseWheel) {
                    op.value = action != 0 ? 0 : keyType == 11 ? 1 : -1;
                }
                data.opListArray.add(op);
            }
        }
        send(data);
    }

    /**
     * A mouse key (types 8 left, 9 right, 10 middle): action 0 presses, 1 releases and 2 moves the
     * cursor by the offsets.
     */
    @Override
    public void onMouseEvent(int action, int keyType, int offsetX, int offsetY) {
        HMInputOpData.HMOneInputOPData op = new HMInputOpData.HMOneInputOPData();
        if (action == 2) {
            op.inputOp = HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpMouseMov;
            op.inputState = HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateDefault;
            op.mousePosition = new Point(offsetX, offsetY);
        } else {
            op.inputOp = keyType == 9 ? HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpMouseButtonRight
                    : keyType == 10 ? HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpMouseButtonMiddle
                    : HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpMouseButtonLeft;
            op.inputState = action == 0 ? HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateDown
                    : HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateUp;
        }
        HMInputOpData data = new HMInputOpData();
        data.opListArray.add(op);
        send(data);
    }

    /**
     * A stick (types 4 left, 5 right) sends its thumb offsets scaled to 32767, 0 on release; a
     * direction pad (3, 6, 7) releases the keys of the last direction that the new one lacks and
     * presses those it adds.
     */
    @Override
    public void c(int action, List<HmVirtualViewBean.KeysDTO> keys, int keyType, int direction, int lastDirection,
                  float percentX, float percentY) {
        HMInputOpData data = new HMInputOpData();
        if (keyType == 4 || keyType == 5) {
            data.opListArray.add(axisOp(keyType == 4 ? HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpXinputThumbLx
                    : HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpXinputThumbRx, action == 0 ? percentX : 0));
            data.opListArray.add(axisOp(keyType == 4 ? HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpXinputThumbLy
                    : HMOneInputOPData_InputOP.HMOneInputOPData_InputOP_OpXinputThumbRy, action == 0 ? percentY : 0));
        } else {
            int[] from = DIRECTION_KEYS[action == 0 ? lastDirection / 100 : direction / 100];
            int[] to = DIRECTION_KEYS[action == 0 ? direction / 100 : 0];
            addDirectionKeys(data, keys, from, to, false);
            addDirectionKeys(data, keys, to, from, true);
        }
        send(data);
    }

    /**
     * Adds a press or release of each key listed in keyIndexes but not in others.
     */
    private static void addDirectionKeys(HMInputOpData data, List<HmVirtualViewBean.KeysDTO> keys, int[] keyIndexes,
                                         int[] others, boolean down) {
        for (int index : keyIndexes) {
            boolean shared = false;
            for (int other : others) {
                shared |= other == index;
            }
            HMInputOpData.HMOneInputOPData op = !shared && index < keys.size() ? keyOp(keys.get(index), down) : null;
            if (op != null) {
                data.opListArray.add(op);
            }
        }
    }

    /**
     * The key's press or release, or null (logged) for a code that is no input op.
     */
    private static HMInputOpData.HMOneInputOPData keyOp(HmVirtualViewBean.KeysDTO key, boolean down) {
        HMOneInputOPData_InputOP inputOp = VirtualDeviceController.toInputOp(key.getCode());
        if (inputOp == null) {
            LogUtils.e("VirtualTextureBinder", "no input op for key " + key.getKey() + " code " + key.getCode());
            return null;
        }
        HMInputOpData.HMOneInputOPData op = new HMInputOpData.HMOneInputOPData();
        op.inputOp = inputOp;
        op.inputState = down ? HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateDown
                : HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateUp;
        return op;
    }

    private static HMInputOpData.HMOneInputOPData axisOp(HMOneInputOPData_InputOP inputOp, float percent) {
        HMInputOpData.HMOneInputOPData op = new HMInputOpData.HMOneInputOPData();
        op.inputOp = inputOp;
        op.inputState = HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateDefault;
        op.value = (int) (32767 * percent);
        return op;
    }

    private void send(HMInputOpData data) {
        if (!data.opListArray.isEmpty()) {
            view.sendCustomKeycode(data);
        }
    }
}
