package com.pelbelia.pelbelia;

/**
 * Raw resource IDs are opened as streams through openRawResource. The four entries are
 * consecutive, running …010 to …013.
 */
public final class R$raw {
    public static int plana = 2131755010;
    public static int planb = 2131755011;
    public static int planc = 2131755012;
    public static int pland = 2131755013;

    /**
     * The private constructor blocks instantiation.
     */
    private R$raw() {
    }
}
