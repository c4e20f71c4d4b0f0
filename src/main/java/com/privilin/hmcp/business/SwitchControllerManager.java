/*
 * One shared instance keeps a set of device descriptors across calls. Both methods synchronize on
 * that instance, so events from different threads see the same set.
 */
package com.privilin.hmcp.business;

import android.view.InputDevice;
import android.view.InputEvent;

import com.privilin.hmcp.utils.HmInputDeviceManager;
import com.privilin.hmcp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** Logs each gamepad used in a session once (name, vendor and product id); reset() starts a new session. */
public class SwitchControllerManager {
    private static final SwitchControllerManager INSTANCE = new SwitchControllerManager();
    private final Set<String> reported = new HashSet<>();

    public static SwitchControllerManager getInstance() { return INSTANCE; }

    public synchronized void reportGamePadDeviceInfo(InputEvent event) {
        InputDevice device = event.getDevice();
        // Set.add returns false for a descriptor already seen, so one call both checks and records
        // it; because it is tested last, a null device or a non-joystick event is never recorded.
        if (device == null || !HmInputDeviceManager.isJoyStick(event) || !reported.add(device.getDescriptor())) {
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("name", device.getName());
            info.put("vendorId", device.getVendorId());
            info.put("productId", device.getProductId());
            // JSONObject.toString gives the compact JSON text of the three fields.
            LogUtils.i("SwitchControllerManager", "game pad: " + info);
        } catch (JSONException ignored) {
            // the fields are plain values
        }
    }

    public synchronized void reset() { reported.clear(); }
}
