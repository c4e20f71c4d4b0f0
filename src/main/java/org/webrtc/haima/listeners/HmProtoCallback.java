/*
 * An interface that declares no methods, so implementers receive no calls.
 */
package org.webrtc.haima.listeners;


public interface HmProtoCallback {

}
