/*
 * A serializable holder for two strings, net_worth and income, whose plain accessors store and
 * return them unchanged. Both stay null until set.
 */
package com.norrovel.dating.lib.bean.profile;

import java.io.Serializable;

public class UserProfileWorthBean implements Serializable {
    private static final long serialVersionUID = -6861204540201726306L;
    private String net_worth;
    private String income;

    public String getNet_worth() {
        return net_worth;
    }

    public void setNet_worth(String net_worth) {
        this.net_worth = net_worth;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
