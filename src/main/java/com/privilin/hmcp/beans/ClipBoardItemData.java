/*
 * One clipboard item: its text, which counts toward the size limit, and its type.
 */
package com.privilin.hmcp.beans;


public class ClipBoardItemData {
    public String itemData;
    public String itemType;
}
