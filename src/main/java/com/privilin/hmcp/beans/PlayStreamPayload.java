/*
 * Wraps a play-stream payload, whose content is held in the data field.
 */
package com.privilin.hmcp.beans;


public class PlayStreamPayload {
    public PlayStreamPayloadData data;
}
