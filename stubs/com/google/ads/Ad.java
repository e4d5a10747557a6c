// Stand-in for the legacy Google AdMob SDK, which is not served here: ads never load.
package com.google.ads;

/** Something that shows ads; passed to {@link AdListener} callbacks. */
public interface Ad {
}
