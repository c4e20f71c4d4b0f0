package com.privilin.hmcp.device.input.parse;

/** What the device mapping says of the game being played: whether it takes the D-pad natively (nothing in the SDK parses a mapping that says so: false). */
public class DeviceMappingParse {
    private static final DeviceMappingParse INSTANCE = new DeviceMappingParse();
    private boolean nativeDpadGame;

    public static DeviceMappingParse getInstance() { return INSTANCE; }

    public boolean isNativeDpadGame() { return nativeDpadGame; }
}
