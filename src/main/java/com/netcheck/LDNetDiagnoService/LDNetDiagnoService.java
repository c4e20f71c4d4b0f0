package com.netcheck.LDNetDiagnoService;


public class LDNetDiagnoService {
    public void execute() {}
    public boolean isRunning() { return false; }
    public void setIfUseJNICTrace(boolean enable) {}
    public void setTraceTimes(int times) {}
    public void stopNetDialogsis() {}
}
