/*
 * Holds a message's type, result and text, all as strings.
 */
package com.privilin.hmcp.beans;


public class InstanceMessage {
    public String message;
    public String result;
    public String type;
}
