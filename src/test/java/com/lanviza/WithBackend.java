package com.lanviza;

import org.junit.After;
import org.junit.Before;

import standin.Backend;

/** Job tests run against the backend stand-in, started afresh from its data for each test. */
abstract class WithBackend {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }
}
