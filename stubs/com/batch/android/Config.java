// Stand-in for the Batch SDK, which is not served here: no offer is ever redeemed.
package com.batch.android;

/** SDK settings. The API key is accepted and not used. */
public final class Config {

    public Config(String apiKey) {
    }
}
