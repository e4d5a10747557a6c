// Stand-in for the Batch SDK, which is not served here: no offer is ever redeemed.
package com.batch.android;

/** Told how redeeming a code ended. */
public interface BatchCodeListener {

    void onRedeemCodeSuccess(String code, Offer offer);

    void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo error);
}
