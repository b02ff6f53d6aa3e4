package com.pelbelia.pelbelia;

/**
 * XML resource IDs use type byte 0x15. There is no entry …154 here, so the IDs are not contiguous.
 */
public final class R$xml {
    public static int data_extraction_rules = 2132017152;
    public static int file_paths = 2132017153;
    public static int network_security_config = 2132017155;

    /**
     * The private constructor blocks instantiation.
     */
    private R$xml() {
    }
}
