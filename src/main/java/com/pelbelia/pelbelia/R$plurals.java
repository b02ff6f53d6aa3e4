package com.pelbelia.pelbelia;

/**
 * Plural IDs must be read with getQuantityString, which picks the form from a count. Reading one
 * with getString does not apply the count.
 */
public final class R$plurals {
    public static int time_day = 2131689473;
    public static int time_hour = 2131689474;
    public static int time_second = 2131689475;

    /**
     * The private constructor blocks instantiation.
     */
    private R$plurals() {
    }
}
