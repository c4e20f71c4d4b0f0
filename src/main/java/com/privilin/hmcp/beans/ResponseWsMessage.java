package com.privilin.hmcp.beans;

/**
 * The ws-server's reply to a message sent earlier (matched by mid).
 */
public class ResponseWsMessage extends BaseWsMessage<String> {
}
