// The start command's main: starts the replacement backend, then runs FirstScreen under Robolectric.
package com.lorrino.incities.start;

import com.lorrino.incities.backend.BackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {

    public static void main(String[] args) throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        Result result = new JUnitCore().run(FirstScreen.class);
        BackendServer.stop();
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
