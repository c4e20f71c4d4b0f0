/*
 * Two-valued origin tag: SDK or APP.
 */
package com.privilin.hmcp.enums;


public enum Source {
    SDK, APP;
}
