package com.privilin.hmcp.beans;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The instance's input methods, answer to the request this message's text is:
 * {"type":"switch_ime","event":"ime_list","data":["pkg/.Ime", …]}.
 */
public class IMEListMessage {
    public List<String> list = new ArrayList<>();

    /** The instance IME to switch to: the configured one when listed, else the first that is not the holder IME. */
    public String getList(String str) {
        if (!TextUtils.isEmpty(str) && list.contains(str)) {
            return str;
        }
        for (String ime : list) {
            if (!TextUtils.isEmpty(ime) && !IMEConfig.HOLDER_IME.equals(ime)) {
                return ime;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "{\"type\":\"switch_ime\",\"event\":\"ime_list\"}";
    }
}
