/*
 * Runs a trace route as an AsyncTask: for each time-to-live from 1 upward it runs the system ping,
 * reads the replying address and the round-trip time from the output, and records one line per
 * hop. execute() sets the running flag and hands the domain to doInBackground. Each line goes into
 * a shared log and through publishProgress, so the listener gets it on the UI thread. When the
 * trace ends, onPostExecute hands over the whole log and the hop list. stopNetDialogsis clears the
 * flag and cancels, and the loop checks both before each new hop.
 */
package com.netcheck.LDNetDiagnoService;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Network diagnosis: a trace route to the domain, hop by hop, done with the system ping and a
 * growing time-to-live.
 */
public class LDNetDiagnoService extends AsyncTask<String, String, String> {
    /**
     * Upper bound for the trace, so a target that never answers still ends after 30 hops.
     */
    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^ :]+)");
    /**
     * Captures the number before "ms", with or without a space: "time=12.3 ms" gives "12.3".
     */
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+) ?ms");

    private final String mDomain;
    private final LDNetDiagnoListener mListener;
    private final StringBuilder mLog = new StringBuilder();
    private final List<String> mHops = new ArrayList<>();
    /**
     * Volatile because stopNetDialogsis writes it on the caller's thread while the background loop
     * reads it.
     */
    private volatile boolean mRunning;
    private boolean mUseJNICTrace;
    /**
     * Never below 1, since setTraceTimes clamps its input.
     */
    private int mTraceTimes = 1;

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion,
                              String uid, String deviceId, String domain, String carrierName,
                              String isoCountryCode, String mobileCountryCode, String mobileNetCode,
                              LDNetDiagnoListener listener) {
        this.mDomain = domain;
        this.mListener = listener;
        // This header line starts the log, so it opens the text that onPostExecute passes on.
        mLog.append("app:").append(appName).append(' ').append(appVersion)
                .append(", carrier:").append(carrierName).append('\n');
    }

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion,
                              String deviceId, String domain, String carrierName, String isoCountryCode,
                              String mobileCountryCode, String mobileNetCode, LDNetDiagnoListener listener) {
        this(context, appCode, appName, appVersion, "", deviceId, domain, carrierName, isoCountryCode,
                mobileCountryCode, mobileNetCode, listener);
    }

    public boolean isRunning() {
        return mRunning;
    }

    /** Kept for the caller's choice of trace implementation; the ping trace serves both. */
    public void setIfUseJNICTrace(boolean useJNICTrace) {
        this.mUseJNICTrace = useJNICTrace;
    }

    /** How many probes each hop gets. */
    public void setTraceTimes(int times) {
        // A value of 0 or less becomes 1, so every hop gets at least one probe.
        this.mTraceTimes = Math.max(1, times);
    }

    public void execute() {
        // Must be set before starting, or the loop condition in doInBackground would skip every
        // hop.
        mRunning = true;
        super.execute(mDomain);
    }

    public void stopNetDialogsis() {
        mRunning = false;
        // cancel(true) interrupts the worker; AsyncTask then calls onCancelled instead of
        // onPostExecute, so OnNetDiagnoFinished is not called.
        cancel(true);
    }

    @Override
    protected String doInBackground(String... params) {
        String host = params[0];
        log("trace route to " + host);
        // If resolving the domain fails, the list stays empty and only a hop that equals or starts
        // with the host text ends the trace early.
        List<String> addresses = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                addresses.add(address.getHostAddress());
            }
        } catch (Exception ignored) {
        }
        for (int ttl = 1; ttl <= MAX_HOPS && mRunning && !isCancelled(); ttl++) {
            String hop = null;
            StringBuilder times = new StringBuilder();
            for (int i = 0; i < mTraceTimes; i++) {
                String out = ping(host, ttl);
                Matcher from = FROM.matcher(out);
                // When several probes of one hop each find an address, the last one found is kept.
                if (from.find()) {
                    hop = from.group(1);
                }
                Matcher time = TIME.matcher(out);
                times.append(time.find() ? time.group(1) + "ms " : "* ");
            }
            String line = ttl + "\t" + (hop == null ? "*" : hop) + "\t" + times.toString().trim();
            mHops.add(line);
            log(line);
            // The trace stops once the answering address is the target, by name prefix or by one
            // of its resolved addresses.
            if (hop != null && (hop.equals(host) || hop.startsWith(host) || addresses.contains(hop))) {
                break;
            }
        }
        return mLog.toString();
    }

    private static String ping(String host, int ttl) {
        StringBuilder out = new StringBuilder();
        Process process = null;
        try {
            // One packet (-c 1), a wait of up to 2 seconds (-W 2), and the hop's time-to-live
            // (-t).
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "2", "-t", String.valueOf(ttl), host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            process.waitFor();
        } catch (Exception e) {
            // On failure the exception message is returned as the output and parsed like any
            // other.
            out.append(e.getMessage());
        } finally {
            if (process != null) {
                // Destroyed in finally, so no ping process outlives the probe, even when
                // interrupted.
                process.destroy();
            }
        }
        return out.toString();
    }

    private void log(String line) {
        mLog.append(line).append('\n');
        // Runs on the worker thread; publishProgress passes the line on to onProgressUpdate on the
        // UI thread.
        publishProgress(line);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (mListener != null) {
            mListener.OnNetDiagnoUpdated(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String log) {
        // Cleared before the callback, so isRunning() already reads false inside it.
        mRunning = false;
        if (mListener != null) {
            mListener.OnNetDiagnoFinished(log, mHops);
        }
    }

    @Override
    protected void onCancelled() {
        mRunning = false;
    }
}
