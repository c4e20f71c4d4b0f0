package org.zallenor;


/**
 * Stand-in for SeiData of the renamed WebRTC (org.zallenor), which cannot be had here.
 */
public class SeiData {

}
