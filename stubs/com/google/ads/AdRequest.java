// Stand-in for the legacy Google AdMob SDK, which is not served here: ads never load.
package com.google.ads;

/** An ad request. It carries nothing, since no ad is ever fetched. */
public final class AdRequest {

    /** Why an ad failed to load; no load ever fails here, since none is made. */
    public enum ErrorCode {
    }
}
