/*
 * Control callbacks: control lost, request result, pin code result.
 */
package com.privilin.hmcp.listeners;


public interface OnContronListener {
    void contronLost();
    void contronResult(boolean enable, String str);
    void pinCodeResult(boolean enable, String str, String str2, String str3);
}
