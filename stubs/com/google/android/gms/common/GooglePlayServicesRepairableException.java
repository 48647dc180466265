/*
 * Stand-in for the Google Play services class of the same name: not the real library. Play
 * services here are either installed or missing, so nothing throws it; callers catch it.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
}
