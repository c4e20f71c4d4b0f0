/*
 * Holds an input method type and the type's source, both as integers.
 */
package com.privilin.hmcp.beans;


public class ClientImeType {
    public int imeType;
    public int imeTypeSource;
}
