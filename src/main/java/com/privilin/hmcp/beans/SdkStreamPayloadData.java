/*
 * Payload data carrying the data-traffic owner as a nullable Integer.
 */
package com.privilin.hmcp.beans;


public class SdkStreamPayloadData {
    public Integer dataTrafficOwner;
}
