/*
 * Plain data holder with public code, message and type fields.
 */
package com.privilin.hmcp.business.display.ws;


public class HmScreenOrientationResult {
    public int code;
    public String message;
    public String type;
}
