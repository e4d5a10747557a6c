// Stand-in for the Batch SDK, which is not served here: no offer is ever redeemed.
package com.batch.android;

/** Why a code was refused. */
public enum FailReason {
    NETWORK_ERROR
}
