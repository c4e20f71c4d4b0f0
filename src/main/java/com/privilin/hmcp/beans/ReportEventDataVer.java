package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * Base report that gives every subclass an eventDataVer field, preset to "1.0".
 */
public class ReportEventDataVer implements Serializable {

    private static final long serialVersionUID = 1L;
    public String eventDataVer = "1.0";

    @Override
    public String toString() {
        return "ReportEventDataVer{" +
                "eventDataVer='" + eventDataVer + '\'' +
                '}';
    }
}
