/*
 * Inner data of a state-change payload: the reason text for the change.
 */
package com.privilin.hmcp.beans;


public class StateChangePayloadData {
    public String stateChangeReason;
}
