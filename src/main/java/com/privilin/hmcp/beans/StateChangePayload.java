/*
 * State-change payload wrapper; the reason sits in its data object.
 */
package com.privilin.hmcp.beans;


public class StateChangePayload {
    public StateChangePayloadData data;
}
