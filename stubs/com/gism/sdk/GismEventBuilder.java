/*
 * Stand-in for the ad-attribution SDK's event builders (see GismSDK): only the payment event.
 */
package com.gism.sdk;

public class GismEventBuilder {

    public static PayEventBuilder onPayEvent() {
        return new PayEventBuilder();
    }

    public static class PayEventBuilder {
        private boolean success;
        private float amount;

        public PayEventBuilder isPaySuccess(boolean success) {
            this.success = success;
            return this;
        }

        public PayEventBuilder payAmount(float amount) {
            this.amount = amount;
            return this;
        }

        public GismEvent build() {
            return new GismEvent("pay success=" + success + " amount=" + amount);
        }
    }
}
