/*
 * A keep-alive payload that holds one boolean flag.
 */
package com.privilin.hmcp.beans;


public class KeepAlivePayload {
    public boolean flag;
}
