package com.privilin.hmcp.device.input.enums;


public enum KeyType {
    ;
}
