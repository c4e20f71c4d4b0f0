package com.privilin.hmcp.enums;

/**
 * Kind of a message sent to the access service; the ordinal goes on the wire (0 system, 1 pay).
 * TRANSFER only routes a pay message over the transfer channel.
 */
public enum MessageType {
    SYSTEM_TYPE,
    PAY_TYPE,
    TRANSFER
}
