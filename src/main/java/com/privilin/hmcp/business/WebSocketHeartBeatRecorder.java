/*
 * Counts heartbeat pings sent and pongs received. isNormal is true only while the two counts are
 * equal.
 */
package com.privilin.hmcp.business;

class WebSocketHeartBeatRecorder {

    private int pingCount;
    private int pongCount;

    public WebSocketHeartBeatRecorder() {
    }

    public boolean isNormal(){
        return pingCount == pongCount;
    }

    public void ping() {
        pingCount++;
    }

    public void pong() {
        pongCount++;
    }

}
