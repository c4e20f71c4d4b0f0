/*
 * Single-method callback that hands an error message string to its implementer.
 */
package com.privilin.hmcp.business.sensor;


public interface IHmSensorStatusListener {
    void onSensorFailure(String errMsg);
}
