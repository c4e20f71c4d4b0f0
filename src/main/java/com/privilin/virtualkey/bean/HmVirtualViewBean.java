package com.privilin.virtualkey.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * One key of a virtual key layout (parsed from the layout JSON, whose short names n, kT, s, p and ks
 * the fields carry): its name, type, keys, position and scale. Key types 3 to 7 are sticks and direction pads, the others buttons (8 to 12 mouse keys).
 */
public class HmVirtualViewBean {
    @JSONField(name = "n")
    private String name;
    @JSONField(name = "kT")
    private int keyType;
    @JSONField(name = "s")
    private float scale = 1.0f;
    @JSONField(name = "p")
    private PositionDTO position;
    @JSONField(name = "ks")
    private List<KeysDTO> keys;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public PositionDTO getPosition() {
        return position;
    }

    public void setPosition(PositionDTO position) {
        this.position = position;
    }

    public List<KeysDTO> getKeys() {
        return keys;
    }

    public void setKeys(List<KeysDTO> keys) {
        this.keys = keys;
    }

    /**
     * A copy that can be moved and scaled without changing this bean.
     */
    public HmVirtualViewBean copy() {
        HmVirtualViewBean copy = new HmVirtualViewBean();
        copy.name = name;
        copy.keyType = keyType;
        copy.scale = scale;
        if (position != null) {
            copy.position = new PositionDTO();
            copy.position.setX(position.getX());
            copy.position.setY(position.getY());
            copy.position.setW(position.getW());
            copy.position.setH(position.getH());
        }
        if (keys != null) {
            copy.keys = new ArrayList<>();
            for (KeysDTO key : keys) {
                KeysDTO keyCopy = new KeysDTO();
                keyCopy.setKey(key.getKey());
                keyCopy.setCode(key.getCode());
                copy.keys.add(keyCopy);
            }
        }
        return copy;
    }

    /**
     * x and y are fractions of the container; w and h are sizes against a 1080-high screen.
     */
    public static class PositionDTO {
        private float x;
        private float y;
        private float w;
        private float h;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getW() {
            return w;
        }

        public void setW(float w) {
            this.w = w;
        }

        public float getH() {
            return h;
        }

        public void setH(float h) {
            this.h = h;
        }
    }

    /**
     * k is the key's label, c its input code (app.veltefen.VirtualDeviceController.toInputOp).
     */
    public static class KeysDTO {
        @JSONField(name = "k")
        private String key;
        @JSONField(name = "c")
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }
}
