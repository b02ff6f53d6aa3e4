package com.pelbelia.pelbelia;

/**
 * Drawable IDs use type byte 0x07. Entries are numbered in name order, so neighbouring names get
 * neighbouring IDs. For example, flag_601 is 2131165364 and flag_602 is 2131165365.
 */
public final class R$drawable {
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
    private R$drawable() {
    }
}
