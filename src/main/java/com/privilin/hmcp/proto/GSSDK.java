package com.privilin.hmcp.proto;

/*?CoordinatePos */
/*?FileDownload_R */
/*?FileUpload_R */
/*?GameCursor */
/*?GameCursorFrameData */
/*?GameSDKData */
/*?RestNoInputTimer_R */
/*?ShellCommands_R */
import com.privilin.hmcp.beans.ClipBoardData;

public class GSSDK {
    public static zzmark.__M_GSSDK_GSNotification GSNotification;
    public static zzmark.__M_GSSDK_GSStateNotice GSStateNotice;
    public static zzmark.__M_GSSDK_IMEStatus IMEStatus;
    public static zzmark.__M_GSSDK_XInputMSG XInputMSG;
    public static class ClipBoardData {
        public ClipBoardData parseFrom(byte[] dataProto) { return null; }
    }
    public static class CoordinatePos {
        public int getX() { return 0; }
        public String getY() { return null; }
    }
    public static class FileDownload_R {
        public int getCode() { return 0; }
        public long getSize() { return 0; }
        public String getUrl() { return null; }
        public FileDownload_R parseFrom(byte[] result) { return null; }
        public static class ErrorCode {

        }
    }
    public static class FileUpload_R {
        public long getAckIndex() { return 0; }
        public int getCode() { return 0; }
        public String getMsg() { return null; }
        public FileUpload_R parseFrom(byte[] result) { return null; }
        public static class ErrorCode {

        }
    }
    public static class GSNotification {
        public String parseFrom(byte[] dataProto) { return null; }
    }
    public static class GSStateNotice {
        public String parseFrom(byte[] dataProto) { return null; }
    }
    public static class GameCursor {
        public int getCursorHeight() { return 0; }
        public CoordinatePos getCursorPos() { return null; }
        public String getCursorStyle() { return null; }
        public int getCursorWidth() { return 0; }
        public GameCursorFrameData getGameCursorData() { return null; }
        public CoordinatePos getIconCursorHotSpot() { return null; }
        public boolean getShowOrHide() { return false; }
        public boolean hasCursorPos() { return false; }
        public boolean hasShowOrHide() { return false; }
        public GameCursor parseFrom(byte[] dataProto) { return null; }
        public static class CursorFrame {

        }
        public static class GameCursorFrameData {

        }
    }
    public static class GameSDKData {
        public String getCid() { return null; }
        public String getSdkData() { return null; }
        public GameSDKData parseFrom(byte[] dataProto) { return null; }
    }
    public static class GamepadState {
        public static class State {

        }
    }
    public interface IMEStatus {
        String parseFrom(byte[] dataProto);
    }
    public interface IMEType {

    }
    public static class OneInputOPData {
        public static class InputOP {

        }
        public static class InputState {

        }
        public static class PositionMode {

        }
    }
    public static class RestNoInputTimer_R {
        public String getMsg() { return null; }
        public String getResult() { return null; }
        public RestNoInputTimer_R parseFrom(byte[] dataProto) { return null; }
    }
    public static class ShellCommands_R {
        public String getOutput() { return null; }
        public String getResult() { return null; }
        public ShellCommands_R parseFrom(byte[] data) { return null; }
    }
    public static class StatusType {
        public String STATUS_HIDE;
        public String STATUS_SHOW;
    }
    public static class XInputMSG {
        public String parseFrom(byte[] result) { return null; }
    }
}
