package com.privilin.hmcp.beans;

import java.util.ArrayList;

/**
 * Clipboard content exchanged with the cloud instance: a list of typed items.
 */
public class ClipBoardData {
    /** Longest clipboard text (characters) that is sent. */
    public static int CLIPBOARD_DATA_SIZE = 64 * 1024;
    public String code;
    public int dataType;
    public ArrayList<ClipBoardItemData> data;

    /** True when there is at least one item and the items' text fits CLIPBOARD_DATA_SIZE. */
    public static boolean isDataValid(ClipBoardData clipBoardData) {
        if (clipBoardData == null || clipBoardData.data == null || clipBoardData.data.isEmpty()) {
            return false;
        }
        int length = 0;
        for (ClipBoardItemData item : clipBoardData.data) {
            if (item != null && item.itemData != null) {
                length += item.itemData.length();
            }
        }
        return length <= CLIPBOARD_DATA_SIZE;
    }
}
