/*
 * Three cancel reasons: queue complete, activity finish, entering the front.
 */
package com.privilin.hmcp.enums;


public enum ExitQueueInBGCancelType {
    QUEUE_COMPLETE, ACTIVITY_FINISH, ENTER_FRONT;
}
