package com.privilin.hmcp.beans;


public class ButtonMapContent {
    public List<ButtonMappings> buttonMappingsList;
    public boolean defaultMouseMode;
    public boolean isJoypad2Dpad;
    public boolean isKeyoard2Dpad;
    public String version;
}
