package com.pelbelia.pelbelia;

/**
 * Dimension IDs use type byte 0x06. Code reads these through Resources to get the actual sizes,
 * and these fields are the keys for that lookup.
 */
public final class R$dimen {
    public static int dialog_height = 2131099790;
    public static int dialog_margin = 2131099791;
    public static int indicator_selected_width = 2131099804;
    public static int indicator_unselected_width = 2131099805;
    public static int nav_category_padding_horizontal = 2131100432;
    public static int nav_category_top_padding_compact = 2131100433;
    public static int nav_category_top_padding_regular = 2131100434;
    public static int status_bar_height = 2131100450;

    /**
     * The private constructor blocks instantiation.
     */
    private R$dimen() {
    }
}
