package com.privilin.hmcp.beans;

import com.alibaba.fastjson.JSON;
import com.privilin.hmcp.countly.CountlyUtil;

/** The language the video view plays in, reported once it is known (whether it was chosen by the 211 streaming request). */
public class LanguageReport {
    private static final LanguageReport INSTANCE = new LanguageReport();
    public boolean isPlayBy211;

    public static LanguageReport getInstance() { return INSTANCE; }

    public LanguageReport updateIsPlayBy211(boolean isPlayBy211) {
        this.isPlayBy211 = isPlayBy211;
        return this;
    }

    public void report() {
        CountlyUtil.recordEvent("12910", JSON.toJSONString(this));
    }
}
