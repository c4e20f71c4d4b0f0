/*
 * The two processor architectures a game can run on: ARM or x86.
 */
package com.privilin.hmcp.beans;


public enum GameArchitectureType {
    ARM, X86;
}
