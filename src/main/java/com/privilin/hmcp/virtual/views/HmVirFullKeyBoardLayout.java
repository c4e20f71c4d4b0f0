/*
 * A single static flag that is false until some code sets it.
 */
package com.privilin.hmcp.virtual.views;


public class HmVirFullKeyBoardLayout {
    public static boolean IS_UPPER;
}
