/*
 * Stand-in for the Vungle SDK class of the same name: not the real SDK. Only its consent values
 * are used.
 */
package com.vungle.warren;

public final class Vungle {

    private Vungle() {
    }

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }
}
