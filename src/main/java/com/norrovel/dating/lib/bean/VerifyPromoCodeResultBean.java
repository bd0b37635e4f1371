/*
 * Promo code check reply: BaseBean's fields plus a results string that has a getter only.
 */
package com.norrovel.dating.lib.bean;

import java.io.Serializable;

public class VerifyPromoCodeResultBean extends BaseBean implements Serializable {
    private String results;

    public String getResults() {
        return results;
    }
}
