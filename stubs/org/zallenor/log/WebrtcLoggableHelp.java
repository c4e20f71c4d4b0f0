package org.zallenor.log;


/**
 * Stand-in for WebrtcLoggableHelp of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class WebrtcLoggableHelp {

}
