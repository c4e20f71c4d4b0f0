/*
 * The two states a cloud file worker reports: idle or running.
 */
package com.privilin.hmcp.cloud;


public enum WorkStatus {
    IDLE, RUNNING;
}
