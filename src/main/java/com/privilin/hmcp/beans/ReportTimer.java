package com.privilin.hmcp.beans;


public class ReportTimer {
    public static class Action {
        public String CANCEL;
        public String CREATE;
        public String EXECUTE;
    }
}
