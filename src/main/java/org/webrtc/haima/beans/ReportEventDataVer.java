/*
 * Serializable base for report payloads, carrying an event-data version string that starts at
 * "1.0" and appears in toString().
 */
package org.webrtc.haima.beans;

import java.io.Serializable;

public class ReportEventDataVer implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Public and mutable, so subclasses and callers can overwrite the default version.
     */
    public String eventDataVer = "1.0";

    @Override
    public String toString() {
        return "ReportEventDataVer{eventDataVer='" + this.eventDataVer + "'}";
    }
}
