package org.webrtc.haima;


public class HmDCDevice {

}
