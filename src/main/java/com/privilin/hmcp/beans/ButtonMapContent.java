/*
 * A list of button mappings with mode flags and a version string.
 */
package com.privilin.hmcp.beans;


import java.util.List;

public class ButtonMapContent {
    public List<ButtonMappings> buttonMappingsList;
    public boolean defaultMouseMode;
    public boolean isJoypad2Dpad;
    public boolean isKeyoard2Dpad;
    public String version;
}
