package com.lanviza;

import org.junit.After;
import org.junit.Before;

import standin.Backend;

/** Tests that run against the backend stand-in, started afresh from its data for each test. */
abstract class WithBackend {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /** Lets the replies still on their way land in this test, not the next one. */
    @After
    public void stopBackend() throws InterruptedException {
        Host.idleUntil(() -> false, 200);
        Backend.stop();
    }
}
