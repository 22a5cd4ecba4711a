package app.billing.wrapper;

import com.android.billingclient.api.d_2;

/**
 * Adapts a single-value callback to ConsumeResponseListener, pairing each result with the token
 * from the params.
 */
public final class ConsumeCallback implements F.a_2 {
    public final ConsumeResponseListener callback;
    public final ConsumeParams consumeParams;

    public ConsumeCallback(ConsumeResponseListener consumeResponseListener, ConsumeParams consumeParams) {
                this.callback = consumeResponseListener;
        this.consumeParams = consumeParams;
    }

    public final void accept(Object obj) {
        ConsumeResponseListener consumeResponseListener = this.callback;
        ConsumeParams consumeParams = this.consumeParams;
                // obj must be a d_2, otherwise this throws ClassCastException; the token always
                // comes from consumeParams.
                consumeResponseListener.onConsumeResponse((d_2) obj, consumeParams.getPurchaseToken());
    }
}
