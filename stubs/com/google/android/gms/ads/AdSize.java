/*
 * Stand-in for the Google Mobile Ads SDK class of the same name: not the real SDK.
 */
package com.google.android.gms.ads;

/**
 * A banner size in dp; SMART_BANNER is full width (-1) by automatic height (-2).
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
