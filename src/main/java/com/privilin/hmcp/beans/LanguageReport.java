package com.privilin.hmcp.beans;


public class LanguageReport {
    public static LanguageReport getInstance() { return null; }
    public void updateIsPlayBy211(boolean enable) {}
}
