package com.privilin.hmcp.utils;

/*?InputOP */
/*?InputState */
/*?PositionMode */
/*?__M_HMInputOpData_opListArray */
import android.graphics.Point;
import com.privilin.hmcp.beans.FileUploadBean;

public class ProtoBufUtil {
    public static long[] PROTO_BUSINESS_CODE_6090;
    public static long[] PROTO_BUSINESS_CODE_6170;
    public static long[] PROTO_BUSINESS_CODE_6350;
    public static long[] PROTO_BUSINESS_CODE_6480;
    public static long[] PROTO_BUSINESS_CODE_64B0;
    public static long[] PROTO_BUSINESS_CODE_64C0;
    public static long[] PROTO_BUSINESS_CODE_64G0;
    public static long[] PROTO_BUSINESS_CODE_6700;
    public static long[] PROTO_BUSINESS_CODE_6710;
    public static long[] PROTO_BUSINESS_CODE_6720;
    public static long[] PROTO_BUSINESS_CODE_INPUT_MI_IME;
    public static String getCustomInputOPData(__M_HMInputOpData_opListArray opListArray) { return null; }
    public static byte[] getFileDownloadData(String str, String str2, int value) { return null; }
    public static byte[] getFileUploadData(FileUploadBean fileUploadBean) { return null; }
    public static byte[] getGamePadData(int value, String str, int value2) { return null; }
    public static byte[] getGamePadLTData(int lt, String vendorId, int gamePadIndex) { return null; }
    public static byte[] getGamePadRTData(int rt, String vendorId, int gamePadIndex) { return null; }
    public static byte[] getGamePadStickData(Point lT, String vendorId, int gamePadIndex) { return null; }
    public static byte[] getGamepadThumbRData(Point rT, String vendorId, int gamePadIndex) { return null; }
    public static String getIMStatusData(String sTATUS_HIDE) { return null; }
    public static byte[] getMouseWheelData(int value) { return null; }
    public static byte[] getPrivateData(String cloudId, String uid, String data) { return null; }
    public static byte[] getResetInputTimerData(int value) { return null; }
    public static byte[] getSendMouseData(int ouseX, int ouseY, int cursorX, int cursorY, PositionMode positionMode, InputOP inputOP, InputState inputState) { return null; }
    public static byte[] getShellCommandData(String payload) { return null; }
    public static byte[] sendCapLockStatus(Object obj) { return null; }
    public static byte[] sendClipBoardText(String text) { return null; }
    public static byte[] sendContent(String text) { return null; }
    public static class InputOP {

    }
    public static class InputState {
        public String OP_STATE_DOWN;
        public String OP_STATE_UP;
        public String OP_VK_TOGGLED;
        public String OP_VK_UNTOGGLED;
    }
    public static class PositionMode {

    }
    public static class __M_HMInputOpData_opListArray {

    }
}
