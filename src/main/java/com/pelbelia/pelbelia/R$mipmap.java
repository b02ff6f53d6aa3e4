package com.pelbelia.pelbelia;

/**
 * The mipmap IDs start at entry 0 of type 0x0F, so ic_launcher is 0x7F0F0000.
 */
public final class R$mipmap {
    public static int ic_launcher = 2131623936;
    public static int ic_launcher_foreground = 2131623937;
    public static int ic_launcher_round = 2131623938;

    /**
     * The private constructor blocks instantiation.
     */
    private R$mipmap() {
    }
}
