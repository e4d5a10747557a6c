// Stand-in for the Batch SDK, which is not served here: no offer is ever redeemed.
package com.batch.android;

import java.util.Map;

/** A redeemed offer. None is ever handed out here. */
public interface Offer {

    Map<String, String> getOfferAdditionalParameters();
}
