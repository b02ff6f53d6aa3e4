package com.pelbelia.pelbelia;

public final class R$styleable {
    /**
     * These indices point into FullscreenAttrs below. Index 0 is the background color and index 1
     * is the text color, so the array order must not change.
     */
    public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
    public static int FullscreenAttrs_fullscreenTextColor = 1;
    /**
     * The array holds the same IDs as R$attr.fullscreenBackgroundColor and
     * R$attr.fullscreenTextColor, in index order.
     */
    public static int[] FullscreenAttrs = {2130903566, 2130903567};

    /**
     * The private constructor blocks instantiation.
     */
    private R$styleable() {
    }
}
