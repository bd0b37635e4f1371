package com.norrovel.dating.payment.google;

/** The products and purchases the store reported (the payment pages keep one, and fill none). */
public class Inventory {
}
