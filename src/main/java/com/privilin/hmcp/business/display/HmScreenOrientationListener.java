/*
 * Callback that receives a new screen orientation as an int.
 */
package com.privilin.hmcp.business.display;


public interface HmScreenOrientationListener {
    void onScreenOrientationChanged(int orientation);
}
