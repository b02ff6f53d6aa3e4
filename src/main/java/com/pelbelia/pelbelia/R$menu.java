package com.pelbelia.pelbelia;

/**
 * The menu ID uses type byte 0x0E. This single entry is the bottom navigation menu.
 */
public final class R$menu {
    public static int bottom_nav_menu = 2131558400;

    /**
     * The private constructor blocks instantiation.
     */
    private R$menu() {
    }
}
