/*
 * Holds a named button mapping with an image URL, a function code and an optional screen
 * coordinate for each gamepad button, number key and trackball; any coordinate left null means
 * that control has no position.
 */
package com.privilin.hmcp.beans;

public class ButtonMappings {

    public int buttonFn;
    public String mappingName;
    public String imageURL;
    public PointCoord buttonDirection;
    public PointCoord buttonAB;
    public PointCoord buttonCenter;
    public PointCoord buttonLeft;
    public PointCoord buttonX;
    public PointCoord buttonRight;
    public PointCoord buttonY;
    public PointCoord buttonDown;
    public PointCoord buttonB;
    public PointCoord buttonUp;
    public PointCoord buttonA;
    public PointCoord buttonL1;
    public PointCoord buttonR1;
    public PointCoord buttonL2;
    public PointCoord buttonR2;
    public PointCoord buttonNum0, buttonNum1, buttonNum2, buttonNum3, buttonNum4, buttonNum5, buttonNum6, buttonNum7, buttonNum8, buttonNum9;
    public PointCoord trackBallR;
    public PointCoord trackBallL;

    /**
     * The summary covers only mappingName and three coordinates, buttonX, buttonA and buttonNum0,
     * each added only when non-null. With only buttonA set, the result is "mappingName =
     * <name>:buttonA = (<coords>)".
     */
    @Override
    public String toString() {
        String log="";
        log="mappingName = "+mappingName;
        if (buttonX != null) {
            log+=":buttonX = "+"("+buttonX.toString()+")";
        }
        if (buttonA != null) {
            log+=":buttonA = "+"("+buttonA.toString()+")";
        }
        if (buttonNum0 != null) {
            log+=":buttonNum0 = "+"("+buttonNum0.toString()+")";
        }
        return log;
    }
}
