/*
 * A payload whose only content is a CommonPayloadData object.
 */
package com.privilin.hmcp.beans;


public class CommonPayload {
    public CommonPayloadData data;
}
