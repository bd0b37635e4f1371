/*
 * Carries the get_purchase_history reply; its entries arrive in res, one PurchaseItem each.
 */
package com.norrovel.dating.payment.model;

import com.norrovel.dating.lib.bean.BaseBean;

import java.util.ArrayList;

/** The member's purchase history. */
public class PurchaseInfo extends BaseBean {
    public ArrayList<PurchaseItem> res;
}
