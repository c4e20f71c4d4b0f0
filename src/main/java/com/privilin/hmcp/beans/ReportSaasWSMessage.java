/*
 * Reports one websocket message: its type, the action taken in response, and its payload, together
 * with the inherited eventDataVer.
 */
package com.privilin.hmcp.beans;

public class ReportSaasWSMessage extends ReportEventDataVer{
    /**
     * websocket消息类型
     */
    public String type;

    /**
     * websocket执行的响应操作
     */
    public String operation;

    /**
     * websocket消息内容
     */
    public String payload;

    @Override
    public String toString() {
        return "ReportSaasWSMessage{" +
                "type='" + type + '\'' +
                ", operation='" + operation + '\'' +
                ", payload='" + payload + '\'' +
                ", eventDataVer='" + eventDataVer + '\'' +
                '}';
    }

    /**
     * The three Strings must be passed in the order type, operation, payload. The payload is
     * stored and printed in full.
     */
    public ReportSaasWSMessage(String type, String operation, String payload){
        this.type = type;
        this.operation = operation;
        this.payload = payload;
    }
}
