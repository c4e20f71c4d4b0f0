/*
 * Receives a batch of RTC SEI data entries as a list.
 */
package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.RtcSeiData;
import java.util.ArrayList;

public interface ISeiListener {
    void onData(ArrayList<RtcSeiData> arrayList);
}
