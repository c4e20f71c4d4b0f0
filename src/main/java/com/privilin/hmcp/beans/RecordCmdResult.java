package com.privilin.hmcp.beans;

import java.util.List;

public class RecordCmdResult {
    public int getCmd() { return 0; }
    public String getMsg() { return null; }
    public String getParameter() { return null; }
    public List<Integer> getParm() { return null; }
}
