/*
 * Stand-in for Google Play Billing (com.android.billingclient.api), which no open registry serves.
 * The Play Store is not on this device: its product catalogue is what a test's or the start
 * command's own call puts in PlayStore, and a purchase flow ends unpaid (cancelled) unless such a
 * call sets its result.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return responseCode + ": " + debugMessage;
    }
}
