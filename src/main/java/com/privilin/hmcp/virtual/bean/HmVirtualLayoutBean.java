/*
 * A plain bean that fastjson's toJavaObject fills from the layout JSON. Keys missing from the JSON
 * leave config and mouse null and the numbers at 0, so readers should check for null before use.
 */
package com.privilin.hmcp.virtual.bean;

/** A game's virtual input layout as the server's x86 key map sends it: its config and mouse settings. */
public class HmVirtualLayoutBean {
    /**
     * Null when the JSON has no config object.
     */
    private Config config;
    /**
     * Null when the JSON has no mouse object.
     */
    private Mouse mouse;

    public Config getConfig() { return config; }
    public void setConfig(Config config) { this.config = config; }
    public Mouse getMouse() { return mouse; }
    public void setMouse(Mouse mouse) { this.mouse = mouse; }

    public static class Config {
        private String default_layout;

        public String getDefault_layout() { return default_layout; }
        public void setDefault_layout(String default_layout) { this.default_layout = default_layout; }
    }

    public static class Mouse {
        /**
         * Mode and the two sensitivities stay 0 when their keys are absent.
         */
        private int mode;
        private float sensitivity;
        private float btn_sensitivity;

        public int getMode() { return mode; }
        public void setMode(int mode) { this.mode = mode; }
        public float getSensitivity() { return sensitivity; }
        public void setSensitivity(float sensitivity) { this.sensitivity = sensitivity; }
        public float getBtn_sensitivity() { return btn_sensitivity; }
        public void setBtn_sensitivity(float btn_sensitivity) { this.btn_sensitivity = btn_sensitivity; }
    }
}
