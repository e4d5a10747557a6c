// Stand-in for the legacy Google AdMob SDK, which is not served here: ads never load.
package com.google.ads;

/** An ad request. It carries nothing, since no ad is ever fetched. */
public final class AdRequest {

    /** Why an ad failed to load. */
    public enum ErrorCode {
        NO_FILL("No ad is available");

        private final String description;

        ErrorCode(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return description;
        }
    }
}
