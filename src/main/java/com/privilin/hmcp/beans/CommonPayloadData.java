/*
 * Payload data: index, queues and time as strings, plus the total waiting count.
 */
package com.privilin.hmcp.beans;


public class CommonPayloadData {
    public String index;
    public String queues;
    public String time;
    public String timeStr;
    public int waitTotalNum;
}
