/*
 * Translates integer input codes into HMOneInputOPData_InputOP constants and detaches a virtual
 * control overlay from a video view. toInputOp is a static lookup that keeps no state: it switches
 * on the code and returns the matching constant, or null for any code without a case, so it needs
 * no controller instance. Each instance holds a log tag, a TouchHandler built once at
 * construction, and a mutable virtualTextureView reference. clearVirtualDevice reads that
 * reference, and when it is set removes it from the given HmcpVideoView and clears the ready flag
 * of the GamePlayController obtained from that view's context.
 */
package app.veltefen;

import static com.privilin.hmcp.beans.HMInputOpData.HMOneInputOPData_InputOP.*;

import com.privilin.hmcp.beans.HMInputOpData.HMOneInputOPData_InputOP;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.widgets.HmcpVideoView;
import com.privilin.virtualkey.views.HmVirtualTextureView;
import touch.TouchHandler;

/**
 * Declared final, so it cannot be subclassed; instance state is the three public fields below, and
 * toInputOp reads none of it.
 */
public final class VirtualDeviceController {

    /**
     * Tag passed to LogUtils, fixed at construction to the class's simple name,
     * "VirtualDeviceController".
     */
    public final String tag;
    /**
     * Created once per controller in the constructor and, being final, never replaced, so every
     * read of this field returns that same handler.
     */
    public final TouchHandler touchHandler;
    /**
     * Overlay view checked by clearVirtualDevice. It has no initializer and nothing in this class
     * assigns it, so it stays null until set from outside; while it is null, clearVirtualDevice
     * only logs.
     */
    public HmVirtualTextureView virtualTextureView;

    /**
     * Sets both final fields; virtualTextureView keeps its default value of null.
     */
    public VirtualDeviceController() {
        tag = VirtualDeviceController.class.getSimpleName();
        touchHandler = new TouchHandler();
    }

    /**
     * Looks up the constant by exact match on the code, with no arithmetic or range checks, so
     * only codes with their own case produce a result. Example: toInputOp(0x41) reaches case 0x41
     * and returns OpKeyKeyA, while toInputOp(0x07) matches no case and returns null, as does any
     * negative code or any code above 0x4e2. Callers must check the result for null before using
     * it.
     */
    public static HMOneInputOPData_InputOP toInputOp(int keyCode) {
        switch (keyCode) {
            // Code 0 yields the keyboard range's Begin marker rather than a key; key entries start
            // at 0x01.
            case 0x00:
                return HMOneInputOPData_InputOP_OpKeyBegin;
            case 0x01:
                return HMOneInputOPData_InputOP_OpKeyVkLbutton;
            case 0x02:
                return HMOneInputOPData_InputOP_OpKeyVkRbutton;
            case 0x03:
                return HMOneInputOPData_InputOP_OpKeyVkCancel;
            case 0x04:
                return HMOneInputOPData_InputOP_OpKeyVkMbutton;
            case 0x05:
                return HMOneInputOPData_InputOP_OpKeyVkXbutton1;
            case 0x06:
                return HMOneInputOPData_InputOP_OpKeyVkXbutton2;
            // 0x07 has no case, so it falls through to default and returns null; the key table has
            // other such gaps, for example 0x0a, 0x0b, 0x0e, 0x0f, 0x16 and 0x1a.
            case 0x08:
                return HMOneInputOPData_InputOP_OpKeyVkBack;
            case 0x09:
                return HMOneInputOPData_InputOP_OpKeyVkTab;
            case 0x0c:
                return HMOneInputOPData_InputOP_OpKeyVkClear;
            case 0x0d:
                return HMOneInputOPData_InputOP_OpKeyVkReturn;
            case 0x10:
                return HMOneInputOPData_InputOP_OpKeyVkShift;
            case 0x11:
                return HMOneInputOPData_InputOP_OpKeyVkControl;
            case 0x12:
                return HMOneInputOPData_InputOP_OpKeyVkMenu;
            case 0x13:
                return HMOneInputOPData_InputOP_OpKeyVkPause;
            case 0x14:
                return HMOneInputOPData_InputOP_OpKeyVkCapital;
            case 0x15:
                return HMOneInputOPData_InputOP_OpKeyVkKana;
            case 0x17:
                return HMOneInputOPData_InputOP_OpKeyVkJunja;
            case 0x18:
                return HMOneInputOPData_InputOP_OpKeyVkFinal;
            case 0x19:
                return HMOneInputOPData_InputOP_OpKeyVkHanja;
            case 0x1b:
                return HMOneInputOPData_InputOP_OpKeyVkEscape;
            case 0x1c:
                return HMOneInputOPData_InputOP_OpKeyVkConvert;
            case 0x1d:
                return HMOneInputOPData_InputOP_OpKeyVkNonconvert;
            case 0x1e:
                return HMOneInputOPData_InputOP_OpKeyVkAccept;
            case 0x1f:
                return HMOneInputOPData_InputOP_OpKeyVkModechange;
            case 0x20:
                return HMOneInputOPData_InputOP_OpKeyVkSpace;
            case 0x21:
                return HMOneInputOPData_InputOP_OpKeyVkPrior;
            case 0x22:
                return HMOneInputOPData_InputOP_OpKeyVkNext;
            case 0x23:
                return HMOneInputOPData_InputOP_OpKeyVkEnd;
            case 0x24:
                return HMOneInputOPData_InputOP_OpKeyVkHome;
            case 0x25:
                return HMOneInputOPData_InputOP_OpKeyVkLeft;
            case 0x26:
                return HMOneInputOPData_InputOP_OpKeyVkUp;
            case 0x27:
                return HMOneInputOPData_InputOP_OpKeyVkRight;
            case 0x28:
                return HMOneInputOPData_InputOP_OpKeyVkDown;
            case 0x29:
                return HMOneInputOPData_InputOP_OpKeyVkSelect;
            case 0x2a:
                return HMOneInputOPData_InputOP_OpKeyVkPrint;
            case 0x2b:
                return HMOneInputOPData_InputOP_OpKeyVkExecute;
            case 0x2c:
                return HMOneInputOPData_InputOP_OpKeyVkSnapshot;
            case 0x2d:
                return HMOneInputOPData_InputOP_OpKeyVkInsert;
            case 0x2e:
                return HMOneInputOPData_InputOP_OpKeyVkDelete;
            case 0x2f:
                return HMOneInputOPData_InputOP_OpKeyVkHelp;
            // Digits run on consecutive codes: 0x30 to 0x39 map in order to OpKeyKey0 through
            // OpKeyKey9, so 0x35 returns OpKeyKey5. Codes 0x3a to 0x40 have no case and return
            // null.
            case 0x30:
                return HMOneInputOPData_InputOP_OpKeyKey0;
            case 0x31:
                return HMOneInputOPData_InputOP_OpKeyKey1;
            case 0x32:
                return HMOneInputOPData_InputOP_OpKeyKey2;
            case 0x33:
                return HMOneInputOPData_InputOP_OpKeyKey3;
            case 0x34:
                return HMOneInputOPData_InputOP_OpKeyKey4;
            case 0x35:
                return HMOneInputOPData_InputOP_OpKeyKey5;
            case 0x36:
                return HMOneInputOPData_InputOP_OpKeyKey6;
            case 0x37:
                return HMOneInputOPData_InputOP_OpKeyKey7;
            case 0x38:
                return HMOneInputOPData_InputOP_OpKeyKey8;
            case 0x39:
                return HMOneInputOPData_InputOP_OpKeyKey9;
            // Letters 0x41 to 0x5a map in order to OpKeyKeyA through OpKeyKeyZ; 0x41 + 25 = 0x5a
            // gives OpKeyKeyZ. Only these values have letter cases: 0x61 to 0x7a reach the numpad
            // and function-key entries below instead, so 0x61 returns OpKeyVkNumpad1, not a
            // letter.
            case 0x41:
                return HMOneInputOPData_InputOP_OpKeyKeyA;
            case 0x42:
                return HMOneInputOPData_InputOP_OpKeyKeyB;
            case 0x43:
                return HMOneInputOPData_InputOP_OpKeyKeyC;
            case 0x44:
                return HMOneInputOPData_InputOP_OpKeyKeyD;
            case 0x45:
                return HMOneInputOPData_InputOP_OpKeyKeyE;
            case 0x46:
                return HMOneInputOPData_InputOP_OpKeyKeyF;
            case 0x47:
                return HMOneInputOPData_InputOP_OpKeyKeyG;
            case 0x48:
                return HMOneInputOPData_InputOP_OpKeyKeyH;
            case 0x49:
                return HMOneInputOPData_InputOP_OpKeyKeyI;
            case 0x4a:
                return HMOneInputOPData_InputOP_OpKeyKeyJ;
            case 0x4b:
                return HMOneInputOPData_InputOP_OpKeyKeyK;
            case 0x4c:
                return HMOneInputOPData_InputOP_OpKeyKeyL;
            case 0x4d:
                return HMOneInputOPData_InputOP_OpKeyKeyM;
            case 0x4e:
                return HMOneInputOPData_InputOP_OpKeyKeyN;
            case 0x4f:
                return HMOneInputOPData_InputOP_OpKeyKeyO;
            case 0x50:
                return HMOneInputOPData_InputOP_OpKeyKeyP;
            case 0x51:
                return HMOneInputOPData_InputOP_OpKeyKeyQ;
            case 0x52:
                return HMOneInputOPData_InputOP_OpKeyKeyR;
            case 0x53:
                return HMOneInputOPData_InputOP_OpKeyKeyS;
            case 0x54:
                return HMOneInputOPData_InputOP_OpKeyKeyT;
            case 0x55:
                return HMOneInputOPData_InputOP_OpKeyKeyU;
            case 0x56:
                return HMOneInputOPData_InputOP_OpKeyKeyV;
            case 0x57:
                return HMOneInputOPData_InputOP_OpKeyKeyW;
            case 0x58:
                return HMOneInputOPData_InputOP_OpKeyKeyX;
            case 0x59:
                return HMOneInputOPData_InputOP_OpKeyKeyY;
            case 0x5a:
                return HMOneInputOPData_InputOP_OpKeyKeyZ;
            case 0x5b:
                return HMOneInputOPData_InputOP_OpKeyVkLwin;
            case 0x5c:
                return HMOneInputOPData_InputOP_OpKeyVkRwin;
            case 0x5d:
                return HMOneInputOPData_InputOP_OpKeyVkApps;
            // 0x5e has no case and returns null.
            case 0x5f:
                return HMOneInputOPData_InputOP_OpKeyVkSleep;
            // Numpad digits run on consecutive codes, 0x60 for OpKeyVkNumpad0 through 0x69 for
            // OpKeyVkNumpad9, followed by the numpad operator keys up to 0x6f.
            case 0x60:
                return HMOneInputOPData_InputOP_OpKeyVkNumpad0;
            case 0x61:
                return HMOneInputOPData_InputOP_OpKeyVkNumpad1;
            case 0x62:
                return HMOneInputOPData_InputOP_OpKeyVkNumpad2;
            case 0x63:
                return HMOneInputOPData_InputOP_OpKeyVkNumpad3;
            case 0x64:
                return HMOneInputOPData_InputOP_OpKeyVkNumpad4;
            case 0x65:
                return HMOneInputOPData_InputOP_OpKeyVkNumpad5;
            case 0x66:
                return HMOneInputOPData_InputOP_OpKeyVkNumpad6;
            case 0x67:
                return HMOneInputOPData_InputOP_OpKeyVkNumpad7;
            case 0x68:
                return HMOneInputOPData_InputOP_OpKeyVkNumpad8;
            case 0x69:
                return HMOneInputOPData_InputOP_OpKeyVkNumpad9;
            case 0x6a:
                return HMOneInputOPData_InputOP_OpKeyVkMultiply;
            case 0x6b:
                return HMOneInputOPData_InputOP_OpKeyVkAdd;
            case 0x6c:
                return HMOneInputOPData_InputOP_OpKeyVkSeparator;
            case 0x6d:
                return HMOneInputOPData_InputOP_OpKeyVkSubtract;
            case 0x6e:
                return HMOneInputOPData_InputOP_OpKeyVkDecimal;
            case 0x6f:
                return HMOneInputOPData_InputOP_OpKeyVkDivide;
            // Function keys run on consecutive codes from 0x70 (OpKeyVkF1) to 0x87 (OpKeyVkF24),
            // so Fn sits at 0x70 + n - 1; for F12 that is 0x70 + 11 = 0x7b. Codes 0x88 to 0x8f
            // have no case and return null.
            case 0x70:
                return HMOneInputOPData_InputOP_OpKeyVkF1;
            case 0x71:
                return HMOneInputOPData_InputOP_OpKeyVkF2;
            case 0x72:
                return HMOneInputOPData_InputOP_OpKeyVkF3;
            case 0x73:
                return HMOneInputOPData_InputOP_OpKeyVkF4;
            case 0x74:
                return HMOneInputOPData_InputOP_OpKeyVkF5;
            case 0x75:
                return HMOneInputOPData_InputOP_OpKeyVkF6;
            case 0x76:
                return HMOneInputOPData_InputOP_OpKeyVkF7;
            case 0x77:
                return HMOneInputOPData_InputOP_OpKeyVkF8;
            case 0x78:
                return HMOneInputOPData_InputOP_OpKeyVkF9;
            case 0x79:
                return HMOneInputOPData_InputOP_OpKeyVkF10;
            case 0x7a:
                return HMOneInputOPData_InputOP_OpKeyVkF11;
            case 0x7b:
                return HMOneInputOPData_InputOP_OpKeyVkF12;
            case 0x7c:
                return HMOneInputOPData_InputOP_OpKeyVkF13;
            case 0x7d:
                return HMOneInputOPData_InputOP_OpKeyVkF14;
            case 0x7e:
                return HMOneInputOPData_InputOP_OpKeyVkF15;
            case 0x7f:
                return HMOneInputOPData_InputOP_OpKeyVkF16;
            case 0x80:
                return HMOneInputOPData_InputOP_OpKeyVkF17;
            case 0x81:
                return HMOneInputOPData_InputOP_OpKeyVkF18;
            case 0x82:
                return HMOneInputOPData_InputOP_OpKeyVkF19;
            case 0x83:
                return HMOneInputOPData_InputOP_OpKeyVkF20;
            case 0x84:
                return HMOneInputOPData_InputOP_OpKeyVkF21;
            case 0x85:
                return HMOneInputOPData_InputOP_OpKeyVkF22;
            case 0x86:
                return HMOneInputOPData_InputOP_OpKeyVkF23;
            case 0x87:
                return HMOneInputOPData_InputOP_OpKeyVkF24;
            case 0x90:
                return HMOneInputOPData_InputOP_OpKeyVkNumlock;
            case 0x91:
                return HMOneInputOPData_InputOP_OpKeyVkScroll;
            // Codes 0x92 to 0x9f have no case and return null.
            case 0xa0:
                return HMOneInputOPData_InputOP_OpKeyVkLshift;
            case 0xa1:
                return HMOneInputOPData_InputOP_OpKeyVkRshift;
            case 0xa2:
                return HMOneInputOPData_InputOP_OpKeyVkLcontrol;
            case 0xa3:
                return HMOneInputOPData_InputOP_OpKeyVkRcontrol;
            case 0xa4:
                return HMOneInputOPData_InputOP_OpKeyVkLmenu;
            case 0xa5:
                return HMOneInputOPData_InputOP_OpKeyVkRmenu;
            case 0xa6:
                return HMOneInputOPData_InputOP_OpKeyVkBrowserBack;
            case 0xa7:
                return HMOneInputOPData_InputOP_OpKeyVkBrowserForward;
            case 0xa8:
                return HMOneInputOPData_InputOP_OpKeyVkBrowserRefresh;
            case 0xa9:
                return HMOneInputOPData_InputOP_OpKeyVkBrowserStop;
            case 0xaa:
                return HMOneInputOPData_InputOP_OpKeyVkBrowserSearch;
            case 0xab:
                return HMOneInputOPData_InputOP_OpKeyVkBrowserFavorites;
            case 0xac:
                return HMOneInputOPData_InputOP_OpKeyVkBrowserHome;
            case 0xad:
                return HMOneInputOPData_InputOP_OpKeyVkVolumeMut;
            case 0xae:
                return HMOneInputOPData_InputOP_OpKeyVkVolumeDown;
            case 0xaf:
                return HMOneInputOPData_InputOP_OpKeyVkVolumeUp;
            case 0xb0:
                return HMOneInputOPData_InputOP_OpKeyVkMediaNextTrack;
            case 0xb1:
                return HMOneInputOPData_InputOP_OpKeyVkMediaPrevTrack;
            case 0xb2:
                return HMOneInputOPData_InputOP_OpKeyVkMediaStop;
            case 0xb3:
                return HMOneInputOPData_InputOP_OpKeyVkMediaPlayPause;
            case 0xb4:
                return HMOneInputOPData_InputOP_OpKeyVkLaunchMail;
            case 0xb5:
                return HMOneInputOPData_InputOP_OpKeyVkLaunchMediaSelect;
            case 0xb6:
                return HMOneInputOPData_InputOP_OpKeyVkLaunchApp1;
            case 0xb7:
                return HMOneInputOPData_InputOP_OpKeyVkLaunchApp2;
            // 0xb8 and 0xb9 have no case and return null.
            case 0xba:
                return HMOneInputOPData_InputOP_OpKeyVkOem1;
            case 0xbb:
                return HMOneInputOPData_InputOP_OpKeyVkOemPlus;
            case 0xbc:
                return HMOneInputOPData_InputOP_OpKeyVkOemComma;
            case 0xbd:
                return HMOneInputOPData_InputOP_OpKeyVkOemMinus;
            case 0xbe:
                return HMOneInputOPData_InputOP_OpKeyVkOemPeriod;
            case 0xbf:
                return HMOneInputOPData_InputOP_OpKeyVkOem2;
            case 0xc0:
                return HMOneInputOPData_InputOP_OpKeyVkOem3;
            // Codes 0xc1 to 0xda have no case, so they return null.
            case 0xdb:
                return HMOneInputOPData_InputOP_OpKeyVkOem4;
            case 0xdc:
                return HMOneInputOPData_InputOP_OpKeyVkOem5;
            case 0xdd:
                return HMOneInputOPData_InputOP_OpKeyVkOem6;
            case 0xde:
                return HMOneInputOPData_InputOP_OpKeyVkOem7;
            case 0xdf:
                return HMOneInputOPData_InputOP_OpKeyVkOem8;
            case 0xe2:
                return HMOneInputOPData_InputOP_OpKeyVkOem102;
            case 0xe5:
                return HMOneInputOPData_InputOP_OpKeyVkProcesskey;
            case 0xe7:
                return HMOneInputOPData_InputOP_OpKeyVkPacket;
            case 0xf6:
                return HMOneInputOPData_InputOP_OpKeyVkAttn;
            case 0xf7:
                return HMOneInputOPData_InputOP_OpKeyVkCrsel;
            case 0xf8:
                return HMOneInputOPData_InputOP_OpKeyVkExsel;
            case 0xf9:
                return HMOneInputOPData_InputOP_OpKeyVkEreof;
            case 0xfa:
                return HMOneInputOPData_InputOP_OpKeyVkPlay;
            case 0xfb:
                return HMOneInputOPData_InputOP_OpKeyVkZoom;
            case 0xfc:
                return HMOneInputOPData_InputOP_OpKeyVkNoname;
            case 0xfd:
                return HMOneInputOPData_InputOP_OpKeyVkPa1;
            case 0xfe:
                return HMOneInputOPData_InputOP_OpKeyVkOemClear;
            // The keyboard range closes with its End marker at 0x1fe; codes 0xff to 0x1fd have no
            // case and return null.
            case 0x1fe:
                return HMOneInputOPData_InputOP_OpKeyEnd;
            // Each later range follows one layout: a Begin marker one below its first member, the
            // members on consecutive codes, then an End marker, and each End sits directly below
            // the next Begin. Mouse: Begin 0x1ff, members 0x200 to 0x204, End 0x2fe; codes 0x205
            // to 0x2fd return null.
            case 0x1ff:
                return HMOneInputOPData_InputOP_OpMouseBegin;
            case 0x200:
                return HMOneInputOPData_InputOP_OpMouseButtonLeft;
            case 0x201:
                return HMOneInputOPData_InputOP_OpMouseButtonMiddle;
            case 0x202:
                return HMOneInputOPData_InputOP_OpMouseButtonRight;
            case 0x203:
                return HMOneInputOPData_InputOP_OpMouseWheel;
            case 0x204:
                return HMOneInputOPData_InputOP_OpMouseMov;
            case 0x2fe:
                return HMOneInputOPData_InputOP_OpMouseEnd;
            // Gamepad: Begin 0x2ff, members 0x300 to 0x313, End 0x3fe; so 0x305 returns
            // OpGamepadBtnR1, and 0x314 to 0x3fd return null.
            case 0x2ff:
                return HMOneInputOPData_InputOP_OpGamepadBegin;
            case 0x300:
                return HMOneInputOPData_InputOP_OpGamepadBtnA;
            case 0x301:
                return HMOneInputOPData_InputOP_OpGamepadBtnB;
            case 0x302:
                return HMOneInputOPData_InputOP_OpGamepadBtnC;
            case 0x303:
                return HMOneInputOPData_InputOP_OpGamepadBtnD;
            case 0x304:
                return HMOneInputOPData_InputOP_OpGamepadBtnL1;
            case 0x305:
                return HMOneInputOPData_InputOP_OpGamepadBtnR1;
            case 0x306:
                return HMOneInputOPData_InputOP_OpGamepadBtnL2;
            case 0x307:
                return HMOneInputOPData_InputOP_OpGamepadBtnR2;
            case 0x308:
                return HMOneInputOPData_InputOP_OpGamepadBtnSelect;
            case 0x309:
                return HMOneInputOPData_InputOP_OpGamepadBtnStart;
            case 0x30a:
                return HMOneInputOPData_InputOP_OpGamepadBtnLa;
            case 0x30b:
                return HMOneInputOPData_InputOP_OpGamepadBtnRa;
            case 0x30c:
                return HMOneInputOPData_InputOP_OpGamepadBtnMode;
            case 0x30d:
                return HMOneInputOPData_InputOP_OpGamepadBtnTurbo;
            case 0x30e:
                return HMOneInputOPData_InputOP_OpGamepadBtnClear;
            case 0x30f:
                return HMOneInputOPData_InputOP_OpGaempadAxisPov0;
            case 0x310:
                return HMOneInputOPData_InputOP_OpGamepadAxisX;
            case 0x311:
                return HMOneInputOPData_InputOP_OpGamepadAxisY;
            case 0x312:
                return HMOneInputOPData_InputOP_OpGamepadAxisZ;
            case 0x313:
                return HMOneInputOPData_InputOP_OpGamepadAxisZRotation;
            case 0x3fe:
                return HMOneInputOPData_InputOP_OpGamepadEnd;
            // Xinput: Begin 0x3ff, members 0x400 to 0x407, End 0x47e; codes 0x408 to 0x47d return
            // null.
            case 0x3ff:
                return HMOneInputOPData_InputOP_OpXinputBegin;
            case 0x400:
                return HMOneInputOPData_InputOP_OpXinputButtons;
            case 0x401:
                return HMOneInputOPData_InputOP_OpXinputLeftTrigger;
            case 0x402:
                return HMOneInputOPData_InputOP_OpXinputRightTrigger;
            case 0x403:
                return HMOneInputOPData_InputOP_OpXinputThumbLx;
            case 0x404:
                return HMOneInputOPData_InputOP_OpXinputThumbLy;
            case 0x405:
                return HMOneInputOPData_InputOP_OpXinputThumbRx;
            case 0x406:
                return HMOneInputOPData_InputOP_OpXinputThumbRy;
            case 0x407:
                return HMOneInputOPData_InputOP_OpXinputAButton;
            case 0x47e:
                return HMOneInputOPData_InputOP_OpXinputEnd;
            // Touch: Begin 0x47f, members 0x480 to 0x482, End 0x4e2; codes 0x483 to 0x4e1 return
            // null. 0x4e2 is the largest code with a case, so anything above it also returns null.
            case 0x47f:
                return HMOneInputOPData_InputOP_OpTouchBegin;
            case 0x480:
                return HMOneInputOPData_InputOP_OpTouchMove;
            case 0x481:
                return HMOneInputOPData_InputOP_OpTouchPoint;
            case 0x482:
                return HMOneInputOPData_InputOP_OpTouchCancel;
            case 0x4e2:
                return HMOneInputOPData_InputOP_OpTouchEnd;
            // Reached by every code without a case. Null is the only signal of an unknown code; no
            // exception is thrown.
            default:
                return null;
        }
    }

    /**
     * The null test is on the overlay, not on the argument: if virtualTextureView is null only the
     * log line runs and hmcpVideoView is never touched, so a null argument passes in that case. If
     * the overlay is set, hmcpVideoView must be non-null, or the removeView call throws
     * NullPointerException.
     */
    public final void clearVirtualDevice(HmcpVideoView hmcpVideoView) {
        // Logged on every call, before the null check, so calls that change nothing still appear
        // in the log.
        LogUtils.i(tag, "clearVirtualDevice()");
        if (virtualTextureView != null) {
            // removeView runs before the ready flag is cleared, so by the time the flag reads
            // false the overlay is already out of the video view.
            hmcpVideoView.removeView(virtualTextureView);
            // The GamePlayController is reached through getInstance with the video view's context.
            // Its ready flag is set to false only in this branch, so a call made while no overlay
            // is set leaves the flag as it was.
            GamePlayController.getInstance(hmcpVideoView.getContext()).ready = false;
        }
    }
}
