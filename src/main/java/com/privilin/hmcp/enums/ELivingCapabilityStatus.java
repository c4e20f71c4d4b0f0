/*
 * Three-state living capability: UNKNOWN, UNSUPPORTED or SUPPORTED.
 */
package com.privilin.hmcp.enums;


public enum ELivingCapabilityStatus {
    UNKNOWN, UNSUPPORTED, SUPPORTED;
}
