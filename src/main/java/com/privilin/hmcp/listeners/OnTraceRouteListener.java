/*
 * Trace route finished, with a raw list of results.
 */
package com.privilin.hmcp.listeners;

import java.util.List;

public interface OnTraceRouteListener {
    void netFinished(List source);
}
