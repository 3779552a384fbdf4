// Stand-in for Google Play Billing (not served here): only tests (same package) can make one.
package com.android.billingclient.api;

public class Purchase {
    private final int purchaseState;
    private final String purchaseToken;
    private final boolean acknowledged;
    private final boolean autoRenewing;

    Purchase(int purchaseState, String purchaseToken, boolean acknowledged, boolean autoRenewing) {
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
        this.autoRenewing = autoRenewing;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    /**
     * Only PURCHASED is defined here. The library also defines PENDING and UNSPECIFIED_STATE.
     */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
