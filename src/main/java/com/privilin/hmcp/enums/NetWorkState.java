/*
 * Network state for onNetworkChanged: none, Wi-Fi, or another network.
 */
package com.privilin.hmcp.enums;


public enum NetWorkState {
    NO_NETWORK, ISWIFI, NOTWIFI;
}
