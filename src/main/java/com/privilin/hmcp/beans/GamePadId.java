/*
 * Public vendor and product ids, kept apart from the two integers the constructor stores.
 */
package com.privilin.hmcp.beans;


public class GamePadId {
    private int value;
    private int value2;
    public int productId;
    public int vendorId;
    public GamePadId(int value, int value2) { this.value = value; this.value2 = value2; }
}
