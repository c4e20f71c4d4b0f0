/*
 * An empty class that declares no fields and no methods.
 */
package org.webrtc.haima.beans;


public class CameraConfig {

}
