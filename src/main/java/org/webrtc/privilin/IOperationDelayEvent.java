/*
 * One callback that receives an operation delay as a long value.
 */
package org.webrtc.privilin;


public interface IOperationDelayEvent {
    void onOperationDelayCallback(long delay);
}
