/*
 * Stand-in for the AdMob mediation adapter class of the same name (part of the Google Mobile Ads
 * SDK): not the real SDK. Only its Class object is used, to key the request extras and to name
 * the adapter that served an ad.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
