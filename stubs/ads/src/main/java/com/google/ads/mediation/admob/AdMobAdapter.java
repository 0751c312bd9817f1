// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve: it loads and shows no ads.
package com.google.ads.mediation.admob;

/** The ad network adapter whose extras (such as "npa") a request carries. */
public final class AdMobAdapter {
}
