package com.privilin.hmcp.beans;

/**
 * Marks the data part of a message payload.
 */
public interface IPayloadData {
}
