/*
 * Two kinds of RTC renderer error: out of memory and a runtime exception.
 */
package org.webrtc.haima.enums;


public enum RtcErrorType {
    EGL_RENDERER_OOM, EGL_RENDERER_RUNTIME_EXCEPTION;
}
