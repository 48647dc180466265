/*
 * Stand-in for the Google consent SDK enum of the same name: not the real SDK.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
