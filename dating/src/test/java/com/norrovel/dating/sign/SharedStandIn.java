package com.norrovel.dating.sign;

import java.util.function.BooleanSupplier;

/**
 * The one REST stand-in of the test run (StandIn), for job tests of other packages: the app's HTTP
 * client is bound to the first server it meets, so all job tests share that one.
 */
public final class SharedStandIn {
    public static void start() throws Exception {
        StandIn.start();
    }

    public static void account(String email, String password) throws Exception {
        StandIn.account(email, password);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        StandIn.await(done);
    }
}
