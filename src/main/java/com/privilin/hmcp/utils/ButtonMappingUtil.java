/*
 * Turns button-mapping and keyboard-mapping JSON into lookup maps of PointCoord entries, picks an
 * input mode, and exports the mappings as JSON arrays. initButtonMappings fills mappingEventMap
 * from versioned configs, or keeps a parsed bean list for unversioned ones. initKeyboardMappings
 * fills keyboardEventMap and also writes fn-key combinations into mappingEventMap. A versioned
 * initButtonMappings clears mappingEventMap, so it must run before initKeyboardMappings or the
 * keyboard combinations are lost. getKeymappingList later reads keyboardEventMap, or raw JSON, to
 * list key positions.
 */
package com.privilin.hmcp.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.beans.ButtonMapContent;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.PointCoord;
import com.privilin.hmcp.beans.PointCoord2;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.device.input.parse.DeviceMappingParse;
import com.privilin.hmcp.device.input.utils.Json2BeanUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonMappingUtil {

    /**
     * Set by initKeyboardMappings from keys of type 3 (fire) and type 4 (sight). Neither field is
     * reset on a new call, so a value from earlier data stays when new data lacks that type.
     */
    public PointCoord mFireCoord;
    public PointCoord mSightbBeadCoord;

    /**
     * Only the four direction codes 994 to 997 count; BUTTON_DIRECTION and KEYBOARD_DIRECTION do
     * not.
     */
    public static boolean isCrossKey(int keyCode) {
        return keyCode == BUTTON_UP || keyCode == BUTTON_DOWN || keyCode == BUTTON_LEFT || keyCode == BUTTON_RIGHT;
    }

    /**
     * The key packs the fn code above the key code. fnKeyCode 57 with keyCode 29 gives 57029, and
     * fnKeyCode 0 leaves the plain keyCode. An entry with the same combined key overwrites the
     * earlier one.
     */
    private void putButtonMapping(PointCoord pointCoord) {
        int key = pointCoord.fnKeyCode * 1000 + pointCoord.keyCode;
        mappingEventMap.put(key, pointCoord);
    }

    /**
     * These are extra codes for mouse buttons, D-pad directions and trackballs, used as keyCode
     * values in mapping entries.
     */
    public static final int BUTTON_MOUSE_PRIMARY = 990;
    public static final int BUTTON_MOUSE_RIGHT = 991;
    public static final int BUTTON_RIGHT = 994;
    public static final int BUTTON_LEFT = 995;
    public static final int BUTTON_DOWN = 996;
    public static final int BUTTON_UP = 997;
    public static final int TRACK_BALL_R = 998;
    public static final int TRACK_BALL_L = 999;
    public static final int BUTTON_DIRECTION = 993;
    public static final int KEYBOARD_DIRECTION = 888;

    /**
     * These select the branch in getKeymappingList; any other value makes it return null.
     */
    public static final int JOY_KEYMAPPING = 0;
    public static final int DPAD_KEYMAPPING = 1;
    public static final int KEYBOARD_KEYMAPPING = 2;

    private List<ButtonMappings> mButtonMappingsList;
    private ButtonMappings mCurrentButtonMappings;
    /**
     * mappingEventMap uses the combined fn*1000+key keys, while keyboardEventMap uses plain
     * Android key codes for single keys and the same combined form for fn combinations from
     * extKeys.
     */
    private ConcurrentHashMap<Integer, PointCoord> mappingEventMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, PointCoord> keyboardEventMap = new ConcurrentHashMap<>();
    //是否开启手柄转方向键
    private boolean isJoypad2Dpad = false;
    //是否开启键盘转方向键
    private boolean isKeyoard2Dpad = false;
    /**
     * Holds the distinct non-zero fn codes in the order first seen. It is rebuilt on each
     * initButtonMappings call and turned into fn marker entries.
     */
    private ArrayList<Integer> fnCodeList;
    private ArrayList<Integer> keyboardFnCodeList;
    /**
     * Null when the button JSON has no version, which selects the bean-list parsing path.
     */
    private String version;
    private static String TAG = ButtonMappingUtil.class.getSimpleName();
    /**
     * The mode persists between getInputMode calls, so one call with both strings empty returns
     * the previous result, which is 1 on a new instance.
     */
    private int mCurrentInputMode = 1;

    public ButtonMappings getButtonMapping() {
        return mCurrentButtonMappings;
    }

    /**
     * Returns 4 as soon as either string is non-empty. A parsed button mapping then refines this:
     * 5 when a D-pad flag is set or DeviceMappingParse reports a native D-pad game, otherwise 4,
     * and defaultMouseMode overrides either with 2. Without a version, the 5/4 choice needs a
     * non-null first mapping, so an empty list keeps 4. As a side effect it replaces
     * mButtonMappingsList and may change mCurrentButtonMappings. A parse exception is logged and
     * recorded, and the mode stays 4.
     */
    public int getInputMode(String buttonMapping, String keyboardMapping) {
        if (!TextUtils.isEmpty(buttonMapping) || !TextUtils.isEmpty(keyboardMapping)) {
            mCurrentInputMode = 4;
        }
        if (!TextUtils.isEmpty(buttonMapping)) {
            try {
                ButtonMapContent buttonMapContent = com.privilin.hmcp.device.input.utils.Json2BeanUtil.parseButtonMapContent(buttonMapping);
                mButtonMappingsList = buttonMapContent.buttonMappingsList;
                if (TextUtils.isEmpty(buttonMapContent.version)) {
                    if (mButtonMappingsList != null && mButtonMappingsList.size() > 0) {
                        mCurrentButtonMappings = mButtonMappingsList.get(0);
                        if (mCurrentButtonMappings != null) {
                            if (buttonMapContent.isJoypad2Dpad || buttonMapContent.isKeyoard2Dpad || DeviceMappingParse.getInstance().isNativeDpadGame()) {
                                mCurrentInputMode = 5;
                            } else {
                                mCurrentInputMode = 4;
                            }
                        }
                    }
                    if (buttonMapContent.defaultMouseMode) {
                        mCurrentInputMode = 2;
                    }
                } else {
                    if (buttonMapContent.isJoypad2Dpad || buttonMapContent.isKeyoard2Dpad || DeviceMappingParse.getInstance().isNativeDpadGame()) {
                        mCurrentInputMode = 5;
                    } else {
                        mCurrentInputMode = 4;
                    }
                    if (buttonMapContent.defaultMouseMode) {
                        mCurrentInputMode = 2;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CountlyUtil.recordErrorEvent("VolleyManager::parseResponse::" + e.toString());
            }
        }
        return mCurrentInputMode;
    }

    /**
     * Returns the live map, not a copy, with raw types, so callers see and can change the stored
     * entries.
     */
    public ConcurrentHashMap getKeyboardEventMap() {
        return keyboardEventMap;
    }

    /**
     * The order of these names sets the order of entries in the joystick and D-pad exports; names
     * missing from the raw JSON are skipped.
     */
    private static final String[] JoyKeymappingList = {"buttonX", "buttonY", "buttonB", "buttonA", "buttonUp", "buttonDown", "buttonLeft", "buttonRight", "buttonL1", "buttonL2", "buttonR2", "buttonR1", "trackBallL", "trackBallR"};
    private static final String[] DpadKeymappingList = {"buttonNum0", "buttonNum1", "buttonNum2", "buttonNum3", "buttonNum4", "buttonNum5", "buttonNum6", "buttonNum7", "buttonNum8", "buttonNum9", "buttonCenter", "buttonDirection"};

    /**
     * For the keyboard type, rawDate is ignored and every PointCoord in keyboardEventMap is
     * serialized whole, in the map's iteration order, which is not fixed. For the joystick and
     * D-pad types, each listed name present in rawDate yields an object with name, x and y (0 when
     * absent), plus rx and ry only when rx exists. Any JSONException, such as a name whose value
     * is not an object, makes the whole call return null.
     */
    public JSONArray getKeymappingList(JSONObject rawDate, int type) {
        String[] names = null;
        JSONArray data = new JSONArray();
        switch (type) {
            case JOY_KEYMAPPING:
                names = JoyKeymappingList;

                break;
            case DPAD_KEYMAPPING:
                names = DpadKeymappingList;

                break;
            case KEYBOARD_KEYMAPPING:
                try {
                    Iterator iterator = keyboardEventMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        PointCoord pointCoord = keyboardEventMap.get(iterator.next());
                        JSONObject json = new JSONObject(JSON.toJSONString(pointCoord));
                        data.put(json);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, e.toString());
                    return null;
                }
                return data;
            default:
                return null;
        }

        try {
            // rawDate must be non-null on this path, because has is called on it directly.
            for (String name : names) {
                if (!rawDate.has(name)) {
                    continue;
                }
                JSONObject jdata = rawDate.getJSONObject(name);
                //only need display the key exists
                JSONObject pointObj = new JSONObject();
                pointObj.put("name", name);
                pointObj.put("x", jdata.optDouble("x", 0));
                pointObj.put("y", jdata.optDouble("y", 0));
                if (jdata.has("rx")) {
                    pointObj.put("rx", jdata.optDouble("rx", 0));
                    pointObj.put("ry", jdata.optDouble("ry", 0));
                }
                data.put(pointObj);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
            return null;
        }
        return data;
    }

    public ConcurrentHashMap<Integer, PointCoord> getMappingEventMap() {
        return mappingEventMap;
    }

    public String getVersion() {
        return version;
    }

    public ButtonMappingUtil() {

    }

    /**
     * Does nothing for an empty string. The D-pad flags and the version are stored before parsing
     * branches, and they stay set even if a later step throws. The JSON key read for the keyboard
     * flag is "isKeyboard2Dpad". Returns this, so calls can be chained.
     */
    public ButtonMappingUtil initButtonMappings(String values) {
        if (TextUtils.isEmpty(values)) {
            return this;
        }
        try {
            String fixValues = StringUtils.replaceSpecialStr(values);
            JSONObject buttonObject = new JSONObject(fixValues);
            version = buttonObject.optString("version", null);
            isJoypad2Dpad = buttonObject.optBoolean("isJoypad2Dpad", false);
            isKeyoard2Dpad = buttonObject.optBoolean("isKeyboard2Dpad", false);
            fnCodeList = new ArrayList<>();
            // The unversioned path only stores the bean list and does not clear or fill
            // mappingEventMap, so entries from earlier calls remain.
            if (TextUtils.isEmpty(version)) {
                mButtonMappingsList = Json2BeanUtil.parseButtonMapContent(fixValues).buttonMappingsList;
                if (mButtonMappingsList != null && mButtonMappingsList.size() > 0) {
                    // just using first mappings
                    mCurrentButtonMappings = mButtonMappingsList.get(0);
                    LogUtils.d(TAG, "current button mappings: " + mCurrentButtonMappings);
                }
            } else {
                // A missing "buttonMappingsList" throws into the catch, which clears the map. An
                // empty array returns early and leaves the map empty.
                mappingEventMap.clear();
                JSONArray buttonMappingsList = buttonObject.getJSONArray("buttonMappingsList");
                if (buttonMappingsList == null || buttonMappingsList.length() <= 0) {
                    return this;
                }
                // Only the first mapping set is used; later sets in the array are ignored.
                JSONObject buttonMappings = buttonMappingsList.getJSONObject(0);
                if (buttonMappings != null) {
                    JSONArray keys = buttonMappings.getJSONArray("mapping");
                    for (int i = 0; i < keys.length(); i++) {
                        JSONObject obj = keys.getJSONObject(i);
                        PointCoord pointCoord = new PointCoord();
                        pointCoord.x = (float) obj.optDouble("x", 0);
                        pointCoord.y = (float) obj.optDouble("y", 0);
                        pointCoord.keyCode = obj.optInt("keyCode", 0);
                        pointCoord.toKeyCode = obj.optInt("toKeyCode", 0);
                        pointCoord.buttonName = obj.optString("buttonName");
                        pointCoord.rx = (float) obj.optDouble("rx", 0);
                        pointCoord.ry = (float) obj.optDouble("ry", 0);
                        pointCoord.sp = (float) obj.optDouble("sp", 0);
                        pointCoord.fnKeyCode = obj.optInt("fnKeyCode", 0);
                        // Collects each fn code once, so several entries sharing fn 57 produce one
                        // marker later.
                        if (pointCoord.fnKeyCode != 0 && !fnCodeList.contains(pointCoord.fnKeyCode)) {
                            fnCodeList.add(pointCoord.fnKeyCode);
                        }
                        pointCoord.pointList = new ArrayList<>();
                        // pointList is optional. Without it the entry keeps an empty list, never
                        // null, and each step defaults its numbers to 0.
                        JSONArray pointList = obj.optJSONArray("pointList");
                        if (pointList != null) {
                            for (int j = 0; j < pointList.length(); j++) {
                                JSONObject pointObj = pointList.getJSONObject(j);
                                PointCoord2 pointCoord2 = new PointCoord2();
                                pointCoord2.x = (float) pointObj.optDouble("x", 0);
                                pointCoord2.y = (float) pointObj.optDouble("y", 0);
                                pointCoord2.keyType = pointObj.optInt("keyType", 0);
                                pointCoord2.runTime = pointObj.optInt("runTime", 0);
                                pointCoord2.repeatCount = pointObj.optInt("repeatCount", 0);
                                pointCoord.pointList.add(pointCoord2);
                            }
                        }
                        putButtonMapping(pointCoord);
                    }
                    // Each fn code is stored under its own code, because fnKeyCode 0 makes the key
                    // equal to keyCode, with isFn set, so the fn key alone can be found. A plain
                    // entry with the same keyCode is overwritten, since markers are added last.
                    for (int i = 0; i < fnCodeList.size(); i++) {
                        PointCoord pointCoord = new PointCoord();
                        pointCoord.keyCode = fnCodeList.get(i);
                        pointCoord.isFn = true;
                        putButtonMapping(pointCoord);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed entry throws mid-loop, so the map is emptied rather than left half
            // filled.
            mappingEventMap.clear();
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Clears keyboardEventMap but not mappingEventMap, so combinations added by earlier calls stay
     * in mappingEventMap. Both "keys" and "extKeys" must be arrays: a missing one throws and
     * leaves keyboardEventMap empty. Raw "value" codes are converted with
     * KeyMapUtil.passKey2AndroidKeyCode before use.
     */
    public void initKeyboardMappings(String values) {
        try {
            keyboardEventMap.clear();
            keyboardFnCodeList = new ArrayList<>();
            String fixValues = StringUtils.replaceSpecialStr(values);
            JSONObject buttonObject = new JSONObject(fixValues);
            JSONArray keys = buttonObject.getJSONArray("keys");
            JSONArray extKeys = buttonObject.getJSONArray("extKeys");
            if (keys != null && keys.length() > 0) {
                for (int i = 0; i < keys.length(); i++) {
                    JSONObject obj = keys.getJSONObject(i);
                    PointCoord pointCoord = new PointCoord();
                    pointCoord.x = (float) obj.optDouble("pos_x", 0);
                    pointCoord.y = (float) obj.optDouble("pos_y", 0);
                    pointCoord.keyCode = KeyMapUtil.passKey2AndroidKeyCode(obj.optInt("value", 0));
                    pointCoord.buttonName = obj.optString("name");
                    pointCoord.type = obj.optInt("type", 0);
                    pointCoord.fnKeyCode = obj.optInt("fnCode", 0);
                    // Fire and sight entries go only into their fields, never into
                    // keyboardEventMap.
                    if (pointCoord.type == 3) {
                        mFireCoord = pointCoord;
                    } else if (pointCoord.type == 4) {
                        mSightbBeadCoord = pointCoord;
                    } else {
                        // fnKeyCode from "keys" is kept unconverted and only collected. These
                        // entries are stored under keyCode alone, so a plain key and a fn
                        // combination with the same keyCode overwrite each other.
                        if (pointCoord.fnKeyCode != 0 && !keyboardFnCodeList.contains(pointCoord.fnKeyCode)) {
                            keyboardFnCodeList.add(pointCoord.fnKeyCode);
                        }
                        // A value that converts to 0 or less is dropped.
                        if (pointCoord.keyCode > 0) {
                            keyboardEventMap.put(pointCoord.keyCode, pointCoord);
                        }
                    }
                }
            }
            // extKeys are processed after keys, so an extKey without fn and with the same keyCode
            // replaces the keys entry.
            if (extKeys != null && extKeys.length() > 0) {
                for (int i = 0; i < extKeys.length(); i++) {
                    JSONObject obj = extKeys.getJSONObject(i);
                    PointCoord pointCoord = new PointCoord();
                    pointCoord.x = (float) obj.optDouble("pos_x", 0);
                    pointCoord.y = (float) obj.optDouble("pos_y", 0);
                    pointCoord.keyCode = KeyMapUtil.passKey2AndroidKeyCode(obj.optInt("value", 0));
                    pointCoord.buttonName = obj.optString("name");
                    pointCoord.fnKeyCode = obj.optInt("fnCode", 0);
                    // Here the fn code is converted before packing. A converted fn of 57 with
                    // keyCode 29 stores the entry under 57029 in both maps, plus a marker under 57
                    // in keyboardEventMap only. The marker's keyCode holds the raw, unconverted fn
                    // code.
                    if (pointCoord.fnKeyCode != 0) {
                        keyboardEventMap.put(KeyMapUtil.passKey2AndroidKeyCode(pointCoord.fnKeyCode) * 1000 + pointCoord.keyCode, pointCoord);
                        mappingEventMap.put(KeyMapUtil.passKey2AndroidKeyCode(pointCoord.fnKeyCode) * 1000 + pointCoord.keyCode, pointCoord);
                        PointCoord pointCoord1 = new PointCoord();
                        pointCoord1.keyCode = pointCoord.fnKeyCode;
                        pointCoord1.isFn = true;
                        keyboardEventMap.put(KeyMapUtil.passKey2AndroidKeyCode(pointCoord1.keyCode), pointCoord1);
                    } else {
                        if (pointCoord.keyCode > 0) {
                            keyboardEventMap.put(pointCoord.keyCode, pointCoord);
                        }
                    }
                }
            }
            LogUtils.d(TAG, "keyboardEventMap size:" + keyboardEventMap.size() + " data:" + keyboardEventMap.toString());
        } catch (JSONException e) {
            LogUtils.d(TAG, "initKeyboardMappings JSONException:" + e.toString());
            keyboardEventMap.clear();
            e.printStackTrace();
        }

    }

    public boolean isJoypad2Dpad() {
        return isJoypad2Dpad;
    }

    public boolean isKeyoard2Dpad() {
        return isKeyoard2Dpad;
    }
}
