package com.pelbelia.pelbelia;

/**
 * View IDs use type byte 0x08 (2131230817 is 0x7F080061). findViewById with one of these returns
 * null if the inflated layout does not contain that ID.
 */
public final class R$id {
    public static int bottomNavContainer = 2131230817;
    public static int bottomNavigation = 2131230818;
    public static int btnOpen = 2131230823;
    public static int btnSelectRoute = 2131230824;
    public static int btn_back = 2131230825;
    public static int btn_cancel = 2131230826;
    public static int btn_close = 2131230827;
    public static int btn_confirm = 2131230828;
    public static int btn_submit = 2131230829;
    public static int categoryContainer = 2131230836;
    public static int categoryScrollView = 2131230837;
    /**
     * chromeview and webview are separate IDs, and each matches a separate layout in R$layout.
     */
    public static int chromeview = 2131230848;
    public static int circleCenter = 2131230850;
    public static int connect_btn = 2131230860;
    public static int container = 2131230862;
    public static int country_icon = 2131230870;
    public static int country_name = 2131230871;
    public static int customToolbarLayout = 2131230876;
    /**
     * dialog_common, dialog_custom and dialog_upgrade also exist as layouts with the same names.
     * The two kinds of field hold different numbers and are not interchangeable.
     */
    public static int dialog_common = 2131230892;
    public static int dialog_custom = 2131230893;
    public static int dialog_upgrade = 2131230894;
    public static int disclaimerText = 2131230901;
    public static int drop_down = 2131230911;
    public static int emailEditText = 2131230921;
    public static int end_time_view = 2131230926;
    public static int et_new_password = 2131230930;
    public static int expire_time_label = 2131230934;
    /**
     * icon1–3 and info_text1–3 are consecutive IDs, but code should still refer to each one by
     * name rather than by offset.
     */
    public static int icon1 = 2131230969;
    public static int icon2 = 2131230970;
    public static int icon3 = 2131230971;
    public static int info_text1 = 2131230982;
    public static int info_text2 = 2131230983;
    public static int info_text3 = 2131230984;
    public static int inviteCodeEditText = 2131230986;
    public static int inviteCodeTipText = 2131230987;
    public static int iv_avatar = 2131230992;
    public static int iv_vip_icon = 2131230993;
    public static int labelHours = 2131230996;
    public static int labelPeople = 2131230997;
    public static int layout_pwd = 2131231000;
    public static int line = 2131231005;
    public static int line_icon = 2131231008;
    public static int line_info_layout = 2131231009;
    public static int line_text = 2131231010;
    public static int ll_account_block = 2131231014;
    public static int ll_delete_account = 2131231015;
    public static int ll_logout = 2131231016;
    public static int ll_password = 2131231017;
    public static int ll_service = 2131231018;
    public static int ll_share = 2131231019;
    public static int ll_vip = 2131231020;
    public static int ll_website = 2131231021;
    public static int loading_indicator = 2131231022;
    public static int loading_text = 2131231023;
    public static int loginButton = 2131231024;
    public static int login_link = 2131231025;
    public static int logo = 2131231026;
    public static int membership_info_card = 2131231054;
    public static int mode_switch_container = 2131231058;
    public static int mode_switch_layout = 2131231059;
    public static int mode_switch_thumb = 2131231060;
    public static int mode_switch_track = 2131231061;
    public static int nav_home = 2131231093;
    public static int nav_navigation = 2131231094;
    public static int nav_profile = 2131231095;
    public static int nav_share = 2131231096;
    public static int numberHours = 2131231115;
    public static int numberPeople = 2131231116;
    public static int password_layout = 2131231143;
    public static int power = 2131231153;
    public static int power_status = 2131231154;
    public static int progress_bar = 2131231156;
    public static int purchase_button = 2131231159;
    public static int pwdEditText = 2131231160;
    public static int qrCodeImageView = 2131231161;
    public static int radio_icon = 2131231163;
    public static int recyclerWebsites = 2131231166;
    public static int recycler_view = 2131231167;
    public static int register = 2131231168;
    public static int rule_view = 2131231177;
    public static int shareLinkButton = 2131231201;
    public static int shareQrCodeButton = 2131231202;
    public static int share_code = 2131231203;
    public static int signal_icon = 2131231210;
    public static int signupButton = 2131231211;
    public static int speed_test_progress_toast = 2131231223;
    public static int sub_item = 2131231243;
    public static int sub_list = 2131231244;
    public static int sub_list_container = 2131231245;
    public static int subscription_discount = 2131231248;
    public static int subscription_original_price = 2131231249;
    public static int subscription_price = 2131231250;
    public static int subscription_title = 2131231251;
    /**
     * switchEyeButton and switchEyeButton2 are two separate views. Each needs its own lookup.
     */
    public static int switchEyeButton = 2131231253;
    public static int switchEyeButton2 = 2131231254;
    public static int tabIndicator = 2131231255;
    public static int tabLayoutContainer = 2131231256;
    public static int tabNews = 2131231258;
    public static int tabOther = 2131231259;
    public static int tabSocial = 2131231260;
    public static int tabVideo = 2131231261;
    public static int tab_layout = 2131231262;
    public static int tagsContainer = 2131231276;
    public static int title = 2131231294;
    public static int title_bar = 2131231296;
    public static int toolbar = 2131231299;
    public static int toolbarLogo = 2131231300;
    public static int toolbarTitle = 2131231301;
    public static int toolbar_container = 2131231302;
    public static int tv_dialog_message = 2131231317;
    public static int tv_dialog_title = 2131231318;
    public static int tv_error_message = 2131231319;
    public static int tv_expiry_date = 2131231320;
    public static int tv_mode_fast = 2131231321;
    public static int tv_mode_global = 2131231322;
    public static int tv_reward_message = 2131231323;
    public static int tv_reward_title = 2131231324;
    public static int tv_username = 2131231325;
    public static int tv_version = 2131231326;
    public static int tv_vip_name = 2131231327;
    public static int usernameEditText = 2131231333;
    /**
     * viewPager and view_pager are distinct IDs (…335 and …337). Using the wrong one finds no
     * view.
     */
    public static int viewPager = 2131231335;
    public static int view_pager = 2131231337;
    public static int websiteIcon = 2131231345;
    public static int websiteName = 2131231346;
    public static int webview = 2131231347;

    /**
     * The private constructor blocks instantiation.
     */
    private R$id() {
    }
}
