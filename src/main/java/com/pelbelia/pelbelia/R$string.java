package com.pelbelia.pelbelia;

/**
 * String IDs use type byte 0x13 (2131820571 is 0x7F13001B). Every text shown in the app is looked
 * up through one of these keys.
 */
public final class R$string {
    public static int action_change_line = 2131820571;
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
    private R$string() {
    }
}
