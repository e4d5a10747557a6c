// Stand-in for the Batch SDK, which is not served here: no offer is ever redeemed.
package com.batch.android;

/** Told when an offer is granted without a code. Never called here. */
public interface BatchUnlockListener {

    void onRedeemAutomaticOffer(Offer offer);
}
