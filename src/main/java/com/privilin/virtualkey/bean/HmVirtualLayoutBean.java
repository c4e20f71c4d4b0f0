/*
 * Carries one parsed layout through plain getters and setters over three fields, with no checks.
 * The setters store the reference they are given. A layout without a keyboard list or a mouse
 * block leaves that field null, so callers that walk getKeyboard must allow for null.
 */
package com.privilin.virtualkey.bean;

import java.util.List;

/**
 * A virtual key layout (parsed from the layout JSON): its settings, mouse settings and keyboard keys.
 */
public class HmVirtualLayoutBean {
    private ConfigDTO config;
    private MouseDTO mouse;
    private List<HmVirtualViewBean> keyboard;

    public ConfigDTO getConfig() {
        return config;
    }

    public void setConfig(ConfigDTO config) {
        this.config = config;
    }

    public MouseDTO getMouse() {
        return mouse;
    }

    public void setMouse(MouseDTO mouse) {
        this.mouse = mouse;
    }

    public List<HmVirtualViewBean> getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(List<HmVirtualViewBean> keyboard) {
        this.keyboard = keyboard;
    }

    public static class ConfigDTO {
        public float xbox_alpha;
    }

    public static class MouseDTO {
        public int mode;
        public float sensitivity;
        public float btn_sensitivity;
    }
}
