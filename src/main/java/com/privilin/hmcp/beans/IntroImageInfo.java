/*
 * Declares no fields or methods and serves only as a type.
 */
package com.privilin.hmcp.beans;


public class IntroImageInfo {

}
