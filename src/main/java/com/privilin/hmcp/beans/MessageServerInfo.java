/*
 * A message server's address: IP and port, a socket URL and a socket URL list string.
 */
package com.privilin.hmcp.beans;


public class MessageServerInfo {
    public String serverIp;
    public int serverPort;
    public String socketUrl;
    public String socketUrlList;
}
