// Stand-in for the Batch SDK, which is not served here: no offer is ever redeemed.
package com.batch.android;

/** Why a code was refused. toString() gives a sentence fit to show the user. */
public enum FailReason {
    NETWORK_ERROR("The code could not be checked: the offer service cannot be reached");

    private final String description;

    FailReason(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
