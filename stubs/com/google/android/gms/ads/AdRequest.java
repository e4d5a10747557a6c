// Stand-in for the Google Mobile Ads SDK, which is not served here: ads never load.
package com.google.android.gms.ads;

/** An ad request. It carries nothing, since no ad is ever fetched. */
public final class AdRequest {

    /** Error code handed to listeners when a load fails: no ad is available. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
