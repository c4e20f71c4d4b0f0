package com.privilin.cloudpc.android;

import stubs.server.CloudApiServer;

/** Starts the stand-in server for a test class and points the app's settings at it. */
public final class TestServer {
    private TestServer() {
    }

    /** The app builds its Retrofit clients once per process, so each class's server takes the port of the first. */
    public static CloudApiServer start() {
        String url = System.getProperty("cloudpc.api.url", ":0");
        CloudApiServer server = new CloudApiServer().start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        System.setProperty("cloudpc.api.url", server.url());
        System.setProperty("cloudpc.report.url", server.url());
        // No stand-in serves the streaming SDK's service yet: its calls reach this server and fail there.
        System.setProperty("cloudpc.sdk.url", server.url());
        return server;
    }
}
