/*
 * Error category for HmcpPlayerListener.onError; OTHER is the only constant.
 */
package com.privilin.hmcp.enums;


public enum ErrorType {
    OTHER;
}
