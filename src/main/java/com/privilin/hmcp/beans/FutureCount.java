package com.privilin.hmcp.beans;

import java.util.concurrent.Future;

/** A message waiting for its ack: how often it was resent and the scheduled resend. */
public class FutureCount {
    public int count;
    public Future future;
}
