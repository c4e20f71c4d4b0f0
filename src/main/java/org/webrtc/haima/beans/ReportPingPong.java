/*
 * Report payload holding a ping-pong cost as a string, on top of the inherited version field.
 */
package org.webrtc.haima.beans;

public class ReportPingPong extends ReportEventDataVer {
    public String pingpongCost;

    @Override
    public String toString() {
        return "ReportPingPong{pingpongCost='" + this.pingpongCost + "', eventDataVer='" + this.eventDataVer + "'}";
    }

    /**
     * Only pingpongCost is set here, so eventDataVer keeps the inherited "1.0" default.
     */
    public ReportPingPong(String pingpongCost) {
        this.pingpongCost = pingpongCost;
    }
}
