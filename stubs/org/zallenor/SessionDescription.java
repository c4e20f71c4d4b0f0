package org.zallenor;


/**
 * Stand-in for SessionDescription of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class SessionDescription {
    public String description;
    public zzmark.__M_SessionDescription_type type;
}
