// Stand-in for the Google Mobile Ads SDK, which is not served here: ads never load.
package com.google.android.gms.ads;

/** An ad request. It carries nothing, since no ad is ever fetched. */
public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
