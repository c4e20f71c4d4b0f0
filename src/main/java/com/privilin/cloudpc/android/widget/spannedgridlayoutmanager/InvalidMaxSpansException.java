/*
 * Unchecked exception for a span count below one; its message includes the rejected value.
 */
package com.privilin.cloudpc.android.widget.spannedgridlayoutmanager;

public final class InvalidMaxSpansException extends RuntimeException {

    public InvalidMaxSpansException(int maxSpans) {
        super("Invalid layout spans: " + maxSpans + ". Span size must be at least 1.");
    }


}
