package com.privilin.hmcp.beans;

import java.util.List;

/**
 * A record command from the instance, e.g. {"cmd":1,"parameter":"...","parm":[16000,1,16,0]}:
 * cmd 0 enable, 1 start, 2 stop, 3 disable; parm starts with the sample rate and channel count.
 */
public class RecordCmdResult {
    private int cmd;
    private String msg;
    private String parameter;
    private List<Integer> parm;

    public int getCmd() { return cmd; }
    public void setCmd(int cmd) { this.cmd = cmd; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getParameter() { return parameter; }
    public void setParameter(String parameter) { this.parameter = parameter; }
    public List<Integer> getParm() { return parm; }
    public void setParm(List<Integer> parm) { this.parm = parm; }
}
