/*
 * Two platform kinds, ARM and X86; the enum carries no fields.
 */
package org.webrtc.haima.beans;


public enum GamePlatformType {
    ARM, X86;
}
