package com.norrovel.dating.lib.payment;

/** A payment helper that may still hold a purchase the server has not been told of. */
public interface PaymentService {
    boolean isUnhandPayment();

    void startSetup();
}
