package com.privilin.hmcp.enums;


public enum MessageType {
    TRANSFER, PAY_TYPE, SYSTEM_TYPE;
}
