/*
 * Outcome of a request pre-check: whether the request may go, plus a message.
 */
package com.privilin.hmcp.beans;


public class RequestPreCheck {
    public String msg;
    public boolean requestAllow;
}
