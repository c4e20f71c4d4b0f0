package com.privilin.hmcp.beans;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * A batch of input operations the app sends to an x86 instance (sendCustomKeycode): each names
 * the operation, its state, a value and the mouse and cursor positions.
 */
public class HMInputOpData {
    public ArrayList<HMOneInputOPData> opListArray = new ArrayList<>();

    /** What one operation does; the value is the operation's code on the wire (keys: Windows virtual-key codes). */
    public enum HMOneInputOPData_InputOP {
        HMOneInputOPData_InputOP_OpMouseButtonLeft(1),
        HMOneInputOPData_InputOP_OpMouseButtonRight(2),
        HMOneInputOPData_InputOP_OpKeyCancel(3),
        HMOneInputOPData_InputOP_OpMouseButtonMiddle(4),
        HMOneInputOPData_InputOP_OpMouseMov(5),
        HMOneInputOPData_InputOP_OpMouseWheel(6),
        HMOneInputOPData_InputOP_OpKeyBack(8),
        HMOneInputOPData_InputOP_OpKeyTab(9),
        HMOneInputOPData_InputOP_OpKeyReturn(13),
        HMOneInputOPData_InputOP_OpKeyShift(16),
        HMOneInputOPData_InputOP_OpKeyControl(17),
        HMOneInputOPData_InputOP_OpKeyMenu(18),
        HMOneInputOPData_InputOP_OpKeyPause(19),
        HMOneInputOPData_InputOP_OpKeyCapital(20),
        HMOneInputOPData_InputOP_OpKeyEscape(27),
        HMOneInputOPData_InputOP_OpKeySpace(32),
        HMOneInputOPData_InputOP_OpKeyPrior(33),
        HMOneInputOPData_InputOP_OpKeyNext(34),
        HMOneInputOPData_InputOP_OpKeyEnd(35),
        HMOneInputOPData_InputOP_OpKeyHome(36),
        HMOneInputOPData_InputOP_OpKeyLeft(37),
        HMOneInputOPData_InputOP_OpKeyUp(38),
        HMOneInputOPData_InputOP_OpKeyRight(39),
        HMOneInputOPData_InputOP_OpKeyDown(40),
        HMOneInputOPData_InputOP_OpKeySnapshot(44),
        HMOneInputOPData_InputOP_OpKeyInsert(45),
        HMOneInputOPData_InputOP_OpKeyDelete(46),
        HMOneInputOPData_InputOP_OpKey0(48),
        HMOneInputOPData_InputOP_OpKey1(49),
        HMOneInputOPData_InputOP_OpKey2(50),
        HMOneInputOPData_InputOP_OpKey3(51),
        HMOneInputOPData_InputOP_OpKey4(52),
        HMOneInputOPData_InputOP_OpKey5(53),
        HMOneInputOPData_InputOP_OpKey6(54),
        HMOneInputOPData_InputOP_OpKey7(55),
        HMOneInputOPData_InputOP_OpKey8(56),
        HMOneInputOPData_InputOP_OpKey9(57),
        HMOneInputOPData_InputOP_OpKeyA(65),
        HMOneInputOPData_InputOP_OpKeyB(66),
        HMOneInputOPData_InputOP_OpKeyC(67),
        HMOneInputOPData_InputOP_OpKeyD(68),
        HMOneInputOPData_InputOP_OpKeyE(69),
        HMOneInputOPData_InputOP_OpKeyF(70),
        HMOneInputOPData_InputOP_OpKeyG(71),
        HMOneInputOPData_InputOP_OpKeyH(72),
        HMOneInputOPData_InputOP_OpKeyI(73),
        HMOneInputOPData_InputOP_OpKeyJ(74),
        HMOneInputOPData_InputOP_OpKeyK(75),
        HMOneInputOPData_InputOP_OpKeyL(76),
        HMOneInputOPData_InputOP_OpKeyM(77),
        HMOneInputOPData_InputOP_OpKeyN(78),
        HMOneInputOPData_InputOP_OpKeyO(79),
        HMOneInputOPData_InputOP_OpKeyP(80),
        HMOneInputOPData_InputOP_OpKeyQ(81),
        HMOneInputOPData_InputOP_OpKeyR(82),
        HMOneInputOPData_InputOP_OpKeyS(83),
        HMOneInputOPData_InputOP_OpKeyT(84),
        HMOneInputOPData_InputOP_OpKeyU(85),
        HMOneInputOPData_InputOP_OpKeyV(86),
        HMOneInputOPData_InputOP_OpKeyW(87),
        HMOneInputOPData_InputOP_OpKeyX(88),
        HMOneInputOPData_InputOP_OpKeyY(89),
        HMOneInputOPData_InputOP_OpKeyZ(90),
        HMOneInputOPData_InputOP_OpKeyLwin(91),
        HMOneInputOPData_InputOP_OpKeyNumpad0(96),
        HMOneInputOPData_InputOP_OpKeyNumpad1(97),
        HMOneInputOPData_InputOP_OpKeyNumpad2(98),
        HMOneInputOPData_InputOP_OpKeyNumpad3(99),
        HMOneInputOPData_InputOP_OpKeyNumpad4(100),
        HMOneInputOPData_InputOP_OpKeyNumpad5(101),
        HMOneInputOPData_InputOP_OpKeyNumpad6(102),
        HMOneInputOPData_InputOP_OpKeyNumpad7(103),
        HMOneInputOPData_InputOP_OpKeyNumpad8(104),
        HMOneInputOPData_InputOP_OpKeyNumpad9(105),
        HMOneInputOPData_InputOP_OpKeyMultiply(106),
        HMOneInputOPData_InputOP_OpKeyAdd(107),
        HMOneInputOPData_InputOP_OpKeySubtract(109),
        HMOneInputOPData_InputOP_OpKeyDecimal(110),
        HMOneInputOPData_InputOP_OpKeyDivide(111),
        HMOneInputOPData_InputOP_OpKeyF1(112),
        HMOneInputOPData_InputOP_OpKeyF2(113),
        HMOneInputOPData_InputOP_OpKeyF3(114),
        HMOneInputOPData_InputOP_OpKeyF4(115),
        HMOneInputOPData_InputOP_OpKeyF5(116),
        HMOneInputOPData_InputOP_OpKeyF6(117),
        HMOneInputOPData_InputOP_OpKeyF7(118),
        HMOneInputOPData_InputOP_OpKeyF8(119),
        HMOneInputOPData_InputOP_OpKeyF9(120),
        HMOneInputOPData_InputOP_OpKeyF10(121),
        HMOneInputOPData_InputOP_OpKeyF11(122),
        HMOneInputOPData_InputOP_OpKeyF12(123),
        HMOneInputOPData_InputOP_OpKeyNumlock(144),
        HMOneInputOPData_InputOP_OpKeyScroll(145),
        HMOneInputOPData_InputOP_OpKeyLshift(160),
        HMOneInputOPData_InputOP_OpKeyRshift(161),
        HMOneInputOPData_InputOP_OpKeyLcontrol(162),
        HMOneInputOPData_InputOP_OpKeyRcontrol(163),
        HMOneInputOPData_InputOP_OpKeyLmenu(164),
        HMOneInputOPData_InputOP_OpKeyRmenu(165),
        HMOneInputOPData_InputOP_OpKeyOem1(186),
        HMOneInputOPData_InputOP_OpKeyOemPlus(187),
        HMOneInputOPData_InputOP_OpKeyOemComma(188),
        HMOneInputOPData_InputOP_OpKeyOemMinus(189),
        HMOneInputOPData_InputOP_OpKeyOemPeriod(190),
        HMOneInputOPData_InputOP_OpKeyOem2(191),
        HMOneInputOPData_InputOP_OpKeyOem3(192),
        HMOneInputOPData_InputOP_OpKeyOem4(219),
        HMOneInputOPData_InputOP_OpKeyOem5(220),
        HMOneInputOPData_InputOP_OpKeyOem6(221),
        HMOneInputOPData_InputOP_OpKeyOem7(222);

        private final int value;

        HMOneInputOPData_InputOP(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The state an operation puts its key or button in. */
    public enum HMOneInputOPData_InputState {
        HMOneInputOPData_InputState_OpStateDefault,
        HMOneInputOPData_InputState_OpStateDown,
        HMOneInputOPData_InputState_OpStateUp
    }

    /** One operation. */
    public static class HMOneInputOPData {
        public HMOneInputOPData_InputOP inputOp;
        public HMOneInputOPData_InputState inputState;
        public int value;
        public Point mousePosition;
        public Point cursorPosition;
    }
}
