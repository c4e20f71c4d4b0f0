package org.webrtc.haima.util;


public class ExceptionUtils {

}
