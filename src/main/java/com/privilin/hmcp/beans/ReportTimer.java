/*
 * Holds five values fixed at construction: three strings, an int and an enable flag, none of them
 * exposed by a getter.
 */
package com.privilin.hmcp.beans;


public class ReportTimer {
    private String str;
    private String str2;
    private int value;
    private boolean enable;
    private String str3;
    public ReportTimer(String str, String str2, int value, boolean enable, String str3) { this.str = str; this.str2 = str2; this.value = value; this.enable = enable; this.str3 = str3; }
    /**
     * Static string slots for the timer actions cancel, create and execute.
     */
    public static class Action {
        public static String CANCEL;
        public static String CREATE;
        public static String EXECUTE;
    }
}
