package com.norrovel.dating.payment.model;

import java.io.Serializable;

/** One purchase: its transaction id, kind, price and currency, paid and next-billing dates. */
public class PurchaseItem implements Serializable {
    public String trans_id;
    public String kind;
    public String price;
    public String currency;
    public String payment_date;
    public String expire_date;
}
