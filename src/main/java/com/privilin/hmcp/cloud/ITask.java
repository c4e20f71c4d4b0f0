/*
 * Startable, stoppable task over InternalCloudFiles reporting to an IWorkListener.
 */
package com.privilin.hmcp.cloud;

import java.util.List;

public interface ITask {
    boolean isRunning();
    int getStatus();
    void start(List<InternalCloudFile> files, IWorkListener listener);
    void stop();
}
