package com.pelbelia.pelbelia;

/**
 * Style IDs use type byte 0x14. Theme_CyberCube and Theme_PelbeLia are separate themes with separate
 * IDs.
 */
public final class R$style {
    public static int BottomNavigationActiveIndicator = 2131886367;
    public static int BottomNavigationViewStyle = 2131886368;
    public static int ButtonBase = 2131886369;
    public static int ButtonBorderStyle = 2131886370;
    public static int ButtonRoundStyle = 2131886371;
    public static int NoTintButton = 2131886395;
    public static int TabTextStyle = 2131886489;
    public static int Theme_CyberCube = 2131886637;
    public static int Theme_CyberCube_NoActionBar = 2131886638;
    public static int Theme_PelbeLia = 2131886722;
    public static int Theme_PelbeLia_Toolbar = 2131886723;
    public static int code_edit_text = 2131887222;
    public static int login_edit_text = 2131887223;

    /**
     * The private constructor blocks instantiation.
     */
    private R$style() {
    }
}
