/*
 * Turns gamepad button-mapping JSON into a ButtonMapContent: the top-level flags are copied field
 * by field, and the mapping list is parsed into ButtonMappings entries.
 */
package com.privilin.hmcp.device.input.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.beans.ButtonMapContent;
import com.privilin.hmcp.beans.ButtonMappings;

/** Reads the gamepad button mapping JSON ({version, buttonMappings:[...], defaultMouseMode, isJoypad2Dpad, isKeyboard2Dpad}). */
public class Json2BeanUtil {
    public static ButtonMapContent parseButtonMapContent(String json) {
        JSONObject obj = JSON.parseObject(json);
        ButtonMapContent content = new ButtonMapContent();
        content.version = obj.getString("version");
        content.defaultMouseMode = obj.getBooleanValue("defaultMouseMode");
        content.isJoypad2Dpad = obj.getBooleanValue("isJoypad2Dpad");
        content.isKeyoard2Dpad = obj.getBooleanValue("isKeyboard2Dpad");
        // The list is read from "buttonMappings" when that key exists, else from
        // "buttonMappingsList"; with no list, buttonMappingsList is null rather than empty.
        String list = obj.getString(obj.containsKey("buttonMappings") ? "buttonMappings" : "buttonMappingsList");
        content.buttonMappingsList = list == null ? null : JSON.parseArray(list, ButtonMappings.class);
        return content;
    }
}
