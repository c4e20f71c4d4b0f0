/*
 * Stream-type change events: view detached, or new switch data.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.SwitchStreamTypeData;

public interface OnStreamTypeChangeListener {
    void onDetachedFromWindow();
    void onChange(SwitchStreamTypeData switchStreamTypeData);
}
