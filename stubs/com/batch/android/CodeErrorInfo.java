// Stand-in for the Batch SDK, which is not served here: no offer is ever redeemed.
package com.batch.android;

/** Extra details on a refused code. There are none here. */
public final class CodeErrorInfo {
}
