/*
 * Reports the time taken for a message round trip with the cloud server, together with the
 * inherited eventDataVer.
 */
package com.privilin.hmcp.beans;

public class ReportPingPong extends ReportEventDataVer {

    /**
     * 和云服务器之间交互耗时，单位为毫秒。收到消息和发出消息的耗时
     */
    public String pingpongCost;

    @Override
    public String toString() {
        return "ReportPingPong{" +
                "pingpongCost='" + pingpongCost + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    /**
     * The cost is kept as a String, so callers must format the millisecond value before passing it
     * in.
     */
    public ReportPingPong(String pingpongCost) {
        this.pingpongCost = pingpongCost;
    }
}
