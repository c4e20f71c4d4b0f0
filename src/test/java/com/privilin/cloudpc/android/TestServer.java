package com.privilin.cloudpc.android;

import stubs.server.CloudApiServer;
import stubs.sdk.CloudPlayServer;

/** Starts the stand-in servers for a test class and points the app's settings at them. */
public final class TestServer {
    /** The stand-in of the SDK's cloud-play service started beside the last cloud API stand-in. */
    public static CloudPlayServer play;

    private TestServer() {
    }

    /** The app builds its Retrofit clients once per process, so each class's server takes the port of the first. */
    public static CloudApiServer start() {
        // Android has a handler beneath the crash reporter's, which Bugly hands an uncaught exception on to; the JVM has
        // none, and Bugly then ends the VM with every test after it. Print it, as the device's log would show it.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.out.println("[TestServer] uncaught in " + thread.getName());
                e.printStackTrace(System.out);
            });
        }
        String url = System.getProperty("cloudpc.api.url", ":0");
        CloudApiServer server = new CloudApiServer().start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        System.setProperty("cloudpc.api.url", server.url());
        System.setProperty("cloudpc.report.url", server.url());
        startPlay(server, new CloudPlayServer());
        return server;
    }

    /** Starts this cloud-play stand-in in place of the last; the SDK and the cloud API stand-in's play and shutdown turn to it. */
    public static void startPlay(CloudApiServer server, CloudPlayServer next) {
        if (play != null) play.stop();
        play = next.start(0);
        System.setProperty("cloudpc.sdk.url", play.url());
        server.onPlay(play::reserve);
        server.onShutdown(play::releaseInstance);
    }
}
