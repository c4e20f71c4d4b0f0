package com.privilin.hmcp.beans;


public class ClipBoardData {
    public static int CLIPBOARD_DATA_SIZE;
    public String code;
    public ArrayList<ClipBoardItemData> data;
    public int dataType;
    public String getData() { return null; }
    public static boolean isDataValid(ClipBoardData clipBoardData) { return false; }
    public static class ArrayList {

    }
}
