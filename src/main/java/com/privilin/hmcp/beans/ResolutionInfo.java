/*
 * One resolution entry from the SaaS list, with its id and bit rates kept as text.
 */
package com.privilin.hmcp.beans;


public class ResolutionInfo {
    public String bitRate;
    public String id;
    public String peakBitRate;
    public String resolution;
}
