package org.zallenor.utils;


/**
 * Stand-in for FiledStringParser of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class FiledStringParser {
    public boolean getBoolValue(String fIELD_NAME_ENABLE, boolean default_enable) { return false; }
    public String getStringValue(String aUDIO_CAPTURE, String str) { return null; }
}
