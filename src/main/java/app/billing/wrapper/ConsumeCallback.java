/*
 * Adapts a ConsumeResponseListener to the androidx Consumer interface, so a bare result can be
 * forwarded as a consume response.
 */
package app.billing.wrapper;

import com.android.billingclient.api.BillingResult;

public final class ConsumeCallback implements androidx.core.util.Consumer {
    public final ConsumeResponseListener callback;
    /**
     * The token is read from these params on each accept call, so it always matches the params
     * given at construction.
     */
    public final ConsumeParams consumeParams;

    public ConsumeCallback(ConsumeResponseListener consumeResponseListener, ConsumeParams consumeParams) {
                this.callback = consumeResponseListener;
        this.consumeParams = consumeParams;
    }

    public final void accept(Object obj) {
        ConsumeResponseListener consumeResponseListener = this.callback;
        ConsumeParams consumeParams = this.consumeParams;
                // obj must be a BillingResult, otherwise this throws ClassCastException; the token always
                // comes from consumeParams.
                consumeResponseListener.onConsumeResponse((BillingResult) obj, consumeParams.getPurchaseToken());
    }
}
