package com.privilin.cloudpc.android;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.server.CloudApiServer;

/** A test class whose tests run against the stand-in servers, started once for the class; LoginTest's helpers use them too. */
public abstract class StandInServers {
    static CloudApiServer server;

    @BeforeClass
    public static void startServer() {
        server = LoginTest.server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
