/*
 * Runs the system ping once as an AsyncTask and returns its whole output. execute() sets isRunning
 * and hands the host to doInBackground, which reads ping's output line by line. onPostExecute
 * clears the flag and passes the text to the callback on the UI thread. A cancelled run only
 * clears the flag, so the callback never hears about it.
 */
package com.netcheck.LDNetDiagnoService;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * One run of the system ping against a host; the whole output goes to the callback.
 */
public class RecentGameClickListener extends AsyncTask<String, Void, String> {

    /** Receives the ping's output when it ends. */
    public interface PingFinishedCallback {
        void OnNetPingFinished(String result);
    }

    private final PingFinishedCallback mCallback;
    private final int mPacketCount;
    private final int mDataSize;
    private final String mHost;
    public volatile boolean isRunning;

    public RecentGameClickListener(PingFinishedCallback callback, int packetCount, int dataSize, String host) {
        this.mCallback = callback;
        // At least one packet is sent, even if the count given is 0 or negative.
        this.mPacketCount = Math.max(1, packetCount);
        this.mDataSize = dataSize;
        this.mHost = host;
    }

    public void execute() {
        isRunning = true;
        super.execute(mHost);
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuilder out = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(mPacketCount),
                    "-s", String.valueOf(Math.max(8, mDataSize)), params[0]});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Cancellation is checked between lines, so reading stops early and the partial output
            // is dropped.
            while (!isCancelled() && (line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            process.waitFor();
        } catch (Exception e) {
            // The failure text becomes the result, so the callback still receives a string.
            out.append("ping failed: ").append(e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return out.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        isRunning = false;
        if (mCallback != null) {
            mCallback.OnNetPingFinished(result);
        }
    }

    @Override
    protected void onCancelled() {
        isRunning = false;
    }
}
