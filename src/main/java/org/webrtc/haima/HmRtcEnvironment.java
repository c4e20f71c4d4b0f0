/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package org.webrtc.haima;


public class HmRtcEnvironment {

}
