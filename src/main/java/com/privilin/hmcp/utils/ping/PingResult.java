/*
 * Collects one ping round's output line by line. Stdout lines go through successAppend, which also
 * scans each line for the rtt summary and stores its four values. Stderr lines go through
 * errorAppend. The getters and the timeout and validity checks only read this state, so their
 * answers are meaningful only after the round's lines have been fed in.
 */
package com.privilin.hmcp.utils.ping;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The output of one ping round (stdout and stderr lines) and the round-trip times read from its
 * summary line "rtt min/avg/max/mdev = 1.0/2.0/3.0/0.5 ms" (ms, truncated).
 */
public class PingResult implements Cloneable {
    /**
     * The four groups are the numbers after "="; for "= 1.0/2.0/3.0/0.5" they are 1.0, 2.0, 3.0
     * and 0.5.
     */
    private static final Pattern RTT = Pattern.compile("= *([\\d.]+)/([\\d.]+)/([\\d.]+)/([\\d.]+)");
    public int avg;
    public int max;
    public int mdev;
    public int min;
    private final StringBuilder success = new StringBuilder();
    private final StringBuilder error = new StringBuilder();
    private boolean hasRtt;

    public void successAppend(String line) {
        success.append(line).append('\n');
        Matcher m = RTT.matcher(line);
        // Both tests must hold, and a later summary line overwrites the earlier values.
        if (line.contains("min/avg/max") && m.find()) {
            // The int cast truncates, so 2.9 ms becomes 2.
            min = (int) Double.parseDouble(m.group(1));
            avg = (int) Double.parseDouble(m.group(2));
            max = (int) Double.parseDouble(m.group(3));
            mdev = (int) Double.parseDouble(m.group(4));
            hasRtt = true;
        }
    }

    public void errorAppend(String line) { error.append(line).append('\n'); }

    public String getSuccessMsg() { return success.toString(); }
    public String getErrorMsg() { return error.toString(); }
    /**
     * Falls back to the stderr text when no stdout line arrived.
     */
    public String getDelayMsg() { return success.length() > 0 ? success.toString() : error.toString(); }
    public String getTimeOutMsg() { return getDelayMsg(); }

    /** No reply came back: output, but no round-trip summary. */
    public boolean isTimeout() { return !hasRtt && success.indexOf("100% packet loss") >= 0; }

    /**
     * True once any summary line was parsed, even if all four values are 0.
     */
    public boolean isValidate() { return hasRtt; }

    @Override
    public Object clone() throws CloneNotSupportedException { return super.clone(); }

    @Override
    public String toString() { return "{\"min\":" + min + ",\"avg\":" + avg + ",\"max\":" + max + ",\"mdev\":" + mdev + "}"; }
}
