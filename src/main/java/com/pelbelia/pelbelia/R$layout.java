package com.pelbelia.pelbelia;

/**
 * Layout IDs use type byte 0x0B. They are passed to setContentView or to an inflater, which fails
 * if the ID is not in the packaged resources.
 */
public final class R$layout {
    public static int activity_change_password = 2131427356;
    public static int activity_chromeview = 2131427357;
    public static int activity_delete_account = 2131427358;
    public static int activity_line_node = 2131427359;
    public static int activity_login = 2131427360;
    public static int activity_main = 2131427361;
    public static int activity_product = 2131427362;
    public static int activity_signup = 2131427363;
    public static int activity_splash = 2131427364;
    public static int activity_webview = 2131427365;
    public static int dialog_common = 2131427382;
    public static int dialog_custom = 2131427383;
    public static int dialog_loading = 2131427384;
    public static int dialog_upgrade = 2131427385;
    public static int fragment_home = 2131427386;
    public static int fragment_line_list = 2131427387;
    public static int fragment_my = 2131427388;
    public static int fragment_navigation = 2131427389;
    public static int fragment_product_list = 2131427390;
    public static int fragment_pwd_login = 2131427391;
    public static int fragment_share = 2131427392;
    public static int item_info = 2131427395;
    public static int item_subscription = 2131427396;
    public static int item_website_card = 2131427397;
    public static int layout_custom_toolbar = 2131427398;
    /**
     * server_list_item and sub_list_item are far from item_info in ID order because entries are
     * numbered by name, with other layouts in between that are not listed here.
     */
    public static int server_list_item = 2131427468;
    public static int sub_list_item = 2131427469;

    /**
     * The private constructor blocks instantiation.
     */
    private R$layout() {
    }
}
