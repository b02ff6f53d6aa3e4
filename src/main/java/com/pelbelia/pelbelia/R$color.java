package com.pelbelia.pelbelia;

/**
 * Color IDs share the type byte 0x05 (2131034137 is 0x7F050019). Each value must match the
 * compiled resource table, or a lookup fails or returns a different color.
 */
public final class R$color {
    public static int accent = 2131034137;
    public static int background_grey = 2131034144;
    public static int black = 2131034147;
    public static int bottom_nav_item_color = 2131034148;
    public static int colorAccent = 2131034163;
    public static int colorHint = 2131034164;
    public static int colorItem = 2131034165;
    public static int colorPageBg = 2131034166;
    public static int colorPrimary = 2131034167;
    public static int colorText = 2131034168;
    public static int colorTitle = 2131034169;
    public static int confirm_btn_text_color = 2131034181;
    public static int divider = 2131034224;
    public static int ic_launcher_background = 2131034231;
    public static int icons = 2131034232;
    public static int primary = 2131034890;
    public static int primary_dark = 2131034891;
    public static int primary_light = 2131034894;
    public static int primary_text = 2131034897;
    public static int secondary_text = 2131034904;
    public static int signal_green = 2131034909;
    public static int signal_red = 2131034910;
    public static int white = 2131034919;

    /**
     * The private constructor blocks instantiation. The class is used only through its static
     * fields.
     */
    private R$color() {
    }
}
