package com.privilin.hmcp.volley;

/**
 * Part of the SDK's repackaged Volley: one HTTP header.
 */
public final class Header {
    private final String mName;
    private final String mValue;

    public Header(String name, String value) {
        this.mName = name;
        this.mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
