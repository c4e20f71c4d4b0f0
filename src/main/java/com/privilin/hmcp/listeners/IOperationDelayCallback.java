/*
 * Interface without methods, given to IStreamModel.setOperationDelayCallback.
 */
package com.privilin.hmcp.listeners;


public interface IOperationDelayCallback {

}
