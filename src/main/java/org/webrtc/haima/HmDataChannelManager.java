/*
 * Keeps one HmDCDevice per label in a process-wide singleton. Adding a device under a label that
 * is already present replaces the entry without releasing the old device.
 */
package org.webrtc.haima;

import java.util.HashMap;
import java.util.Map;

/**
 * The data channel devices of the current RTC session, by name.
 */
public class HmDataChannelManager {
    private static HmDataChannelManager sInstance;
    private final Map<String, HmDCDevice> mDevices = new HashMap<>();

    public static synchronized HmDataChannelManager getInstance() {
        if (sInstance == null) {
            sInstance = new HmDataChannelManager();
        }
        return sInstance;
    }

    /** Releases every device and forgets them. */
    public static synchronized void release() {
        // Locks the class and then the map, releases each device and empties the map. The
        // singleton itself stays, so getInstance afterwards returns the same, now empty, manager.
        if (sInstance != null) {
            synchronized (sInstance.mDevices) {
                for (HmDCDevice device : sInstance.mDevices.values()) {
                    device.release();
                }
                sInstance.mDevices.clear();
            }
        }
    }

    public void addHmDCDevice(HmDCDevice device) {
        synchronized (mDevices) {
            mDevices.put(device.getLabel(), device);
        }
    }

    public HmDCDevice getHmDCDeviceByName(String name) {
        synchronized (mDevices) {
            return mDevices.get(name);
        }
    }
}
