package com.pelbelia.pelbelia;

public final class R {
    /**
     * Each value is an Android resource ID in the form 0xPPTTEEEE: package byte, type byte, then entry
     * index. For example, 2130772494 is 0x7F01020E, which is package 0x7F, type 0x01, entry 0x20E.
     */
    public static final class attr {
        /**
         * These two IDs are repeated in R$styleable.FullscreenAttrs, so changing one here without
         * changing it there breaks attribute lookup.
         */
        public static int fullscreenBackgroundColor = 2130772494;
        public static int fullscreenTextColor = 2130772495;

        /**
         * The private constructor means the class only holds static IDs and is never instantiated.
         */
        private attr() {
        }
    }

    /**
     * Color IDs share the type byte 0x05 (2131034137 is 0x7F050019). Each value must match the
     * compiled resource table, or a lookup fails or returns a different color.
     */
    public static final class color {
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
        private color() {
        }
    }

    /**
     * Dimension IDs use type byte 0x06. Code reads these through Resources to get the actual sizes,
     * and these fields are the keys for that lookup.
     */
    public static final class dimen {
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
        private dimen() {
        }
    }

    /**
     * Drawable IDs use type byte 0x07. Entries are numbered in name order, so neighbouring names get
     * neighbouring IDs. For example, flag_601 is 2131165364 and flag_602 is 2131165365.
     */
    public static final class drawable {
        /**
         * The fields are public static but not final, so their values are never inlined into callers.
         * They must still equal the IDs in the packaged resource table.
         */
        public static int action_bg_off = 2131165303;
        public static int action_bg_on = 2131165304;
        public static int action_icon_ing = 2131165305;
        public static int action_icon_on = 2131165306;
        /**
         * The power icons are numbered in string order, not numeric order. power10 (…309) sits between
         * power1 (…308) and power2 (…310). Code that computes an ID from a level must therefore map
         * names, not add an offset.
         */
        public static int action_icon_power0 = 2131165307;
        public static int action_icon_power1 = 2131165308;
        public static int action_icon_power10 = 2131165309;
        public static int action_icon_power2 = 2131165310;
        public static int action_icon_power3 = 2131165311;
        public static int action_icon_power4 = 2131165312;
        public static int action_icon_power5 = 2131165313;
        public static int action_icon_power6 = 2131165314;
        public static int action_icon_power7 = 2131165315;
        public static int action_icon_power8 = 2131165316;
        public static int action_icon_power9 = 2131165317;
        public static int bg_speed_test_progress = 2131165320;
        public static int bottom_nav_item_background = 2131165321;
        public static int btn_active = 2131165322;
        public static int btn_default = 2131165327;
        public static int common_back_selector = 2131165332;
        public static int common_item_round_bg = 2131165352;
        public static int common_item_round_border_bg = 2131165353;
        public static int dialog_bg = 2131165359;
        public static int dialog_close = 2131165360;
        public static int dialog_notice_bg = 2131165361;
        public static int dialog_upgrade_bg = 2131165362;
        public static int divider = 2131165363;
        /**
         * The flag drawables are not a full numeric range. There is no flag_615 or flag_636: flag_614
         * is …377 and flag_616 is …378. Any lookup by number must handle a missing entry.
         */
        public static int flag_601 = 2131165364;
        public static int flag_602 = 2131165365;
        public static int flag_603 = 2131165366;
        public static int flag_604 = 2131165367;
        public static int flag_605 = 2131165368;
        public static int flag_606 = 2131165369;
        public static int flag_607 = 2131165370;
        public static int flag_608 = 2131165371;
        public static int flag_609 = 2131165372;
        public static int flag_610 = 2131165373;
        public static int flag_611 = 2131165374;
        public static int flag_612 = 2131165375;
        public static int flag_613 = 2131165376;
        public static int flag_614 = 2131165377;
        public static int flag_616 = 2131165378;
        public static int flag_617 = 2131165379;
        public static int flag_618 = 2131165380;
        public static int flag_619 = 2131165381;
        public static int flag_620 = 2131165382;
        public static int flag_621 = 2131165383;
        public static int flag_622 = 2131165384;
        public static int flag_623 = 2131165385;
        public static int flag_624 = 2131165386;
        public static int flag_625 = 2131165387;
        public static int flag_626 = 2131165388;
        public static int flag_627 = 2131165389;
        public static int flag_628 = 2131165390;
        public static int flag_629 = 2131165391;
        public static int flag_630 = 2131165392;
        public static int flag_631 = 2131165393;
        public static int flag_632 = 2131165394;
        public static int flag_633 = 2131165395;
        public static int flag_634 = 2131165396;
        public static int flag_635 = 2131165397;
        public static int flag_637 = 2131165398;
        public static int flag_638 = 2131165399;
        public static int flag_639 = 2131165400;
        public static int flag_640 = 2131165401;
        public static int flag_641 = 2131165402;
        public static int flag_642 = 2131165403;
        public static int flag_643 = 2131165404;
        public static int flag_644 = 2131165405;
        public static int flag_645 = 2131165406;
        public static int flag_646 = 2131165407;
        public static int flag_647 = 2131165408;
        public static int flag_648 = 2131165409;
        public static int flag_649 = 2131165410;
        public static int flag_650 = 2131165411;
        public static int flag_651 = 2131165412;
        public static int flag_652 = 2131165413;
        public static int flag_653 = 2131165414;
        public static int flag_654 = 2131165415;
        public static int flag_655 = 2131165416;
        public static int flag_656 = 2131165417;
        public static int flag_657 = 2131165418;
        public static int flag_658 = 2131165419;
        public static int flag_659 = 2131165420;
        public static int flag_660 = 2131165421;
        public static int flag_661 = 2131165422;
        public static int flag_662 = 2131165423;
        public static int flag_663 = 2131165424;
        public static int flag_664 = 2131165425;
        public static int flag_665 = 2131165426;
        public static int flag_666 = 2131165427;
        public static int flag_667 = 2131165428;
        public static int flag_668 = 2131165429;
        public static int flag_669 = 2131165430;
        public static int flag_670 = 2131165431;
        public static int flag_671 = 2131165432;
        public static int flag_672 = 2131165433;
        public static int flag_673 = 2131165434;
        public static int flag_674 = 2131165435;
        public static int flag_675 = 2131165436;
        /**
         * flag_997, flag_998 and flag_999 come straight after flag_675 in ID order (…436 then …437),
         * so the ID sequence has no gap where the names jump.
         */
        public static int flag_997 = 2131165437;
        public static int flag_998 = 2131165438;
        public static int flag_999 = 2131165439;
        /**
         * Entries after the flags keep rising by name, with gaps where other resources of this type
         * are not listed here.
         */
        public static int home_bg = 2131165442;
        public static int home_line_icon = 2131165443;
        public static int home_logo = 2131165444;
        public static int home_mode_bar = 2131165445;
        public static int home_mode_toggle = 2131165446;
        public static int home_power_selector = 2131165447;
        public static int ic_delete_24dp = 2131165457;
        public static int ic_launcher_round = 2131165459;
        public static int icon_arrow = 2131165468;
        public static int icon_back = 2131165469;
        public static int icon_back_pressed = 2131165470;
        public static int icon_default = 2131165471;
        public static int icon_error = 2131165472;
        public static int icon_invite_code = 2131165473;
        public static int icon_month = 2131165474;
        public static int icon_phone = 2131165475;
        public static int icon_pwd = 2131165476;
        public static int icon_quarter = 2131165477;
        public static int icon_week = 2131165478;
        public static int icon_year = 2131165479;
        public static int input_bg = 2131165481;
        public static int input_icon_code = 2131165482;
        public static int input_icon_eyeclose = 2131165483;
        public static int input_icon_eyeopen = 2131165484;
        public static int input_icon_password = 2131165485;
        public static int input_icon_user = 2131165486;
        public static int line_icon_close = 2131165487;
        public static int line_icon_node = 2131165488;
        public static int line_icon_open = 2131165489;
        public static int line_icon_select_checked = 2131165490;
        public static int line_icon_select_default = 2131165491;
        public static int line_icon_signal = 2131165492;
        public static int line_item_bg_active = 2131165493;
        public static int line_item_bg_default = 2131165494;
        public static int line_sub_item_bg = 2131165495;
        public static int login_btn_bg = 2131165496;
        /**
         * my_delete, my_icon_delete and my_password are separate entries with separate IDs, so
         * swapping one for another changes which image is shown.
         */
        public static int my_delete = 2131165555;
        public static int my_icon_arrow = 2131165556;
        public static int my_icon_delete = 2131165557;
        public static int my_icon_logout = 2131165558;
        public static int my_icon_password = 2131165559;
        public static int my_icon_service = 2131165560;
        public static int my_icon_share = 2131165561;
        public static int my_icon_vip = 2131165562;
        public static int my_icon_website = 2131165563;
        public static int my_list_bg = 2131165564;
        public static int my_logo = 2131165565;
        public static int my_password = 2131165566;
        public static int nav_btn_open_bg = 2131165567;
        public static int nav_btn_route_bg = 2131165568;
        public static int nav_category_tab_selected = 2131165569;
        /**
         * There is one nav icon per website entry in R$string, but the names differ in places:
         * nav_icon_ny goes with website_nytimes and nav_icon_wiki with website_wikipedia.
         */
        public static int nav_icon_bbc = 2131165570;
        public static int nav_icon_binance = 2131165571;
        public static int nav_icon_facebook = 2131165572;
        public static int nav_icon_github = 2131165573;
        public static int nav_icon_google = 2131165574;
        public static int nav_icon_instagram = 2131165575;
        public static int nav_icon_netflix = 2131165576;
        public static int nav_icon_ny = 2131165577;
        public static int nav_icon_reddit = 2131165578;
        public static int nav_icon_spotify = 2131165579;
        public static int nav_icon_tiktok = 2131165580;
        public static int nav_icon_tumblr = 2131165581;
        public static int nav_icon_twitch = 2131165582;
        public static int nav_icon_twitter = 2131165583;
        public static int nav_icon_wiki = 2131165584;
        public static int nav_icon_youtube = 2131165585;
        public static int nav_tag_bg = 2131165586;
        public static int progress_bar_drawable = 2131165601;
        public static int qrcode_share_bg = 2131165602;
        public static int rounded_rect = 2131165603;
        public static int shape_common_edit_text_bg = 2131165604;
        public static int shape_common_error_bg = 2131165605;
        public static int shape_common_info_bg = 2131165606;
        public static int share_icon_link = 2131165607;
        public static int share_icon_qr = 2131165608;
        public static int share_qrcode_bg = 2131165609;
        public static int share_stat_bg = 2131165610;
        public static int splash_bg = 2131165611;
        /**
         * tab_indicator and tab_selector are distinct drawables from the layout ID tabIndicator in
         * R$id. They have the same name stem but are a different resource type.
         */
        public static int tab_indicator = 2131165612;
        public static int tab_selector = 2131165613;
        public static int tabbar_active = 2131165614;
        public static int tabbar_bg = 2131165615;
        public static int tabbar_home_active = 2131165616;
        public static int tabbar_home_default = 2131165617;
        public static int tabbar_home_selector = 2131165618;
        public static int tabbar_my_active = 2131165619;
        public static int tabbar_my_default = 2131165620;
        public static int tabbar_my_selector = 2131165621;
        public static int tabbar_nav_active = 2131165622;
        public static int tabbar_nav_default = 2131165623;
        public static int tabbar_navigation_selector = 2131165624;
        public static int tabbar_share_active = 2131165625;
        public static int tabbar_share_default = 2131165626;
        public static int tabbar_share_selector = 2131165627;
        public static int transparent_background = 2131165631;
        /**
         * The VIP badges cover default, month, quarter, week and year. The vip_name drawables say
         * "season" where the badges say "quarter".
         */
        public static int vip_badge_default = 2131165632;
        public static int vip_badge_month = 2131165633;
        public static int vip_badge_quarter = 2131165634;
        public static int vip_badge_week = 2131165635;
        public static int vip_badge_year = 2131165636;
        public static int vip_btn_icon_buy = 2131165637;
        public static int vip_day_active = 2131165638;
        public static int vip_day_default = 2131165639;
        public static int vip_item_bg_active = 2131165640;
        public static int vip_item_bg_default = 2131165641;
        public static int vip_name_month_active = 2131165642;
        public static int vip_name_month_default = 2131165643;
        public static int vip_name_season_active = 2131165644;
        public static int vip_name_season_default = 2131165645;
        public static int vip_name_week_active = 2131165646;
        public static int vip_name_week_default = 2131165647;
        public static int vip_name_year_active = 2131165648;
        public static int vip_name_year_default = 2131165649;
        public static int vip_tips_check = 2131165650;

        /**
         * The private constructor blocks instantiation.
         */
        private drawable() {
        }
    }

    /**
     * View IDs use type byte 0x08 (2131230817 is 0x7F080061). findViewById with one of these returns
     * null if the inflated layout does not contain that ID.
     */
    public static final class id {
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
        private id() {
        }
    }

    /**
     * Layout IDs use type byte 0x0B. They are passed to setContentView or to an inflater, which fails
     * if the ID is not in the packaged resources.
     */
    public static final class layout {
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
        private layout() {
        }
    }

    /**
     * The menu ID uses type byte 0x0E. This single entry is the bottom navigation menu.
     */
    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        /**
         * The private constructor blocks instantiation.
         */
        private menu() {
        }
    }

    /**
     * The mipmap IDs start at entry 0 of type 0x0F, so ic_launcher is 0x7F0F0000.
     */
    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        /**
         * The private constructor blocks instantiation.
         */
        private mipmap() {
        }
    }

    /**
     * Plural IDs must be read with getQuantityString, which picks the form from a count. Reading one
     * with getString does not apply the count.
     */
    public static final class plurals {
        public static int time_day = 2131689473;
        public static int time_hour = 2131689474;
        public static int time_second = 2131689475;

        /**
         * The private constructor blocks instantiation.
         */
        private plurals() {
        }
    }

    /**
     * Raw resource IDs are opened as streams through openRawResource. The four entries are
     * consecutive, running …010 to …013.
     */
    public static final class raw {
        public static int plana = 2131755010;
        public static int planb = 2131755011;
        public static int planc = 2131755012;
        public static int pland = 2131755013;

        /**
         * The private constructor blocks instantiation.
         */
        private raw() {
        }
    }

    /**
     * String IDs use type byte 0x13 (2131820571 is 0x7F13001B). Every text shown in the app is looked
     * up through one of these keys.
     */
    public static final class string {
        public static int action_change_line = 2131820571;
        /**
         * The first base URL of the backend, before /config/getsys sends the online domains.
         */
        public static int api_base_url = 2131820982;
        public static int line_page_title = 2131820983;
        public static int app_name = 2131820573;
        public static int auto_match_fastest_line = 2131820575;
        public static int buy_vip = 2131820582;
        public static int cancel = 2131820590;
        public static int check_input_email = 2131820594;
        public static int check_new_pwd = 2131820595;
        public static int check_old_pwd = 2131820596;
        public static int check_pwd_length = 2131820597;
        /**
         * check_username_4 and check_username_60 are separate messages. Which one is shown depends on
         * the caller's length check.
         */
        public static int check_username_4 = 2131820598;
        public static int check_username_60 = 2131820599;
        public static int close = 2131820601;
        /**
         * The Firebase and Google entries below are generated configuration strings read by those
         * libraries by name. Renaming or removing them breaks their startup.
         */
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820602;
        public static int com_google_firebase_crashlytics_version_control_info = 2131820603;
        public static int confirm = 2131820622;
        public static int confirm_changes = 2131820623;
        public static int confirm_delete = 2131820624;
        public static int confirm_new_pwd = 2131820625;
        public static int congratulate = 2131820626;
        public static int congratulate_share_tips = 2131820627;
        public static int connect_now = 2131820628;
        public static int connected = 2131820629;
        public static int connecting = 2131820630;
        public static int cube_website = 2131820631;
        public static int customer_service = 2131820632;
        /**
         * day and days are separate strings with no count-based selection. Plural-aware text uses
         * R$plurals.time_day instead.
         */
        public static int day = 2131820633;
        public static int days = 2131820634;
        public static int delete_account = 2131820635;
        public static int delete_account_msg = 2131820636;
        public static int delete_account_success = 2131820637;
        public static int delete_account_tips = 2131820638;
        public static int delete_account_warning = 2131820639;
        public static int dialog_free_end_confirm = 2131820640;
        public static int dialog_free_end_msg = 2131820641;
        public static int dialog_node_check_msg = 2131820642;
        public static int dialog_notification_permission_confirm = 2131820643;
        public static int dialog_notification_permission_msg = 2131820644;
        public static int dialog_register_reward_msg = 2131820645;
        public static int dialog_title = 2131820646;
        public static int dialog_try_vip = 2131820647;
        public static int dialog_try_vip_msg = 2131820648;
        public static int dialog_update = 2131820649;
        public static int dialog_vip_end_confirm = 2131820650;
        public static int dialog_vip_end_msg = 2131820651;
        public static int disconnected = 2131820652;
        public static int earn = 2131820653;
        public static int email_or_username = 2131820654;
        public static int emulator_detector = 2131820655;
        public static int end_time = 2131820656;
        public static int end_time_tips = 2131820657;
        public static int error_alipay = 2131820659;
        public static int error_connect = 2131820660;
        public static int error_delete_account = 2131820661;
        public static int error_get_line = 2131820662;
        public static int error_get_product = 2131820663;
        public static int error_line = 2131820665;
        public static int error_login = 2131820666;
        public static int error_network = 2131820667;
        public static int error_pay = 2131820668;
        public static int error_restart_app = 2131820669;
        public static int error_server = 2131820670;
        public static int error_share_image = 2131820671;
        public static int error_share_qr = 2131820672;
        public static int error_signup = 2131820673;
        public static int error_system_time = 2131820674;
        public static int error_update = 2131820675;
        public static int error_update_timeout = 2131820676;
        public static int error_vpn_permission_dialog_not_found = 2131820677;
        public static int error_weixin = 2131820678;
        public static int expires_in = 2131820679;
        public static int faq = 2131820683;
        public static int fast_mode = 2131820684;
        public static int free_line = 2131820685;
        /**
         * gcm_defaultSenderId, google_api_key, google_app_id and project_id must stay together,
         * because the Google services libraries read them as one set.
         */
        public static int gcm_defaultSenderId = 2131820686;
        public static int get_it_now = 2131820687;
        public static int global_mode = 2131820688;
        public static int go_adjust = 2131820689;
        public static int google_api_key = 2131820690;
        public static int google_app_id = 2131820691;
        public static int google_crash_reporting_api_key = 2131820692;
        public static int google_storage_bucket = 2131820693;
        public static int guest = 2131820694;
        public static int has_account = 2131820695;
        public static int hours = 2131820697;
        public static int input_login_pwd_tips = 2131820701;
        public static int invite_code_optional = 2131820702;
        public static int invite_code_tips = 2131820703;
        public static int line_connect_tips = 2131820705;
        public static int line_switch_tips = 2131820706;
        public static int loading = 2131820707;
        public static int login = 2131820708;
        public static int login_member = 2131820709;
        public static int login_or_signup = 2131820710;
        public static int login_pay_msg = 2131820711;
        public static int login_success = 2131820712;
        public static int logout = 2131820713;
        public static int logout_msg = 2131820714;
        public static int member = 2131820753;
        public static int my = 2131820816;
        public static int my_account = 2131820817;
        public static int nav_category_news = 2131820818;
        public static int nav_category_other = 2131820819;
        public static int nav_category_social = 2131820820;
        public static int nav_category_video = 2131820821;
        public static int nav_connect_and_open = 2131820822;
        public static int nav_disclaimer_footer = 2131820823;
        public static int nav_open = 2131820824;
        public static int nav_open_directly = 2131820825;
        public static int nav_select_route = 2131820826;
        public static int nav_vpn_connect_prompt = 2131820827;
        public static int new_account = 2131820828;
        public static int new_pwd = 2131820829;
        public static int no_account = 2131820830;
        public static int node_status_channel_description = 2131820831;
        public static int node_status_channel_name = 2131820832;
        public static int noted = 2131820833;
        public static int notification_action_stop = 2131820834;
        public static int notlogin = 2131820835;
        public static int ok = 2131820836;
        public static int paid = 2131820837;
        public static int pay = 2131820843;
        public static int pay_select_toast = 2131820844;
        public static int payment_confirm = 2131820845;
        public static int payment_failed = 2131820846;
        public static int payment_msg = 2131820847;
        public static int people_num = 2131820848;
        public static int press_again_to_exit = 2131820849;
        public static int product_vip_desc = 2131820850;
        public static int project_id = 2131820851;
        public static int purchase = 2131820852;
        public static int pwd = 2131820853;
        public static int pwd_forgot = 2131820854;
        public static int pwd_login = 2131820855;
        public static int pwd_modify = 2131820856;
        public static int pwd_modify_fail = 2131820857;
        public static int pwd_modify_success = 2131820858;
        public static int register_now = 2131820859;
        public static int regular_price = 2131820860;
        public static int relogin = 2131820861;
        public static int resend = 2131820862;
        public static int searching_best_node = 2131820865;
        public static int select_route = 2131820868;
        public static int senior_member = 2131820869;
        public static int set_pwd = 2131820870;
        public static int share = 2131820871;
        public static int share_app = 2131820872;
        public static int share_by_link = 2131820873;
        public static int share_by_qrcode = 2131820874;
        public static int share_code = 2131820875;
        public static int share_link_msg = 2131820876;
        public static int share_now = 2131820877;
        public static int share_rewards = 2131820878;
        public static int share_rule = 2131820879;
        public static int share_success = 2131820880;
        public static int share_tips = 2131820881;
        /**
         * show_seconds is a plain string. Count-based seconds text comes from R$plurals.time_second.
         */
        public static int show_seconds = 2131820882;
        public static int signup = 2131820885;
        public static int signup_sub_title = 2131820886;
        public static int signup_success = 2131820887;
        public static int smart_mode = 2131820888;
        public static int submit = 2131820890;
        public static int switch_contents = 2131820891;
        public static int switch_title = 2131820892;
        public static int system_notice = 2131820893;
        /**
         * The tag_ entries are short labels, numbered in name order, from tag_authoritative through
         * tag_web_search.
         */
        public static int tag_authoritative = 2131820894;
        public static int tag_breaking_news = 2131820895;
        public static int tag_communities = 2131820896;
        public static int tag_crypto_trading = 2131820897;
        public static int tag_discourse = 2131820898;
        public static int tag_discussions = 2131820899;
        public static int tag_encyclopedia = 2131820900;
        public static int tag_exchange = 2131820901;
        public static int tag_fandom_culture = 2131820902;
        public static int tag_feed = 2131820903;
        public static int tag_gaming_first = 2131820904;
        public static int tag_global_news = 2131820905;
        public static int tag_groups = 2131820906;
        public static int tag_influencers = 2131820907;
        public static int tag_investigations = 2131820908;
        public static int tag_live_streaming = 2131820909;
        public static int tag_longform = 2131820910;
        public static int tag_microblogging = 2131820911;
        public static int tag_movie = 2131820912;
        public static int tag_music_streaming = 2131820913;
        public static int tag_news = 2131820914;
        public static int tag_open_source = 2131820915;
        public static int tag_opinion = 2131820916;
        public static int tag_original_series = 2131820917;
        public static int tag_podcasts = 2131820918;
        public static int tag_qa = 2131820919;
        public static int tag_quality_journalism = 2131820920;
        public static int tag_realtime = 2131820921;
        public static int tag_realtime_chat = 2131820922;
        public static int tag_reels = 2131820923;
        public static int tag_search = 2131820924;
        public static int tag_shortform = 2131820925;
        public static int tag_social_graph = 2131820926;
        public static int tag_trending = 2131820927;
        public static int tag_trends = 2131820928;
        public static int tag_video = 2131820929;
        public static int tag_visual = 2131820930;
        public static int tag_web3 = 2131820931;
        public static int tag_web_search = 2131820932;
        public static int title_home = 2131820933;
        public static int title_nav = 2131820934;
        public static int title_profile = 2131820935;
        public static int title_share = 2131820936;
        public static int toast_network_unavailable = 2131820937;
        public static int toast_open_browser_failed = 2131820938;
        public static int toast_permission_denied = 2131820939;
        public static int toast_register_reward_tips = 2131820940;
        public static int toast_services_failure = 2131820941;
        public static int toast_services_start = 2131820942;
        public static int toast_services_stop = 2131820943;
        public static int toast_services_success = 2131820944;
        public static int toggle_password_visibility = 2131820945;
        public static int try_now = 2131820946;
        public static int try_vip = 2131820947;
        public static int try_vip_expired = 2131820948;
        public static int unknown_error = 2131820949;
        public static int unpaid = 2131820950;
        public static int update = 2131820951;
        public static int upgrade_now = 2131820952;
        public static int upgrade_vip = 2131820953;
        public static int use_delay = 2131820954;
        public static int use_now = 2131820955;
        public static int user_kicked = 2131820956;
        public static int version_name = 2131820957;
        public static int vip_desc = 2131820958;
        public static int vip_end_time = 2131820959;
        public static int vip_expired = 2131820960;
        public static int vip_type_default = 2131820961;
        public static int vip_type_monthly = 2131820962;
        public static int vip_type_quarterly = 2131820963;
        public static int vip_type_weekly = 2131820964;
        public static int vip_type_yearly = 2131820965;
        /**
         * There is one website_ string for each nav_icon_ drawable in R$drawable. Adding a site means
         * adding both.
         */
        public static int website_bbc = 2131820966;
        public static int website_binance = 2131820967;
        public static int website_facebook = 2131820968;
        public static int website_github = 2131820969;
        public static int website_google = 2131820970;
        public static int website_instagram = 2131820971;
        public static int website_netflix = 2131820972;
        public static int website_nytimes = 2131820973;
        public static int website_reddit = 2131820974;
        public static int website_spotify = 2131820975;
        public static int website_tiktok = 2131820976;
        public static int website_tumblr = 2131820977;
        public static int website_twitch = 2131820978;
        public static int website_twitter = 2131820979;
        public static int website_wikipedia = 2131820980;
        public static int website_youtube = 2131820981;

        /**
         * The private constructor blocks instantiation.
         */
        private string() {
        }
    }

    /**
     * Style IDs use type byte 0x14. Theme_CyberCube and Theme_PelbeLia are separate themes with separate
     * IDs.
     */
    public static final class style {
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
        private style() {
        }
    }

    public static final class styleable {
        /**
         * These indices point into FullscreenAttrs below. Index 0 is the background color and index 1
         * is the text color, so the array order must not change.
         */
        public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static int FullscreenAttrs_fullscreenTextColor = 1;
        /**
         * The array holds the same IDs as R$attr.fullscreenBackgroundColor and
         * R$attr.fullscreenTextColor, in index order.
         */
        public static int[] FullscreenAttrs = {2130772494, 2130772495};

        /**
         * The private constructor blocks instantiation.
         */
        private styleable() {
        }
    }

    /**
     * XML resource IDs use type byte 0x15. There is no entry …154 here, so the IDs are not contiguous.
     */
    public static final class xml {
        public static int data_extraction_rules = 2132017152;
        public static int file_paths = 2132017153;
        public static int network_security_config = 2132017155;

        /**
         * The private constructor blocks instantiation.
         */
        private xml() {
        }
    }
}
