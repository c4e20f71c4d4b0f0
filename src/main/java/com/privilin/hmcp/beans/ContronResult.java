/*
 * A result object whose only field is a package name.
 */
package com.privilin.hmcp.beans;


public class ContronResult {
    public String pkgName;
}
