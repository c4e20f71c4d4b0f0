/*
 * Enum whose one constant, HTTP, tags the protocol of a cloud file.
 */
package com.privilin.hmcp.enums;


public enum CloudFileProtocol {
    HTTP;
}
