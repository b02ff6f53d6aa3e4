package com.pelbelia.pelbelia;

/**
 * Each value is an Android resource ID in the form 0xPPTTEEEE: package byte, type byte, then entry
 * index. For example, 2130903566 is 0x7F03020E, which is package 0x7F, type 0x03, entry 0x20E.
 */
public final class R$attr {
    /**
     * These two IDs are repeated in R$styleable.FullscreenAttrs, so changing one here without
     * changing it there breaks attribute lookup.
     */
    public static int fullscreenBackgroundColor = 2130903566;
    public static int fullscreenTextColor = 2130903567;

    /**
     * The private constructor means the class only holds static IDs and is never instantiated.
     */
    private R$attr() {
    }
}
