/*
 * Stand-in for the Google Play services class of the same name: not the real library.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    /**
     * errorCode is a ConnectionResult code, e.g. SERVICE_MISSING.
     */
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available, code " + errorCode);
    }
}
