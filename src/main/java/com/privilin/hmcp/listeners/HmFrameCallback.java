/*
 * Interface without methods; an instance goes to IStreamModel.setHmFrameCallback.
 */
package com.privilin.hmcp.listeners;


public interface HmFrameCallback {

}
