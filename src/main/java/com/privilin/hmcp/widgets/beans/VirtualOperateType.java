/*
 * Names three virtual control choices: none, a keyboard, or a stick.
 */
package com.privilin.hmcp.widgets.beans;


public enum VirtualOperateType {
    NONE, VIRTUAL_KEYBOARD, VIRTUAL_STICK_XBOX;
}
