// Stand-in for Google Play Billing 3.x (com.android.billingclient, no registry serves 3.x; app B calls Purchase.getSku()):
// the buyer's account id that the app set on the checkout.
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
