/*
 * Plain holder for a play test's settings: data-channel input flag, input and screen URLs,
 * orientation and stream type.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.enums.ScreenOrientation;

public class PlayTestData {
    public boolean dataChannelInput;
    public String inputUrl;
    public ScreenOrientation orientation;
    public String screenUrl;
    public int streamType;
}
