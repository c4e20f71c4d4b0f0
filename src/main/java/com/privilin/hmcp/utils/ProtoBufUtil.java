/*
 * Builds outgoing frames for the game service. Each public builder fills one GSSDK protobuf
 * message and hands it, with its business id, to frame, which prepends the length, version and a
 * sequence number. The input builders wrap one or more operations in an InputOPData under one
 * shared id, while gamepad, IME, shell, clipboard, content, private data and file messages each
 * have an id of their own. The only state shared between calls is the sequence counter. The public
 * byte arrays hold incoming ids and are not read by this class.
 */
package com.privilin.hmcp.utils;

import android.graphics.Point;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.privilin.hmcp.beans.FileUploadBean;
import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.hmcp.proto.GSSDK;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Frames the messages to and from an x86 instance's game service. A frame is a 10-byte header
 * (total length: 4 bytes, version: 2 bytes, sequence: 4 bytes, big-endian), a 4-character business
 * id and the protobuf message ({@link GSSDK}).
 */
public class ProtoBufUtil {
    /**
     * Counts 4 bytes of length, 2 of version and 4 of sequence; the business id follows the header
     * and is not counted here.
     */
    public static final int HEADER_SIZE = 10;
    public static final short VERSION = 1;

    /** Business ids of the messages the instance sends. */
    public static final byte[] PROTO_BUSINESS_CODE_6090 = id("6090");
    public static final byte[] PROTO_BUSINESS_CODE_6170 = id("6170");
    public static final byte[] PROTO_BUSINESS_CODE_6350 = id("6350");
    public static final byte[] PROTO_BUSINESS_CODE_6480 = id("6480");
    public static final byte[] PROTO_BUSINESS_CODE_64B0 = id("64B0");
    public static final byte[] PROTO_BUSINESS_CODE_64C0 = id("64C0");
    public static final byte[] PROTO_BUSINESS_CODE_64G0 = id("64G0");
    public static final byte[] PROTO_BUSINESS_CODE_6700 = id("6700");
    public static final byte[] PROTO_BUSINESS_CODE_6710 = id("6710");
    public static final byte[] PROTO_BUSINESS_CODE_6720 = id("6720");
    public static final byte[] PROTO_BUSINESS_CODE_INPUT_MI_IME = id("64A0");

    /** Business ids of the messages sent to the instance. */
    private static final byte[] CODE_INPUT = id("6010");
    private static final byte[] CODE_GAMEPAD = id("6020");
    private static final byte[] CODE_GAMEPAD_STATE = id("6021");
    private static final byte[] CODE_IME_STATUS = id("6030");
    private static final byte[] CODE_SHELL = id("6040");
    private static final byte[] CODE_RESET_INPUT_TIMER = id("6050");
    private static final byte[] CODE_CLIPBOARD = id("6060");
    private static final byte[] CODE_CONTENT = id("6070");
    private static final byte[] CODE_FILE_DOWNLOAD = id("6080");
    private static final byte[] CODE_FILE_UPLOAD = id("6081");
    /**
     * Has the same bytes as PROTO_BUSINESS_CODE_6090, so frames from getPrivateData carry the same
     * id as that incoming message.
     */
    private static final byte[] CODE_PRIVATE = id("6090");

    /**
     * Shared by every builder. incrementAndGet makes the first frame 1 and gives concurrent
     * callers distinct numbers; past Integer.MAX_VALUE it wraps to negative values.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    /**
     * ASCII keeps each 4-character id at exactly 4 bytes.
     */
    private static byte[] id(String code) {
        return code.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The length field covers the whole frame, header included: a 4-byte id and a 6-byte message
     * give capacity 20, so the first int is 20. ByteBuffer writes big-endian by default, and
     * because the buffer is sized exactly, array() returns it with no spare bytes.
     */
    private static byte[] frame(byte[] code, MessageLite message) {
        byte[] payload = message.toByteArray();
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE + code.length + payload.length);
        buffer.putInt(buffer.capacity());
        buffer.putShort(VERSION);
        buffer.putInt(SEQUENCE.incrementAndGet());
        buffer.put(code);
        buffer.put(payload);
        return buffer.array();
    }

    /**
     * One helper serves mouse, cursor and stick points, all carried as CoordinatePos.
     */
    private static GSSDK.CoordinatePos pos(int x, int y) {
        return GSSDK.CoordinatePos.newBuilder().setX(x).setY(y).build();
    }

    /**
     * All the given operations go into one InputOPData, in order, under the input id.
     */
    private static byte[] input(GSSDK.OneInputOPData.Builder... ops) {
        GSSDK.InputOPData.Builder data = GSSDK.InputOPData.newBuilder();
        for (GSSDK.OneInputOPData.Builder op : ops) {
            data.addOpList(op);
        }
        return frame(CODE_INPUT, data.build());
    }

    /**
     * No position or mode is set, so those fields keep their protobuf defaults.
     */
    public static byte[] sendKeyboard(GSSDK.OneInputOPData.InputOP inputOP, GSSDK.OneInputOPData.InputState inputState) {
        return input(GSSDK.OneInputOPData.newBuilder().setInputOp(inputOP).setInputState(inputState));
    }

    /**
     * Caps lock is sent as a keyboard operation on OP_KEY_CAPITAL with the given state.
     */
    public static byte[] sendCapLockStatus(GSSDK.OneInputOPData.InputState inputState) {
        return sendKeyboard(GSSDK.OneInputOPData.InputOP.OP_KEY_CAPITAL, inputState);
    }

    public static byte[] getSendMouseData(int mouseX, int mouseY, int cursorX, int cursorY,
                                          GSSDK.OneInputOPData.PositionMode positionMode,
                                          GSSDK.OneInputOPData.InputOP inputOP,
                                          GSSDK.OneInputOPData.InputState inputState) {
        // The mouse point and the cursor point are set separately, and the caller chooses the
        // position mode.
        return input(GSSDK.OneInputOPData.newBuilder().setInputOp(inputOP).setInputState(inputState)
                .setPositionMode(positionMode).setMousePos(pos(mouseX, mouseY)).setCursorPos(pos(cursorX, cursorY)));
    }

    /** A wheel step: 1 up, -1 down, 0 stop. */
    public static byte[] getMouseWheelData(int value) {
        // Only the operation and value are set; no state or position is sent.
        return input(GSSDK.OneInputOPData.newBuilder().setInputOp(GSSDK.OneInputOPData.InputOP.OP_MOUSE_WHEEL).setValue(value));
    }

    /** The mouse operations of HMInputOpData (codes 0x200..) as wire operations; keys keep their virtual-key codes. */
    private static GSSDK.OneInputOPData.InputOP mouseOp(HMInputOpData.HMOneInputOPData_InputOP op) {
        // Returns null for every other operation, so the caller can fall back to the raw numeric
        // value.
        switch (op) {
            case HMOneInputOPData_InputOP_OpMouseButtonLeft: return GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_LEFT;
            case HMOneInputOPData_InputOP_OpMouseButtonMiddle: return GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_MIDDLE;
            case HMOneInputOPData_InputOP_OpMouseButtonRight: return GSSDK.OneInputOPData.InputOP.OP_MOUSE_BUTTON_RIGHT;
            case HMOneInputOPData_InputOP_OpMouseWheel: return GSSDK.OneInputOPData.InputOP.OP_MOUSE_WHEEL;
            case HMOneInputOPData_InputOP_OpMouseMov: return GSSDK.OneInputOPData.InputOP.OP_MOUSE_MOVE;
            default: return null;
        }
    }

    /** The app's own input operations (HMInputOpData) as one input message. */
    public static byte[] getCustomInputOPData(List<HMInputOpData.HMOneInputOPData> ops) {
        // Null entries are skipped; an empty list still yields a frame with an empty operation
        // list.
        GSSDK.InputOPData.Builder data = GSSDK.InputOPData.newBuilder();
        for (HMInputOpData.HMOneInputOPData op : ops) {
            if (op == null) {
                continue;
            }
            GSSDK.OneInputOPData.Builder one = GSSDK.OneInputOPData.newBuilder().setValue(op.value);
            if (op.inputOp != null) {
                // Mouse operations are mapped by name. Any other operation is looked up by its
                // numeric value through forNumber, and if GSSDK does not know that number, the
                // operation is left unset.
                GSSDK.OneInputOPData.InputOP inputOp = mouseOp(op.inputOp);
                if (inputOp == null) {
                    inputOp = GSSDK.OneInputOPData.InputOP.forNumber(op.inputOp.getValue());
                }
                if (inputOp != null) {
                    one.setInputOp(inputOp);
                }
            }
            if (op.inputState != null) {
                // Down and up map directly; any other state becomes OP_STATE_DEFAULT.
                switch (op.inputState) {
                    case HMOneInputOPData_InputState_OpStateDown:
                        one.setInputState(GSSDK.OneInputOPData.InputState.OP_STATE_DOWN);
                        break;
                    case HMOneInputOPData_InputState_OpStateUp:
                        one.setInputState(GSSDK.OneInputOPData.InputState.OP_STATE_UP);
                        break;
                    default:
                        one.setInputState(GSSDK.OneInputOPData.InputState.OP_STATE_DEFAULT);
                        break;
                }
            }
            if (op.mousePosition != null) {
                // A mouse position always travels in RELATIVE_MODE here, unlike in
                // getSendMouseData, where the caller chooses the mode.
                one.setPositionMode(GSSDK.OneInputOPData.PositionMode.RELATIVE_MODE)
                        .setMousePos(pos(op.mousePosition.x, op.mousePosition.y));
            }
            if (op.cursorPosition != null) {
                one.setCursorPos(pos(op.cursorPosition.x, op.cursorPosition.y));
            }
            data.addOpList(one);
        }
        return frame(CODE_INPUT, data.build());
    }

    private static GSSDK.GamepadData.Builder gamepad(String vendorId, int index) {
        // Protobuf setters reject null strings, so a null vendor id is sent as empty; the other
        // builders guard their strings the same way.
        return GSSDK.GamepadData.newBuilder().setVendorId(vendorId == null ? "" : vendorId).setIndex(index);
    }

    /**
     * Each gamepad frame sets one part of the pad state (buttons, a trigger or a stick) beside the
     * vendor id and index; the unset parts keep their protobuf defaults.
     */
    public static byte[] getGamePadData(int buttons, String vendorId, int index) {
        return frame(CODE_GAMEPAD, gamepad(vendorId, index).setButtons(buttons).build());
    }

    public static byte[] getGamePadLTData(int leftTrigger, String vendorId, int index) {
        return frame(CODE_GAMEPAD, gamepad(vendorId, index).setLeftTrigger(leftTrigger).build());
    }

    public static byte[] getGamePadRTData(int rightTrigger, String vendorId, int index) {
        return frame(CODE_GAMEPAD, gamepad(vendorId, index).setRightTrigger(rightTrigger).build());
    }

    public static byte[] getGamePadStickData(Point thumbL, String vendorId, int index) {
        return frame(CODE_GAMEPAD, gamepad(vendorId, index).setThumbL(pos(thumbL.x, thumbL.y)).build());
    }

    public static byte[] getGamepadThumbRData(Point thumbR, String vendorId, int index) {
        return frame(CODE_GAMEPAD, gamepad(vendorId, index).setThumbR(pos(thumbR.x, thumbR.y)).build());
    }

    public static byte[] getGamepadStatusData(String vendorId, int index, GSSDK.GamepadState.State state) {
        // The pad state goes under its own id, separate from the gamepad input frames.
        return frame(CODE_GAMEPAD_STATE, GSSDK.GamepadState.newBuilder().setVendorId(vendorId == null ? "" : vendorId)
                .setIndex(index).setState(state).build());
    }

    public static byte[] getIMStatusData(GSSDK.StatusType statusType) {
        return frame(CODE_IME_STATUS, GSSDK.IMEStatus.newBuilder().setStatusType(statusType).build());
    }

    public static byte[] getShellCommandData(String command) {
        return frame(CODE_SHELL, GSSDK.ShellCommands.newBuilder().setCommand(command == null ? "" : command).build());
    }

    public static byte[] getResetInputTimerData(int seconds) {
        // The seconds value is passed through unchecked; zero or a negative value is sent as
        // given.
        return frame(CODE_RESET_INPUT_TIMER, GSSDK.RestNoInputTimer.newBuilder().setSeconds(seconds).build());
    }

    public static byte[] sendClipBoardText(String text) {
        // The text is sent as UTF-8 bytes, unlike sendContent, which uses a protobuf string field.
        return frame(CODE_CLIPBOARD, GSSDK.ClipBoardData.newBuilder()
                .setData(ByteString.copyFromUtf8(text == null ? "" : text)).build());
    }

    public static byte[] sendContent(String text) {
        return frame(CODE_CONTENT, GSSDK.TextContent.newBuilder().setText(text == null ? "" : text).build());
    }

    public static byte[] getPrivateData(String cloudId, String uid, String data) {
        return frame(CODE_PRIVATE, GSSDK.GameSDKData.newBuilder().setCid(cloudId == null ? "" : cloudId)
                .setUid(uid == null ? "" : uid).setSdkData(data == null ? "" : data).build());
    }

    public static byte[] getFileDownloadData(String fileName, String path, int type) {
        return frame(CODE_FILE_DOWNLOAD, GSSDK.FileDownload.newBuilder().setFileName(fileName == null ? "" : fileName)
                .setPath(path == null ? "" : path).setType(type).build());
    }

    public static byte[] getFileUploadData(FileUploadBean bean) {
        // Null string fields become empty strings; size, block index and block count are copied
        // unchecked.
        GSSDK.FileUpload.Builder upload = GSSDK.FileUpload.newBuilder()
                .setFileName(bean.name == null ? "" : bean.name)
                .setPath(bean.cloudPath == null ? "" : bean.cloudPath)
                .setFileSize(bean.size)
                .setFileHash(bean.md5 == null ? "" : bean.md5)
                .setBlockIndex(bean.blockIndex)
                .setTotalBlocks(bean.totalBlocks)
                .setBlockHash(bean.blockMd5 == null ? "" : bean.blockMd5);
        // Without block data, the data field stays unset. With it, a positive blockSize limits the
        // copy, capped at the array length: a 1048576-byte buffer with blockSize 300 sends bytes 0
        // to 299, while blockSize 0 sends the whole array.
        if (bean.blockData != null) {
            upload.setData(ByteString.copyFrom(bean.blockData, 0, bean.blockSize > 0 ? Math.min(bean.blockSize, bean.blockData.length) : bean.blockData.length));
        }
        return frame(CODE_FILE_UPLOAD, upload.build());
    }
}
