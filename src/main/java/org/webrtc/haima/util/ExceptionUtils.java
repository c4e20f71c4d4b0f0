package org.webrtc.haima.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exception text for reports.
 */
public class ExceptionUtils {
    /** The exception with its stack trace. */
    public static String toString(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
