/*
 * Declares two int constants, -10000 and -10001, and nothing else.
 */
package com.privilin.cloudpc.android.network.entity;

public final class EntityKt {
    public static final int CODE_EMPTY = -10000;
    public static final int CODE_NETWORK = -10001;
}
