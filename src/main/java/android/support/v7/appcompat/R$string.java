/*
 * Maps each string resource name to the int id that Android lookups such as Context.getString and
 * Resources.getString take, so callers name a checked constant instead of a bare number. Nothing
 * here runs or changes: every member is a public static final int that callers only read. Each
 * value follows the Android resource id layout, with 0x7f as the package byte, 0x06 as the type
 * byte shared by every field in the list, and a 16-bit entry index in the low half. Fields are
 * sorted by name, not by value, so the entry indices jump about as the list is read, and related
 * names often sit far apart in value.
 */
package android.support.v7.appcompat;

/**
 * Declared final with no explicit constructor, so it cannot be subclassed but still gets Java's
 * implicit public no-argument constructor; an instance would hold no state, since every field is
 * static. Each field is a static final int set from a constant expression, which makes it a
 * constant variable in Java: other classes copy the number into their own code when they are
 * compiled. Changing a value here therefore has no effect on a caller until that caller is
 * recompiled too. Passing one of these ids to a Resources object that has no such entry makes
 * getString throw Resources.NotFoundException.
 */
public final class R$string {
	/**
	 * Upper-case names sort ahead of every lower-case name because the list follows character code
	 * order, which is why the three LAUCHER fields and Power_program_antocleanning come first. The
	 * digit 2 sorts before the underscore, so LAUCHER2_URL precedes LAUCHER_INTENT. In value the
	 * three are adjacent: LAUCHER_URL is entry 0x3f4 (1012), LAUCHER2_URL 0x3f5 (1013) and
	 * LAUCHER_INTENT 0x3f6 (1014). As a full decimal int, LAUCHER2_URL is 0x7f060000 = 2131099648
	 * plus 1013, giving 2131100661, which is the form a logged id takes.
	 */
	public static final int LAUCHER2_URL = 0x7f0603f5;
	public static final int LAUCHER_INTENT = 0x7f0603f6;
	public static final int LAUCHER_URL = 0x7f0603f4;
	/**
	 * Entry 0xbc (188), far from the LAUCHER fields just above it, which shows that a field's
	 * place in this list says nothing about its value. Code must name the field it wants and never
	 * reach a string by adding an offset to a neighbour's id.
	 */
	public static final int Power_program_antocleanning = 0x7f0600bc;
	/**
	 * The 17 abc_ fields fill entries 0x33 to 0x43 (51 to 67) with no gaps, and
	 * status_bar_notification_info_overflow takes the next entry, 0x44 (68). Within that block
	 * name order and value order differ: abc_action_bar_home_description_format is 0x40 yet sorts
	 * between 0x33 and 0x34 by name, and abc_search_hint (0x42) sorts ahead of
	 * abc_searchview_description_clear (0x39) because the underscore follows the letters it is
	 * compared with only after the shared prefix ends.
	 */
	public static final int abc_action_bar_home_description = 0x7f060033;
	public static final int abc_action_bar_home_description_format = 0x7f060040;
	public static final int abc_action_bar_home_subtitle_description_format = 0x7f060041;
	public static final int abc_action_bar_up_description = 0x7f060034;
	public static final int abc_action_menu_overflow_description = 0x7f060035;
	public static final int abc_action_mode_done = 0x7f060036;
	public static final int abc_activity_chooser_view_see_all = 0x7f060037;
	public static final int abc_activitychooserview_choose_application = 0x7f060038;
	public static final int abc_search_hint = 0x7f060042;
	public static final int abc_searchview_description_clear = 0x7f060039;
	public static final int abc_searchview_description_query = 0x7f06003a;
	public static final int abc_searchview_description_search = 0x7f06003b;
	public static final int abc_searchview_description_submit = 0x7f06003c;
	public static final int abc_searchview_description_voice = 0x7f06003d;
	public static final int abc_shareactionprovider_share_with = 0x7f06003e;
	public static final int abc_shareactionprovider_share_with_application = 0x7f06003f;
	public static final int abc_toolbar_collapse_description = 0x7f060043;
	/**
	 * about_license_text (0x52) sorts ahead of about_text (0x51) because '_l' comes before '_t',
	 * so the larger value is listed first; license_title sits at 0x50, just below both, under a
	 * different prefix.
	 */
	public static final int about_license_text = 0x7f060052;
	public static final int about_text = 0x7f060051;
	public static final int accept_whitelist_linkman_str = 0x7f0600f8;
	public static final int accept_whitelist_str = 0x7f0600f7;
	public static final int account = 0x7f0602af;
	public static final int account_guard_name = 0x7f0600d6;
	public static final int account_hint = 0x7f0602ac;
	/**
	 * Entry 1, right after app_name at entry 0 and before hello_world at entry 2. The lowest
	 * indices, 0 to 0x0a, go to unrelated names such as scan_tip (3), scan_retry (4), scan_title
	 * (5), sd_pic (6), sacn_dialog_title (7), scan_url (8), cancle (9) and sure (0x0a), so a new
	 * string's slot cannot be guessed from nearby names.
	 */
	public static final int action_settings = 0x7f060001;
	/**
	 * title1 and title2 are entries 0x88 and 0x89, directly before the permission_read_ block that
	 * starts at 0x8a, while activedefense_permission_reject, which shares the prefix, is 0x26b
	 * (619). A shared prefix does not mean adjacent values.
	 */
	public static final int activedefense_permission_ad_log_title1 = 0x7f060088;
	public static final int activedefense_permission_ad_log_title2 = 0x7f060089;
	public static final int activedefense_permission_reject = 0x7f06026b;
	public static final int add = 0x7f06027f;
	public static final int add_emergency_txt = 0x7f0603d1;
	public static final int add_from_calllog_str = 0x7f06026e;
	/**
	 * add_from_contacts_str, add_from_sms_str, add_from_calllog_str and add_hand_str run 0x26c to
	 * 0x26f in that value order, which differs from name order where calllog sorts first.
	 * add_hand_str_update is a separate entry at 0x2b8, so moving a caller from one to the other
	 * changes which entry is looked up.
	 */
	public static final int add_from_contacts_str = 0x7f06026c;
	public static final int add_from_sms_str = 0x7f06026d;
	public static final int add_hand_str = 0x7f06026f;
	public static final int add_hand_str_update = 0x7f0602b8;
	public static final int add_ip = 0x7f0601fc;
	public static final int add_ip_phone = 0x7f0601dc;
	public static final int add_protect_privacy = 0x7f06029c;
	public static final int add_strust_simcard_title = 0x7f060250;
	/**
	 * akey_boot_speed (0x385) and akey_boot_speed_set_finished (0x79) share a prefix yet lie 780
	 * entries apart, the longer name holding the much smaller index.
	 */
	public static final int akey_boot_speed = 0x7f060385;
	public static final int akey_boot_speed_set_finished = 0x7f060079;
	public static final int alarmclock_standby = 0x7f0600b6;
	public static final int all = 0x7f060018;
	public static final int all_file_txt = 0x7f060172;
	public static final int all_select_str = 0x7f060393;
	public static final int allow_text = 0x7f060119;
	public static final int anti_all_opened = 0x7f06023e;
	public static final int anti_close_all = 0x7f060240;
	public static final int anti_findback_phone = 0x7f06024b;
	public static final int anti_modify_add_sim = 0x7f0603d8;
	public static final int anti_modify_card_button = 0x7f0603cf;
	public static final int anti_modify_edit_sim = 0x7f0603db;
	public static final int anti_modify_pwd_button = 0x7f060235;
	public static final int anti_modify_pwd_text1 = 0x7f060232;
	public static final int anti_modify_pwd_text2 = 0x7f060233;
	public static final int anti_modify_pwd_text3 = 0x7f060234;
	public static final int anti_open = 0x7f060248;
	public static final int anti_open_all = 0x7f06023f;
	public static final int anti_open_count = 0x7f06024c;
	public static final int anti_suggest = 0x7f060249;
	/**
	 * anti_theft_assist_tet9 (0x3c9) and anti_theft_assist_text9 (0x3c4) are two separate fields
	 * with different values; each caller gets exactly the id it names. Because 'tet' sorts before
	 * 'tex', tet9 is listed ahead of every text field.
	 */
	public static final int anti_theft_assist_tet9 = 0x7f0603c9;
	/**
	 * Number suffixes sort as characters, not as numbers, so text1, text10, text12, text18 and
	 * text2 appear in that order. By value, text1 to text7 with their two hints and text9 fill
	 * 0x3bb to 0x3c4, then text10 is 0x3c5, text50 0x3c6 and text18 0x3c7, while text12 is 0x32b
	 * and text8 0x25f, far from the rest of the series.
	 */
	public static final int anti_theft_assist_text1 = 0x7f0603bb;
	public static final int anti_theft_assist_text10 = 0x7f0603c5;
	public static final int anti_theft_assist_text12 = 0x7f06032b;
	public static final int anti_theft_assist_text18 = 0x7f0603c7;
	public static final int anti_theft_assist_text2 = 0x7f0603bc;
	public static final int anti_theft_assist_text3 = 0x7f0603bd;
	public static final int anti_theft_assist_text4 = 0x7f0603be;
	public static final int anti_theft_assist_text5 = 0x7f0603bf;
	public static final int anti_theft_assist_text50 = 0x7f0603c6;
	/**
	 * Each _hint field here takes the entry right after its base: text5 is 0x3bf with text5_hint
	 * 0x3c0, and text6 is 0x3c1 with text6_hint 0x3c2. The same one-step pairing shows for
	 * anti_theft_setup_card_text5 and for backup_reg_text2 and text3, but not for the trust card
	 * dialog fields further down, so a hint id must always be read from its own field, never
	 * computed by adding one.
	 */
	public static final int anti_theft_assist_text5_hint = 0x7f0603c0;
	public static final int anti_theft_assist_text6 = 0x7f0603c1;
	public static final int anti_theft_assist_text6_hint = 0x7f0603c2;
	public static final int anti_theft_assist_text7 = 0x7f0603c3;
	public static final int anti_theft_assist_text8 = 0x7f06025f;
	public static final int anti_theft_assist_text9 = 0x7f0603c4;
	public static final int anti_theft_assistant = 0x7f060241;
	/**
	 * The command text fields fill 0x253 to 0x25e together with assistant_backup, assistant_clear
	 * and assistant_location at 0x257 to 0x259: text10 0x253, text14 0x254, text13 0x255, text8
	 * 0x256, text5 0x25a, text4 0x25b, text6 0x25c, text7 0x25d, text3 0x25e. text12 and text121
	 * instead sit at 0x3ca and 0x3cb; text121 is its own entry, adjacent in value to text12 but
	 * unrelated to it in any lookup.
	 */
	public static final int anti_theft_command_text10 = 0x7f060253;
	public static final int anti_theft_command_text12 = 0x7f0603ca;
	public static final int anti_theft_command_text121 = 0x7f0603cb;
	public static final int anti_theft_command_text13 = 0x7f060255;
	public static final int anti_theft_command_text14 = 0x7f060254;
	public static final int anti_theft_command_text3 = 0x7f06025e;
	public static final int anti_theft_command_text4 = 0x7f06025b;
	public static final int anti_theft_command_text5 = 0x7f06025a;
	public static final int anti_theft_command_text6 = 0x7f06025c;
	public static final int anti_theft_command_text7 = 0x7f06025d;
	public static final int anti_theft_command_text8 = 0x7f060256;
	/**
	 * filter_text9 is 0x326, the lowest of the five, and text3, text6, text7 and text8 follow at
	 * 0x327 to 0x32a, directly before anti_theft_assist_text12 at 0x32b and
	 * anti_theft_setup_card_text4 at 0x32c.
	 */
	public static final int anti_theft_filter_text3 = 0x7f060327;
	public static final int anti_theft_filter_text6 = 0x7f060328;
	public static final int anti_theft_filter_text7 = 0x7f060329;
	public static final int anti_theft_filter_text8 = 0x7f06032a;
	public static final int anti_theft_filter_text9 = 0x7f060326;
	public static final int anti_theft_forget_pwd_title = 0x7f0603b6;
	public static final int anti_theft_login_pwd_incorrect = 0x7f0603b5;
	/**
	 * The three login texts take 0x3b2 to 0x3b4 in suffix order, followed by
	 * anti_theft_login_pwd_incorrect (0x3b5), anti_theft_forget_pwd_title (0x3b6),
	 * anti_theft_menu1 (0x3b7) and the settings texts 1 to 3 (0x3b8 to 0x3ba); the setup query
	 * texts 2 to 4 just before them hold 0x3af to 0x3b1.
	 */
	public static final int anti_theft_login_text1 = 0x7f0603b2;
	public static final int anti_theft_login_text2 = 0x7f0603b3;
	public static final int anti_theft_login_text3 = 0x7f0603b4;
	public static final int anti_theft_menu1 = 0x7f0603b7;
	public static final int anti_theft_name = 0x7f0603e0;
	public static final int anti_theft_phone_number = 0x7f0603df;
	public static final int anti_theft_phone_number_hint = 0x7f0603e1;
	public static final int anti_theft_settings_text1 = 0x7f0603b8;
	public static final int anti_theft_settings_text2 = 0x7f0603b9;
	public static final int anti_theft_settings_text3 = 0x7f0603ba;
	public static final int anti_theft_setup_card_text2 = 0x7f0603cc;
	public static final int anti_theft_setup_card_text4 = 0x7f06032c;
	public static final int anti_theft_setup_card_text5 = 0x7f0603cd;
	public static final int anti_theft_setup_card_text5_hint = 0x7f0603ce;
	public static final int anti_theft_setup_query_text2 = 0x7f0603af;
	public static final int anti_theft_setup_query_text3 = 0x7f0603b0;
	public static final int anti_theft_setup_query_text4 = 0x7f0603b1;
	/**
	 * Unlike the hint pairs above, text1 is 0x3d5 but text1_hint is 0x3d7 and text1_error 0x3d9,
	 * with text2 at 0x3d6 and anti_modify_add_sim at 0x3d8 in between; text2_error is 0x3da and
	 * text5 is the lowest at 0x3d4. Ids for a base, its hint and its error must each be taken from
	 * their own field.
	 */
	public static final int anti_theft_setup_trustcard_dialog_text1 = 0x7f0603d5;
	public static final int anti_theft_setup_trustcard_dialog_text1_error = 0x7f0603d9;
	public static final int anti_theft_setup_trustcard_dialog_text1_hint = 0x7f0603d7;
	public static final int anti_theft_setup_trustcard_dialog_text2 = 0x7f0603d6;
	public static final int anti_theft_setup_trustcard_dialog_text2_error = 0x7f0603da;
	public static final int anti_theft_setup_trustcard_dialog_text5 = 0x7f0603d4;
	public static final int anti_theft_title = 0x7f0603c8;
	public static final int anti_unopen = 0x7f06024a;
	public static final int anti_unsafe = 0x7f060246;
	public static final int antivirus_all_auto_update_str = 0x7f0602f2;
	public static final int antivirus_all_scan_str = 0x7f0602f7;
	public static final int antivirus_auto_deal_str = 0x7f0602f9;
	public static final int antivirus_deal_type_str = 0x7f0602f8;
	public static final int antivirus_face_title_str = 0x7f0602c9;
	public static final int antivirus_fast_scan_str = 0x7f0602f6;
	public static final int antivirus_hand_deal_str = 0x7f0602fa;
	public static final int antivirus_hand_update_str = 0x7f0602f4;
	public static final int antivirus_log_prompt = 0x7f0602d4;
	public static final int antivirus_prompt_str = 0x7f0602c7;
	public static final int antivirus_qurantent_str = 0x7f0602fc;
	public static final int antivirus_scan_again_str = 0x7f0602ce;
	/**
	 * By value the scan mode texts are antivirus_scan_manually_app 0x2c6, antivirus_scan_auto_app
	 * 0x2cb, antivirus_scan_manually_all 0x2cc and antivirus_scan_auto_all 0x2cd, so the app and
	 * all variants of one mode are not neighbours. antivirus_scan_again_str, antivirus_scan_stop
	 * and antivirus_scan_current_number follow at 0x2ce to 0x2d0.
	 */
	public static final int antivirus_scan_auto_all = 0x7f0602cd;
	public static final int antivirus_scan_auto_app = 0x7f0602cb;
	public static final int antivirus_scan_current_number = 0x7f0602d0;
	public static final int antivirus_scan_log_str = 0x7f0602fb;
	public static final int antivirus_scan_manually_all = 0x7f0602cc;
	public static final int antivirus_scan_manually_app = 0x7f0602c6;
	public static final int antivirus_scan_stop = 0x7f0602cf;
	public static final int antivirus_scan_str = 0x7f0601b8;
	public static final int antivirus_setting_title = 0x7f0602fd;
	public static final int antivirus_type_str = 0x7f0602f5;
	public static final int antivirus_virus_update_type = 0x7f0602f1;
	public static final int antivirus_wifi_update_str = 0x7f0602f3;
	public static final int anva_title = 0x7f06004f;
	public static final int apk_version = 0x7f060048;
	public static final int app_about = 0x7f060363;
	public static final int app_anti_lost = 0x7f06033f;
	public static final int app_backup_assistant = 0x7f060340;
	public static final int app_battery_assistant = 0x7f06033e;
	public static final int app_call_vibrate = 0x7f06035d;
	public static final int app_check_vition = 0x7f060360;
	public static final int app_code_scan = 0x7f060343;
	public static final int app_feedback = 0x7f060365;
	public static final int app_file_manage = 0x7f060171;
	public static final int app_force_stop = 0x7f06035f;
	public static final int app_help = 0x7f060364;
	public static final int app_join_cloud = 0x7f06004e;
	public static final int app_lock = 0x7f060286;
	public static final int app_lock_settings = 0x7f0602a6;
	public static final int app_lock_successful = 0x7f0602a5;
	/**
	 * Entry 0 of the string type, so the full int equals 0x7f060000, or 2131099648. It is a valid,
	 * non-zero id, unlike the 0 that Resources.getIdentifier returns when a name is not found, so
	 * a check for a failed lookup by comparing with 0 will not mistake this field for a miss.
	 */
	public static final int app_name = 0x7f060000;
	public static final int app_net_counter = 0x7f06033d;
	public static final int app_only_destop = 0x7f06035c;
	public static final int app_optimizer = 0x7f060339;
	public static final int app_permission_watcher = 0x7f060341;
	public static final int app_phone_charges = 0x7f0601d0;
	public static final int app_phone_tools = 0x7f0601d9;
	public static final int app_purse_guard = 0x7f060342;
	public static final int app_qq_group = 0x7f060361;
	public static final int app_qq_group_num = 0x7f060362;
	public static final int app_scrambler = 0x7f06035e;
	public static final int app_security_protected = 0x7f06033c;
	public static final int app_spam_filter = 0x7f06033b;
	public static final int app_statusbar = 0x7f06035a;
	public static final int app_statusicon = 0x7f06035b;
	public static final int app_ticket_assistant = 0x7f060344;
	public static final int app_virus_scan = 0x7f06033a;
	public static final int application = 0x7f060275;
	public static final int area_info = 0x7f0601e6;
	public static final int area_unknown = 0x7f0601f8;
	public static final int assistant_backup = 0x7f060257;
	public static final int assistant_clear = 0x7f060258;
	public static final int assistant_location = 0x7f060259;
	public static final int attribution_inquiry = 0x7f0601da;
	public static final int attribution_show = 0x7f0601dd;
	public static final int audio = 0x7f060281;
	public static final int auto_blacklist_content_str = 0x7f060107;
	public static final int auto_blacklist_str = 0x7f060108;
	public static final int auto_dial_17951 = 0x7f0601e1;
	public static final int auto_garbage_sms_intercept_content_str = 0x7f06010b;
	public static final int auto_garbage_sms_intercept_prompt_str = 0x7f06010a;
	public static final int auto_handsfree = 0x7f0601c0;
	public static final int back = 0x7f060182;
	public static final int backup_error = 0x7f060214;
	public static final int backup_error_other = 0x7f06021d;
	public static final int backup_error_phone_num = 0x7f06021f;
	public static final int backup_error_register_repeat = 0x7f060222;
	public static final int backup_error_user_invalid = 0x7f06022f;
	public static final int backup_error_wrong_email = 0x7f060230;
	public static final int backup_error_wrong_password = 0x7f06021e;
	public static final int backup_find_pwd_text2 = 0x7f06022d;
	public static final int backup_func_title = 0x7f06023b;
	public static final int backup_items = 0x7f06020d;
	public static final int backup_last_time = 0x7f060202;
	public static final int backup_login_text2 = 0x7f06029a;
	public static final int backup_login_text5 = 0x7f060231;
	public static final int backup_login_text51 = 0x7f06021a;
	public static final int backup_login_text52 = 0x7f06021b;
	public static final int backup_login_text6 = 0x7f06022e;
	public static final int backup_modify_pwd_text11 = 0x7f060236;
	public static final int backup_never = 0x7f060203;
	public static final int backup_now = 0x7f060213;
	public static final int backup_ok = 0x7f060205;
	public static final int backup_over_months = 0x7f06023c;
	public static final int backup_reg_text1 = 0x7f06022c;
	public static final int backup_reg_text11 = 0x7f060221;
	public static final int backup_reg_text12 = 0x7f06022b;
	public static final int backup_reg_text15 = 0x7f06022a;
	public static final int backup_reg_text17 = 0x7f060225;
	public static final int backup_reg_text18 = 0x7f060224;
	public static final int backup_reg_text19 = 0x7f060220;
	public static final int backup_reg_text2 = 0x7f060226;
	public static final int backup_reg_text2_hint = 0x7f060227;
	public static final int backup_reg_text3 = 0x7f060228;
	public static final int backup_reg_text3_hint = 0x7f060229;
	/**
	 * backup_reg_text5 (0x219), text6 (0x21c) and text19 (0x220) start a spread-out series that
	 * continues with text11 (0x221), text18 (0x224), text17 (0x225), text2 and its hint (0x226,
	 * 0x227), text3 and its hint (0x228, 0x229), text15 (0x22a), text12 (0x22b) and text1 (0x22c).
	 * Suffix numbers match neither the name order nor the value order.
	 */
	public static final int backup_reg_text5 = 0x7f060219;
	public static final int backup_reg_text6 = 0x7f06021c;
	public static final int backup_select_type = 0x7f0603a5;
	public static final int backup_suggest = 0x7f060204;
	public static final int backup_type = 0x7f060210;
	public static final int backup_type_add = 0x7f060209;
	public static final int backup_type_add_detail = 0x7f06020b;
	public static final int backup_type_recover = 0x7f06020a;
	public static final int backup_type_recover_detail = 0x7f06020c;
	public static final int backuping = 0x7f060215;
	public static final int bad_pwd = 0x7f060238;
	public static final int bank_app_guard_name = 0x7f0600d4;
	public static final int bank_message_remind = 0x7f0601de;
	public static final int bank_scan_dialog_name = 0x7f0600d8;
	public static final int bank_scan_dialog_title = 0x7f0600d2;
	public static final int bank_scan_dialog_version = 0x7f0600d9;
	public static final int banking_scan_app_security_child = 0x7f0600db;
	public static final int banking_scan_app_security_parent = 0x7f0600da;
	public static final int banking_scan_net_security_child = 0x7f0600df;
	public static final int banking_scan_net_security_parent = 0x7f0600de;
	public static final int banking_scan_sys_security_child = 0x7f0600dd;
	public static final int banking_scan_sys_security_parent = 0x7f0600dc;
	public static final int battery_assistant_switch_item = 0x7f0600d0;
	public static final int battery_charge_notify_txt = 0x7f0600ba;
	public static final int battery_charging = 0x7f0600ae;
	public static final int battery_format = 0x7f0600b0;
	/**
	 * battery_minute (0xc1) and home_battery_minute (0xc0) are separate entries, with
	 * home_battery_time at 0xbf just before them; battery_status_charging_notify follows at 0xc2,
	 * while battery_status_full_notify sits far away at 0x30c among the other _notify fields.
	 */
	public static final int battery_minute = 0x7f0600c1;
	public static final int battery_mode = 0x7f0600cf;
	public static final int battery_other_setting = 0x7f0600ce;
	public static final int battery_remind = 0x7f0600b4;
	public static final int battery_show_volume_txt = 0x7f0600bb;
	public static final int battery_status_charging_notify = 0x7f0600c2;
	public static final int battery_status_full_notify = 0x7f06030c;
	public static final int battery_switch_item_close = 0x7f0600b1;
	public static final int battery_switch_item_close_prompt = 0x7f0600b2;
	public static final int battery_usage_level_txt = 0x7f0600b3;
	public static final int belongs_contacts_unknow = 0x7f060313;
	public static final int bluetooth = 0x7f0600cc;
	public static final int boot_can_clean = 0x7f060358;
	public static final int boot_speed_str = 0x7f060164;
	public static final int btn_call = 0x7f060025;
	public static final int busy_ring_str = 0x7f060102;
	public static final int button_finish = 0x7f060216;
	public static final int call = 0x7f06001a;
	public static final int call_harassment_notify = 0x7f060310;
	public static final int call_harassment_unknow_name = 0x7f0600f4;
	public static final int call_log = 0x7f060208;
	public static final int call_log_unknow_name = 0x7f0603dc;
	/**
	 * The ten camera_ fields fill entries 0x0b to 0x14 (11 to 20) without gaps, in the value order
	 * water, more, day, hour, day_hour, address, tep, pm, txt, ni, which is not their name order.
	 * tiaozheng takes the next entry, 0x15.
	 */
	public static final int camera_address = 0x7f060010;
	public static final int camera_day = 0x7f06000d;
	public static final int camera_day_hour = 0x7f06000f;
	public static final int camera_hour = 0x7f06000e;
	public static final int camera_more = 0x7f06000c;
	public static final int camera_ni = 0x7f060014;
	public static final int camera_pm = 0x7f060012;
	public static final int camera_tep = 0x7f060011;
	public static final int camera_txt = 0x7f060013;
	public static final int camera_water = 0x7f06000b;
	/**
	 * can_clean_up_junk at 0x34b and can_clean_up_junk_unit at 0x352 are seven entries apart, as
	 * are can_end_process (0x34a and 0x351), to_clean_up_memory (0x349 and 0x350),
	 * to_clean_upcache (0x34c and 0x353) and virus_scan_items (0x34d and 0x354). That spacing
	 * belongs only to the current values; a unit id must be read from its own field.
	 */
	public static final int can_clean_up_junk = 0x7f06034b;
	public static final int can_clean_up_junk_unit = 0x7f060352;
	public static final int can_connected_app = 0x7f06012f;
	public static final int can_end_process = 0x7f06034a;
	public static final int can_end_process_unit = 0x7f060351;
	/**
	 * cancel (0x57, 87) and cancle (0x09, 9) are two distinct fields pointing at different
	 * entries, and ok (0x56), sure (0x0a), yes (0x18d) and dialog_ok_str (0x61) are all separate
	 * too. Which string a screen shows depends only on the field its code names, so swapping one
	 * of these for another changes the entry looked up even where the texts match.
	 */
	public static final int cancel = 0x7f060057;
	public static final int cancle = 0x7f060009;
	public static final int cancle_chooseall = 0x7f06019f;
	public static final int cannotunzip = 0x7f0601ab;
	public static final int change_card_notify = 0x7f06024e;
	public static final int change_card_setting = 0x7f06024f;
	public static final int change_gesture_pwd = 0x7f06028d;
	public static final int change_rising_pwd = 0x7f06029e;
	public static final int charge_steel_scan_text = 0x7f0601cd;
	public static final int child_feel = 0x7f060022;
	public static final int choose_ip_attribution = 0x7f0601e9;
	public static final int choose_ip_except = 0x7f0601ea;
	public static final int clean_str = 0x7f060161;
	public static final int clean_up_junk = 0x7f060347;
	public static final int clean_up_memory = 0x7f060345;
	public static final int clean_upcache = 0x7f060348;
	public static final int clear_application_list = 0x7f0600ad;
	public static final int click_confirm = 0x7f06002c;
	public static final int close = 0x7f060054;
	public static final int cloudy_backup = 0x7f0601fe;
	public static final int cloudy_backup_finish_error = 0x7f0603a6;
	public static final int cloudy_backup_title = 0x7f060212;
	public static final int cloudy_recover = 0x7f060200;
	public static final int cloudy_restore_finish = 0x7f0603ac;
	public static final int cloudy_restore_finish_error = 0x7f0603a9;
	public static final int cloudy_restore_finish_error_nn = 0x7f0603aa;
	public static final int cloudy_restore_title = 0x7f0603a8;
	public static final int cnews = 0x7f060019;
	public static final int code_menu_common_code_query = 0x7f0601e7;
	public static final int combine_charge_query_txt = 0x7f0601cf;
	public static final int common_description = 0x7f0602b3;
	public static final int common_number_inquiry = 0x7f0601db;
	public static final int comname = 0x7f060026;
	public static final int company_name = 0x7f06004a;
	public static final int compress = 0x7f0601b3;
	public static final int compress_file_prompt = 0x7f06018b;
	public static final int contact = 0x7f060206;
	public static final int contacts_calllog_sms_import_empty = 0x7f060399;
	public static final int control = 0x7f060016;
	public static final int copy = 0x7f060180;
	public static final int copy_qq_toast = 0x7f060367;
	public static final int correct_setting = 0x7f060132;
	public static final int correction = 0x7f06013e;
	/**
	 * system_hole_str, crockhorse_str, evil_software_str, danger_software_str, pay_risk_str and
	 * steal_risk_str hold 0x2d5 to 0x2da in that value order. The _detail fields payment, privacy,
	 * remote, spread, expense, system, fraud and rogue continue from 0x2db to 0x2e2, so the two
	 * groups form one run of fourteen entries scattered across the alphabet.
	 */
	public static final int crockhorse_str = 0x7f0602d6;
	public static final int danger_software_str = 0x7f0602d8;
	public static final int data_backup = 0x7f060244;
	public static final int data_delete = 0x7f060245;
	public static final int decompress = 0x7f0601b4;
	/**
	 * default_banlance_day (0x138) and flow_balance_day (0x136) differ in both spelling and value,
	 * with flow_business at 0x135 and mobile at 0x137; a caller gets the entry of exactly the name
	 * it writes.
	 */
	public static final int default_banlance_day = 0x7f060138;
	public static final int defense_close = 0x7f060081;
	public static final int defense_monitor_private = 0x7f06007f;
	public static final int defense_prompt_content = 0x7f060083;
	public static final int defense_prompt_title = 0x7f060080;
	public static final int defense_suggeset_set_power = 0x7f06007e;
	public static final int defense_suggest_open = 0x7f060082;
	public static final int delete = 0x7f060271;
	public static final int delete_all_scan_log = 0x7f0602c4;
	public static final int delete_all_str = 0x7f060115;
	public static final int delete_str = 0x7f060116;
	public static final int desc = 0x7f0603fa;
	public static final int desc_title = 0x7f0603fb;
	public static final int destroy = 0x7f060285;
	public static final int device = 0x7f060020;
	public static final int dial_mode = 0x7f0601bc;
	public static final int dial_so_far = 0x7f0601bf;
	public static final int dial_str = 0x7f06027a;
	public static final int dial_ticket = 0x7f0601c2;
	public static final int dialog_cancel_str = 0x7f060062;
	public static final int dialog_message_str = 0x7f0601b7;
	public static final int dialog_ok_str = 0x7f060061;
	public static final int dialog_prompt_clean = 0x7f060060;
	public static final int dialog_prompt_content = 0x7f06005e;
	public static final int dialog_prompt_message = 0x7f06005a;
	public static final int dialog_prompt_permission = 0x7f06005f;
	public static final int dialog_prompt_title = 0x7f060059;
	public static final int dialog_prompt_title_cancel_backup = 0x7f060218;
	public static final int dialog_prompt_title_cancel_restore = 0x7f0603ae;
	public static final int dialog_title_str = 0x7f060058;
	public static final int dialog_warning_title = 0x7f06005c;
	public static final int dis_installed_software_str = 0x7f06038f;
	public static final int document_file_txt = 0x7f060176;
	public static final int download_appcenter = 0x7f060395;
	public static final int downloading = 0x7f0603ad;
	public static final int duplicate = 0x7f0603f7;
	public static final int easy_get_ticket = 0x7f0601ba;
	public static final int edit = 0x7f060272;
	public static final int edit_emer_contact_title = 0x7f0603de;
	public static final int edit_notebook = 0x7f0602c0;
	public static final int editc_contact = 0x7f06011c;
	public static final int email_empty_error = 0x7f060223;
	public static final int emergency_contacts_switch = 0x7f0603d2;
	public static final int emergency_list = 0x7f0603d0;
	public static final int end_process = 0x7f060346;
	public static final int ensure_delete = 0x7f0602b1;
	public static final int ensure_delete_file = 0x7f0601b5;
	public static final int error_input_text = 0x7f06014c;
	public static final int evil_software_str = 0x7f0602d7;
	public static final int existunzipfile = 0x7f0601a5;
	public static final int existzipfile = 0x7f0601a6;
	public static final int expense_detail = 0x7f0602df;
	/**
	 * file_mgr_details_button is 0x18c, then yes (0x18d) and no (0x18e) sit inside the run before
	 * path, size, date, read, write and gone take 0x18f to 0x194. menu_details, menu_new_foler and
	 * menu_paste_file continue at 0x195 to 0x197.
	 */
	public static final int file_mgr_details_button = 0x7f06018c;
	public static final int file_mgr_details_date = 0x7f060191;
	public static final int file_mgr_details_gone = 0x7f060194;
	public static final int file_mgr_details_path = 0x7f06018f;
	public static final int file_mgr_details_read = 0x7f060192;
	public static final int file_mgr_details_size = 0x7f060190;
	public static final int file_mgr_details_write = 0x7f060193;
	public static final int file_mgr_func_prompt_txt = 0x7f060177;
	public static final int file_mgr_type_count = 0x7f060189;
	public static final int file_operate_finish = 0x7f0601b2;
	public static final int file_select_back = 0x7f060199;
	public static final int filemanage_search = 0x7f0601a1;
	public static final int find_rising = 0x7f060242;
	public static final int find_way = 0x7f06024d;
	public static final int flight_mode = 0x7f0600cb;
	/**
	 * The ten float_optimize_ fields fill 0x32d to 0x336 with no gaps. Value order alternates
	 * between garbage and memory prompts: garbage_clean 0x32d, memory_clean 0x32e,
	 * garbage_cleaning 0x32f, memory_cleaning 0x330, then memory_cleaned 0x331 before
	 * garbage_cleaned 0x332, then scanning at 0x333 and the action titles start, doing and end at
	 * 0x334 to 0x336.
	 */
	public static final int float_optimize_action_doing_title = 0x7f060335;
	public static final int float_optimize_action_end_title = 0x7f060336;
	public static final int float_optimize_action_start_title = 0x7f060334;
	public static final int float_optimize_garbage_clean_prompt = 0x7f06032d;
	public static final int float_optimize_garbage_cleaned_prompt = 0x7f060332;
	public static final int float_optimize_garbage_cleaning_prompt = 0x7f06032f;
	public static final int float_optimize_memory_clean_prompt = 0x7f06032e;
	public static final int float_optimize_memory_cleaned_prompt = 0x7f060331;
	public static final int float_optimize_memory_cleaning_prompt = 0x7f060330;
	public static final int float_optimize_scanning_prompt = 0x7f060333;
	public static final int flow_assistant = 0x7f060127;
	public static final int flow_assistant_notice = 0x7f06012c;
	public static final int flow_balance_day = 0x7f060136;
	public static final int flow_business = 0x7f060135;
	public static final int flow_fix = 0x7f06012a;
	public static final int flow_limit = 0x7f06012d;
	public static final int flow_no_set = 0x7f060130;
	public static final int flow_notice = 0x7f060145;
	public static final int flow_order = 0x7f06012b;
	public static final int flow_over = 0x7f060146;
	public static final int flow_over_suggest = 0x7f060147;
	public static final int flow_rank = 0x7f060129;
	public static final int flow_remind_set = 0x7f060131;
	public static final int flow_setting = 0x7f060133;
	public static final int flow_used = 0x7f060148;
	public static final int folderExist = 0x7f0601af;
	public static final int followme = 0x7f060028;
	public static final int force_cleaning = 0x7f060382;
	public static final int force_stop = 0x7f060029;
	public static final int force_stop2 = 0x7f06002a;
	public static final int force_stop3 = 0x7f06002b;
	public static final int forcestop = 0x7f06016a;
	public static final int forgot = 0x7f0602ab;
	public static final int fraud_detail = 0x7f0602e1;
	public static final int free_space_gb = 0x7f060184;
	public static final int free_space_size = 0x7f060183;
	public static final int freeze = 0x7f06002d;
	public static final int freeze2 = 0x7f06002e;
	public static final int friend_group = 0x7f06001f;
	public static final int garbage_clean_button_akey_clean = 0x7f060383;
	public static final int garbage_clean_button_cleaned = 0x7f060068;
	public static final int garbage_clean_button_cleanning = 0x7f060067;
	public static final int garbage_clean_button_scan_start = 0x7f060262;
	public static final int garbage_clean_button_scan_stop = 0x7f060384;
	public static final int garbage_clean_scan_content_init = 0x7f060261;
	/**
	 * By value the day title comes first (0x64), then _30 (0x65) and _60 (0x66); by name _30 and
	 * _60 sort ahead of _day because digits precede letters.
	 */
	public static final int garbage_clean_scan_title_30 = 0x7f060065;
	public static final int garbage_clean_scan_title_60 = 0x7f060066;
	public static final int garbage_clean_scan_title_day = 0x7f060064;
	public static final int garbage_clean_title = 0x7f060260;
	public static final int garbage_clean_type_app_cache = 0x7f060263;
	public static final int garbage_clean_type_app_removed_remnant = 0x7f060267;
	public static final int garbage_clean_type_garbage_file = 0x7f060268;
	/**
	 * The childtype fields do not form one block: log, tmp, badapk, camera and pictures take 0x6c
	 * to 0x70, but camera_delete is 0x153 and empty_folder 0x264. garbage_file_delete (0x152),
	 * camera_delete (0x153) and item_careful_delete (0x154) form their own small run.
	 */
	public static final int garbage_clean_type_garbage_file_childtype_badapk = 0x7f06006e;
	public static final int garbage_clean_type_garbage_file_childtype_camera = 0x7f06006f;
	public static final int garbage_clean_type_garbage_file_childtype_camera_delete = 0x7f060153;
	public static final int garbage_clean_type_garbage_file_childtype_empty_folder = 0x7f060264;
	public static final int garbage_clean_type_garbage_file_childtype_log = 0x7f06006c;
	public static final int garbage_clean_type_garbage_file_childtype_pictures = 0x7f060070;
	public static final int garbage_clean_type_garbage_file_childtype_tmp = 0x7f06006d;
	public static final int garbage_clean_type_garbage_file_delete = 0x7f060152;
	public static final int garbage_clean_type_item_careful_delete = 0x7f060154;
	public static final int garbage_clean_type_item_cleaner = 0x7f060269;
	public static final int garbage_clean_type_item_notfindfile = 0x7f06006a;
	public static final int garbage_clean_type_item_scan_garbagedata = 0x7f060069;
	public static final int garbage_clean_type_item_scan_no_garbagedata = 0x7f06006b;
	public static final int garbage_clean_type_sdcard_apk = 0x7f060265;
	public static final int garbage_clean_type_sdcard_apk_item_recommand_clean_title = 0x7f060072;
	public static final int garbage_clean_type_sdcard_apk_item_uninstall_title = 0x7f060071;
	public static final int garbage_clean_type_sdcard_apk_item_version = 0x7f06015b;
	public static final int garbage_clean_type_system_cache = 0x7f060266;
	public static final int garbage_clean_type_system_cache_clean_sucess = 0x7f060073;
	/**
	 * The five package removed dialog fields run content 0x74, media 0x75, title 0x76, clean 0x77
	 * and clean_files 0x78, directly after garbage_clean_type_system_cache_clean_sucess at 0x73.
	 */
	public static final int garbage_package_removed_dialog_clean = 0x7f060077;
	public static final int garbage_package_removed_dialog_clean_files = 0x7f060078;
	public static final int garbage_package_removed_dialog_content = 0x7f060074;
	public static final int garbage_package_removed_dialog_media = 0x7f060075;
	public static final int garbage_package_removed_dialog_title = 0x7f060076;
	public static final int gesture_pwd = 0x7f0602a2;
	public static final int go_home = 0x7f0601b9;
	public static final int gprs_limit = 0x7f06014e;
	public static final int gprs_remain = 0x7f060149;
	public static final int gprs_total_value_set_prompt = 0x7f06014a;
	public static final int gprs_usage_adjust_prompt = 0x7f06013c;
	public static final int gprs_value_max_prompt = 0x7f06014b;
	public static final int group = 0x7f060017;
	public static final int group_count = 0x7f060021;
	public static final int guide_rising_experience = 0x7f06004b;
	public static final int guide_rising_provider = 0x7f06004c;
	public static final int halt_phone_str = 0x7f060105;
	public static final int have_not_privacy = 0x7f060289;
	public static final int hello_world = 0x7f060002;
	public static final int home_battery_minute = 0x7f0600c0;
	public static final int home_battery_time = 0x7f0600bf;
	public static final int home_menu_help_url = 0x7f060325;
	public static final int home_optimize_button_scan_title = 0x7f060379;
	public static final int home_optimize_button_title = 0x7f06037a;
	public static final int home_optimize_force_clean_promt = 0x7f060381;
	public static final int home_optimize_scan_finish_minor_prompt = 0x7f06037b;
	public static final int home_optimize_scan_finish_promtp = 0x7f060378;
	public static final int home_title = 0x7f060386;
	public static final int home_title_apps = 0x7f060387;
	public static final int home_title_settings = 0x7f060388;
	public static final int import_contacts_calllog_sms_exist = 0x7f0600ef;
	public static final int import_contacts_calllog_sms_exist_privacy = 0x7f0600ee;
	public static final int inbox = 0x7f06027c;
	public static final int incoming_call_prompt = 0x7f0602bc;
	public static final int init_phone_charge_plugin = 0x7f0601cb;
	public static final int inject_no_root_prompt = 0x7f060086;
	public static final int inject_prompt_state_text = 0x7f060085;
	public static final int inject_root_failed_prompt = 0x7f060087;
	public static final int inject_state_txt = 0x7f060084;
	public static final int input_phonenumber_pwd_not_empty = 0x7f0602bb;
	public static final int input_search_worlds = 0x7f0601a2;
	public static final int inputunzipfilepath = 0x7f0601ad;
	public static final int inputzipfilename = 0x7f0601ac;
	public static final int insert_sdcard = 0x7f0602b0;
	public static final int install = 0x7f060392;
	public static final int install_quick_content = 0x7f06039f;
	public static final int install_quick_scanning = 0x7f0603a0;
	public static final int installed_software_str = 0x7f060390;
	public static final int intercept_ad_str = 0x7f0600e7;
	public static final int intercept_all_str = 0x7f0600fa;
	public static final int intercept_blacklist_str = 0x7f0600f6;
	public static final int intercept_phone_str = 0x7f0600f9;
	public static final int intercept_service_str = 0x7f0600ff;
	public static final int intercept_setting_time_str = 0x7f0600fb;
	public static final int intercept_sms_str = 0x7f0600e5;
	public static final int intercept_tel_str = 0x7f0600e6;
	/**
	 * intercept_setting_time_str (0xfb) is followed by the start, end and zero time texts at 0xfc,
	 * 0xfd and 0xfe and by intercept_service_str at 0xff; by name end sorts before start,
	 * reversing their value order.
	 */
	public static final int intercept_time_end_str = 0x7f0600fd;
	public static final int intercept_time_start_str = 0x7f0600fc;
	public static final int intercept_time_str = 0x7f06010c;
	public static final int intercept_time_zero_str = 0x7f0600fe;
	public static final int intercept_type_str = 0x7f0600f5;
	public static final int ip_attribution_title = 0x7f0601f6;
	public static final int ip_auto_dail = 0x7f0601ec;
	public static final int ip_dail_num = 0x7f0601f5;
	public static final int ip_dail_type = 0x7f0601f4;
	public static final int ip_except_title = 0x7f0601f7;
	public static final int ip_input = 0x7f0601fb;
	public static final int ip_no_setting = 0x7f0601f2;
	public static final int ip_num_no_setting = 0x7f0601ef;
	public static final int ip_operate = 0x7f0601fd;
	public static final int ip_options_number_1 = 0x7f0601f0;
	public static final int ip_options_number_2 = 0x7f0601f1;
	public static final int ip_options_number_custom = 0x7f0601f9;
	public static final int ip_options_type_all = 0x7f0601ee;
	public static final int ip_options_type_long = 0x7f0601ed;
	public static final int ip_options_type_off = 0x7f0601d6;
	public static final int ip_set = 0x7f0601fa;
	public static final int ip_state = 0x7f0601f3;
	public static final int junk_can_clean = 0x7f060357;
	public static final int kaiqi = 0x7f060366;
	public static final int label_hardware_battery_power = 0x7f0600a3;
	public static final int label_software_battery_power = 0x7f0600a4;
	public static final int license_title = 0x7f060050;
	public static final int loading = 0x7f06005b;
	public static final int loadsign = 0x7f060027;
	public static final int local_backup = 0x7f06020f;
	public static final int local_recover = 0x7f0603a7;
	public static final int lock_close = 0x7f0602a3;
	public static final int lock_confirm_password_text = 0x7f060291;
	public static final int lock_input = 0x7f0602a1;
	/**
	 * lock_input_n_error (0x2a4) and lock_input_n_error2 (0x292) are separate entries eighteen
	 * apart, and lock_input_y_error is 0x2a0; none of the three is derived from another.
	 */
	public static final int lock_input_n_error = 0x7f0602a4;
	public static final int lock_input_n_error2 = 0x7f060292;
	public static final int lock_input_y_error = 0x7f0602a0;
	public static final int lock_set = 0x7f060252;
	public static final int lock_type = 0x7f0602a7;
	public static final int login = 0x7f0602aa;
	public static final int long_standby = 0x7f0600b5;
	public static final int main_page_item_battery_text = 0x7f0600c3;
	public static final int manage_details_title = 0x7f060099;
	/**
	 * type 0x178, dir 0x179, size_down 0x17a, size_up 0x17b, date_down 0x17c and date_up 0x17d
	 * form one run in that value order, which puts each down ahead of its up, the reverse of the
	 * name order. manage_file_sort_type_text1 is separate at 0x198.
	 */
	public static final int manage_file_sort_type_date_down = 0x7f06017c;
	public static final int manage_file_sort_type_date_up = 0x7f06017d;
	public static final int manage_file_sort_type_dir = 0x7f060179;
	public static final int manage_file_sort_type_size_down = 0x7f06017a;
	public static final int manage_file_sort_type_size_up = 0x7f06017b;
	public static final int manage_file_sort_type_text1 = 0x7f060198;
	public static final int manage_file_sort_type_type = 0x7f060178;
	public static final int manage_software_str = 0x7f060389;
	public static final int manager_app_sort_txt = 0x7f06007c;
	public static final int manager_notification_txt = 0x7f06007d;
	public static final int manager_permission_txt = 0x7f06007b;
	public static final int medical_report = 0x7f06034f;
	public static final int mem_clean_size = 0x7f060188;
	public static final int mem_clean_title2 = 0x7f060167;
	public static final int memory_can_clean = 0x7f060355;
	public static final int memory_clean_settings_task_white_details = 0x7f060063;
	public static final int memory_clean_str = 0x7f060162;
	public static final int menu_details = 0x7f060195;
	public static final int menu_new_foler = 0x7f060196;
	public static final int menu_paste_file = 0x7f060197;
	public static final int message = 0x7f060207;
	public static final int message_detail = 0x7f060274;
	public static final int message_sented = 0x7f060150;
	public static final int message_unknow_name = 0x7f0603dd;
	public static final int missed_call_prompt = 0x7f0602be;
	public static final int mobile = 0x7f060137;
	public static final int mobiledata = 0x7f0600c6;
	public static final int modify_pwd = 0x7f060201;
	public static final int more_str = 0x7f060118;
	public static final int mounth_flow = 0x7f060144;
	public static final int move_phone = 0x7f060155;
	public static final int move_sdcard = 0x7f060156;
	public static final int music_file_txt = 0x7f060175;
	public static final int net_firewall = 0x7f06012e;
	public static final int net_shopping_guard_name = 0x7f0600d5;
	public static final int netguard_dangerous = 0x7f0600e3;
	public static final int netguard_part_no_safe = 0x7f0600d7;
	public static final int netguard_protect_you = 0x7f0600e1;
	public static final int netguard_safe = 0x7f0600e0;
	public static final int netguard_suggest_open_all = 0x7f0600e2;
	public static final int network_not_available = 0x7f060211;
	public static final int new_not_old = 0x7f06023a;
	public static final int new_note = 0x7f0602b2;
	public static final int new_pwd_null = 0x7f060239;
	public static final int no = 0x7f06018e;
	public static final int no_sdcard_prompt = 0x7f06019a;
	public static final int no_set_ip = 0x7f0601df;
	public static final int no_space = 0x7f060186;
	public static final int no_web = 0x7f060397;
	public static final int normal_standby = 0x7f0600b7;
	public static final int not_scan_nerver = 0x7f0602c8;
	public static final int note_book = 0x7f060280;
	public static final int notexistzipfile = 0x7f0601a7;
	public static final int notification_net_month_title = 0x7f06030b;
	public static final int notification_net_title = 0x7f06030a;
	/**
	 * notification_title 0x307, spam_sms 0x308, spam_call 0x309, net 0x30a and net_month 0x30b
	 * lead straight into the _notify run, battery_status_full_notify 0x30c through
	 * unknown_call_notify 0x311, which includes the spam, vip and harassment notify fields.
	 */
	public static final int notification_spam_call_title = 0x7f060309;
	public static final int notification_spam_sms_title = 0x7f060308;
	public static final int notification_title = 0x7f060307;
	public static final int null_num_str = 0x7f060103;
	public static final int nullinputzipfile = 0x7f0601a8;
	public static final int offs_creemtime = 0x7f0600c8;
	public static final int ok = 0x7f060056;
	public static final int old_pwd_null = 0x7f060237;
	public static final int one_sound_call_button = 0x7f060113;
	public static final int one_sound_call_message = 0x7f06010e;
	/**
	 * one_sound_call_message and message1 are 0x10e and 0x10f, title and button 0x112 and 0x113,
	 * message2 0x114; unknown_call_button3 (0x110) and restore_inbox (0x111) fall between them, so
	 * the message series is not contiguous.
	 */
	public static final int one_sound_call_message1 = 0x7f06010f;
	public static final int one_sound_call_message2 = 0x7f060114;
	public static final int one_sound_call_title = 0x7f060112;
	public static final int open = 0x7f06017e;
	public static final int open_all = 0x7f0601c7;
	public static final int open_anti_theft_item = 0x7f060247;
	public static final int open_app_lock = 0x7f0602a8;
	public static final int open_auto_correction = 0x7f060134;
	public static final int open_battery_switch = 0x7f0600af;
	public static final int open_protect_privacy = 0x7f06028c;
	/**
	 * major prompts good, warning and danger take 0x37c to 0x37e, and the minor prompts perfect
	 * and root follow at 0x37f and 0x380; home_optimize_force_clean_promt comes next at 0x381.
	 */
	public static final int optimize_scan_finish_major_prompt_danger = 0x7f06037e;
	public static final int optimize_scan_finish_major_prompt_good = 0x7f06037c;
	public static final int optimize_scan_finish_major_prompt_warning = 0x7f06037d;
	public static final int optimize_scan_finish_minor_prompt_perfect = 0x7f06037f;
	public static final int optimize_scan_finish_minor_prompt_root = 0x7f060380;
	public static final int optimize_score_unit = 0x7f060368;
	public static final int optimizing_minor_promt = 0x7f06036c;
	public static final int optimizing_prompt_title = 0x7f06036b;
	public static final int optionFail = 0x7f0601b0;
	public static final int optionSuccess = 0x7f0601ae;
	public static final int other_files = 0x7f060287;
	public static final int outbox = 0x7f06027d;
	public static final int outgoing_call_prompt = 0x7f0602bd;
	public static final int password = 0x7f0602ae;
	public static final int password_hint = 0x7f0602ad;
	public static final int paste = 0x7f06017f;
	public static final int pay_risk_str = 0x7f0602d9;
	public static final int payment_detail = 0x7f0602db;
	public static final int pemission_count_txt = 0x7f060097;
	public static final int permission_category_title = 0x7f060093;
	public static final int permission_defense_title = 0x7f06007a;
	public static final int permission_manage_title = 0x7f060092;
	public static final int permission_not_supported = 0x7f06009a;
	public static final int permission_notification_prompt = 0x7f060091;
	/**
	 * permission_read_contacts, messages, calllogs, gps, device, phone and permission_send_message
	 * hold 0x8a to 0x90 in that value order, while by name they read calllogs, contacts, device,
	 * gps, messages, phone. permission_notification_prompt (0x91), permission_manage_title (0x92)
	 * and permission_category_title (0x93) follow directly.
	 */
	public static final int permission_read_calllogs = 0x7f06008c;
	public static final int permission_read_contacts = 0x7f06008a;
	public static final int permission_read_device = 0x7f06008e;
	public static final int permission_read_gps = 0x7f06008d;
	public static final int permission_read_messages = 0x7f06008b;
	public static final int permission_read_phone = 0x7f06008f;
	public static final int permission_send_message = 0x7f060090;
	public static final int phone_charge_checkmessage = 0x7f0601d4;
	public static final int phone_charge_count = 0x7f0601d3;
	public static final int phone_charge_message_count = 0x7f0601d5;
	public static final int phone_charge_prompt_content = 0x7f0601d1;
	public static final int phone_charge_scan_text = 0x7f0601ce;
	public static final int phone_charge_state_prompt = 0x7f060151;
	public static final int phone_choose_check = 0x7f0601d2;
	public static final int phone_mobile = 0x7f060243;
	public static final int phone_number = 0x7f0601bb;
	public static final int phone_number_default = 0x7f0601c1;
	public static final int phone_number_edit_prompt = 0x7f0601e3;
	public static final int phone_number_title = 0x7f0601e5;
	public static final int phone_optimize_clean_size_finished = 0x7f06016c;
	public static final int phone_optimize_clean_title = 0x7f06016d;
	public static final int phone_optimize_force_stop_promt = 0x7f06016f;
	public static final int phone_optimize_force_stop_promt_again = 0x7f060170;
	public static final int phone_optimize_prompt_content = 0x7f060160;
	public static final int phone_optimize_prompt_title = 0x7f06015f;
	public static final int phone_optimize_str = 0x7f06015e;
	public static final int phone_sdcard = 0x7f0601b6;
	public static final int phone_service_running_text = 0x7f060047;
	public static final int phone_storage = 0x7f0601b1;
	public static final int phone_sync_txt = 0x7f0600b9;
	public static final int photo = 0x7f060283;
	public static final int photodetail = 0x7f0602b5;
	public static final int pic_file_txt = 0x7f060173;
	/**
	 * high, medium and low take 0x3a2, 0x3a3 and 0x3a4 in that value order, while the name sort
	 * puts low before medium; code that maps a level to an id should name each field rather than
	 * step through values.
	 */
	public static final int pkg_sdcard_apk_high = 0x7f0603a2;
	public static final int pkg_sdcard_apk_item_version = 0x7f0600d1;
	public static final int pkg_sdcard_apk_low = 0x7f0603a4;
	public static final int pkg_sdcard_apk_medium = 0x7f0603a3;
	public static final int pkg_sdcard_apk_scan_sdcard_error = 0x7f060398;
	public static final int pkg_sdcard_apk_title_count = 0x7f06039b;
	public static final int pkg_sdcard_apk_title_count_selected = 0x7f06039e;
	public static final int pkg_sdcard_apk_title_manager_all_in = 0x7f06039c;
	public static final int pkg_sdcard_apk_title_manager_all_out = 0x7f06039d;
	public static final int pkg_sdcard_apk_title_sum_size = 0x7f06039a;
	public static final int pkg_sdcard_apk_uninstall = 0x7f0603a1;
	public static final int platform = 0x7f060045;
	/**
	 * power_screen, power_wifi, power_bluetooth, power_cell, power_phone and power_idle fill 0xa5
	 * to 0xaa in that order, between the hardware and software battery power labels at 0xa3 and
	 * 0xa4 and the kernel and mediaserver process labels at 0xab and 0xac.
	 */
	public static final int power_bluetooth = 0x7f0600a7;
	public static final int power_cell = 0x7f0600a8;
	public static final int power_idle = 0x7f0600aa;
	public static final int power_phone = 0x7f0600a9;
	public static final int power_screen = 0x7f0600a5;
	public static final int power_wifi = 0x7f0600a6;
	public static final int privacy_contact = 0x7f060276;
	public static final int privacy_detail = 0x7f0602dc;
	public static final int privacy_message = 0x7f060273;
	public static final int privacy_msg = 0x7f060284;
	public static final int privacy_phone = 0x7f060277;
	public static final int privacy_protect = 0x7f060288;
	public static final int privacy_pwd_gesture = 0x7f06029d;
	public static final int privacy_pwd_type = 0x7f06029f;
	public static final int privacy_pwd_user = 0x7f06028b;
	public static final int process_can_clean = 0x7f060356;
	public static final int process_kernel_label = 0x7f0600ab;
	public static final int process_mediaserver_label = 0x7f0600ac;
	public static final int process_memory_usage = 0x7f06016b;
	public static final int product = 0x7f060046;
	public static final int prompt = 0x7f060055;
	public static final int protect_privacy = 0x7f06029b;
	/**
	 * By value the qrcode fields read notification 0x3ec, connect_wifi 0x3ed, scan 0x3ee,
	 * connecting_wifi 0x3ef, wifi_connected 0x3f0, wifi_faild 0x3f1 and not_find_wifi 0x3f2, and
	 * scan_code_faild follows at 0x3f3, just ahead of the LAUCHER run.
	 */
	public static final int qrcode_connect_wifi = 0x7f0603ed;
	public static final int qrcode_connecting_wifi = 0x7f0603ef;
	public static final int qrcode_not_find_wifi = 0x7f0603f2;
	public static final int qrcode_notification = 0x7f0603ec;
	public static final int qrcode_scan = 0x7f0603ee;
	public static final int qrcode_wifi_connected = 0x7f0603f0;
	public static final int qrcode_wifi_faild = 0x7f0603f1;
	public static final int query_button_title = 0x7f0601e4;
	public static final int quiet_ring_str = 0x7f060101;
	public static final int reboot_manage_no_root_permission = 0x7f060278;
	public static final int reboot_manage_title = 0x7f06016e;
	public static final int recover_items = 0x7f06020e;
	public static final int reg_by_hand = 0x7f060140;
	public static final int reg_by_message = 0x7f06013f;
	public static final int reg_method = 0x7f06013d;
	public static final int regist = 0x7f0602a9;
	public static final int reject_text = 0x7f06011a;
	/**
	 * allow, reject and query take 0x94, 0x95 and 0x96; by name query sorts ahead of reject,
	 * reversing their value order.
	 */
	public static final int reject_type_allow_txt = 0x7f060094;
	public static final int reject_type_query_txt = 0x7f060096;
	public static final int reject_type_reject_txt = 0x7f060095;
	public static final int remote_detail = 0x7f0602dd;
	public static final int rename = 0x7f060181;
	public static final int rename_file_prompt = 0x7f06018a;
	public static final int rename_foler_prompt = 0x7f06019b;
	public static final int report_str = 0x7f06011b;
	public static final int reported_str = 0x7f060117;
	public static final int restore_error = 0x7f0603ab;
	public static final int restore_inbox = 0x7f060111;
	public static final int restore_inbox_finished = 0x7f060126;
	public static final int restore_to_phone = 0x7f0602c3;
	public static final int right_start = 0x7f06004d;
	public static final int rising_contect_your_phone = 0x7f060312;
	public static final int rogue_detail = 0x7f0602e2;
	public static final int rsbiller_app_name = 0x7f0603f9;
	public static final int rubbish_file_clean_str = 0x7f060163;
	public static final int rules_applied = 0x7f060141;
	public static final int rules_saved = 0x7f060142;
	public static final int sacn_charge_message = 0x7f0601cc;
	public static final int sacn_dialog_title = 0x7f060007;
	public static final int save_ok = 0x7f06014f;
	public static final int save_or_not = 0x7f0602c2;
	public static final int saving_rules = 0x7f060143;
	public static final int scan_code_faild = 0x7f0603f3;
	public static final int scan_count_flag = 0x7f0602d1;
	public static final int scan_file_type_app_txt = 0x7f0602eb;
	public static final int scan_file_type_file_txt = 0x7f0602ec;
	public static final int scan_install_safe_prompt = 0x7f060337;
	public static final int scan_install_virus_found_name_prompt = 0x7f0602f0;
	public static final int scan_install_virus_found_package_name_prompt = 0x7f0602ed;
	public static final int scan_install_virus_found_prompt = 0x7f060338;
	public static final int scan_kill_flag = 0x7f060305;
	public static final int scan_log_file_flag = 0x7f060302;
	/**
	 * The scan log fields run from scan_log_file_virus_name at 0x2fe through
	 * scan_log_file_virus_path, scan_log_virus_name, scan_log_virus_state, scan_log_file_flag,
	 * scan_time_flag, scan_path_flag and scan_kill_flag to scan_virus_log_detele_message at 0x306,
	 * directly before notification_title at 0x307.
	 */
	public static final int scan_log_file_virus_name = 0x7f0602fe;
	public static final int scan_log_file_virus_path = 0x7f0602ff;
	public static final int scan_log_virus_flag = 0x7f0602d2;
	public static final int scan_log_virus_name = 0x7f060300;
	public static final int scan_log_virus_state = 0x7f060301;
	public static final int scan_path_flag = 0x7f060304;
	public static final int scan_prompt_title = 0x7f06036a;
	public static final int scan_report_title = 0x7f06036e;
	public static final int scan_retry = 0x7f060004;
	public static final int scan_time_flag = 0x7f060303;
	public static final int scan_tip = 0x7f060003;
	public static final int scan_title = 0x7f060005;
	public static final int scan_url = 0x7f060008;
	public static final int scan_virus_clouding = 0x7f060377;
	public static final int scan_virus_ignore_prompt = 0x7f0602ef;
	public static final int scan_virus_log_detele_message = 0x7f060306;
	public static final int scan_virus_num = 0x7f06036d;
	public static final int scan_virus_one_key = 0x7f060371;
	public static final int scan_virus_path_scanning = 0x7f060373;
	public static final int scan_virus_safe = 0x7f060370;
	public static final int scan_virus_scan_continue = 0x7f060375;
	public static final int scan_virus_scan_stop = 0x7f060376;
	public static final int scan_virus_scan_stop_prompt = 0x7f060374;
	public static final int scan_virus_stoping = 0x7f060372;
	public static final int scan_virus_uninstall_prompt = 0x7f0602ee;
	public static final int scan_virus_unit = 0x7f06036f;
	public static final int scan_white_prompt = 0x7f060168;
	public static final int screen_intensity = 0x7f0600c7;
	public static final int screen_tap_feedback = 0x7f0600cd;
	public static final int sd_card_space_detail = 0x7f060185;
	public static final int sd_pic = 0x7f060006;
	public static final int sdcard_onlyread_error = 0x7f0603e2;
	public static final int search_all = 0x7f0601a0;
	public static final int search_data = 0x7f0602b7;
	public static final int search_result = 0x7f0601a4;
	public static final int search_result_null = 0x7f0601a3;
	public static final int security_app_gone_prompt_title = 0x7f06027e;
	/**
	 * text2_1 to text2_6 take 0x293 to 0x298 in suffix order, while
	 * security_app_lock_settings_text3 sits lower at 0x28e; a larger suffix does not mean a larger
	 * value.
	 */
	public static final int security_app_lock_settings_text2_1 = 0x7f060293;
	public static final int security_app_lock_settings_text2_2 = 0x7f060294;
	public static final int security_app_lock_settings_text2_3 = 0x7f060295;
	public static final int security_app_lock_settings_text2_4 = 0x7f060296;
	public static final int security_app_lock_settings_text2_5 = 0x7f060297;
	public static final int security_app_lock_settings_text2_6 = 0x7f060298;
	public static final int security_app_lock_settings_text3 = 0x7f06028e;
	public static final int security_assistant_open = 0x7f060251;
	public static final int security_manage_password_init_title = 0x7f060290;
	public static final int security_manage_password_upate_title = 0x7f06028f;
	public static final int select_prompt = 0x7f0601e8;
	public static final int send_cmcc_message = 0x7f060139;
	public static final int send_msg = 0x7f06027b;
	public static final int send_telecom_message = 0x7f06013b;
	public static final int send_unicom_message = 0x7f06013a;
	public static final int service_name_plugin_manager_service = 0x7f060032;
	public static final int set_app_lock = 0x7f060299;
	public static final int set_ip_dial_save_charge = 0x7f0601e2;
	public static final int set_ip_maybe_save_charge = 0x7f0601e0;
	public static final int setting = 0x7f0600be;
	public static final int settings_call_record_text3 = 0x7f0601eb;
	public static final int shake = 0x7f0600ca;
	public static final int shopping_guard_title = 0x7f0600d3;
	public static final int show_flow = 0x7f060128;
	public static final int shutdown_phone_str = 0x7f060104;
	public static final int software_download = 0x7f06038d;
	public static final int software_downloading = 0x7f06038e;
	public static final int software_in_memory_str = 0x7f060157;
	public static final int software_in_sd_str = 0x7f060158;
	public static final int software_install_str = 0x7f06038c;
	public static final int software_manage_str = 0x7f060165;
	public static final int software_move_memory_str = 0x7f06015a;
	public static final int software_move_sd_str = 0x7f060159;
	public static final int software_move_str = 0x7f06038b;
	public static final int software_package_manage_str = 0x7f060391;
	public static final int software_uninstall_str = 0x7f06038a;
	public static final int soundofbell = 0x7f0600c9;
	public static final int spam_call_notify = 0x7f06030e;
	public static final int spam_input_name = 0x7f0602ba;
	public static final int spam_input_phone = 0x7f0602b9;
	public static final int spam_log_msg_unknow_name = 0x7f060123;
	public static final int spam_manage_delete_spam_log = 0x7f06011d;
	public static final int spam_message_black_white_message = 0x7f060124;
	public static final int spam_message_notify = 0x7f06030d;
	public static final int spam_message_system_mail_message = 0x7f060125;
	public static final int spam_options_call_type_dialog_text = 0x7f060106;
	public static final int spam_prompt_have_intercept = 0x7f0600f0;
	public static final int spam_prompt_intercept_count = 0x7f0600f2;
	public static final int spam_prompt_level2_content = 0x7f0600ed;
	public static final int spam_prompt_level2_title = 0x7f0600ec;
	public static final int spam_prompt_no_intercept = 0x7f0600f1;
	public static final int spam_prompt_time_content = 0x7f0600f3;
	public static final int spam_report_dialog_message = 0x7f060122;
	public static final int spam_report_dialog_text = 0x7f06011e;
	public static final int spam_report_dialog_text_empty = 0x7f06011f;
	public static final int spam_report_sucess = 0x7f060120;
	public static final int spam_reporting = 0x7f060121;
	public static final int speed_str = 0x7f06026a;
	public static final int spread_detail = 0x7f0602de;
	/**
	 * one, two and three are 0x19c, 0x19d and 0x19e, but by name three sorts ahead of two;
	 * cancle_chooseall follows at 0x19f.
	 */
	public static final int statistical_file_type_now_one = 0x7f06019c;
	public static final int statistical_file_type_now_three = 0x7f06019e;
	public static final int statistical_file_type_now_two = 0x7f06019d;
	public static final int status_bar_notification_info_overflow = 0x7f060044;
	public static final int steal_risk_str = 0x7f0602da;
	public static final int stop_scan_virus = 0x7f0602c5;
	public static final int stop_waring = 0x7f06005d;
	public static final int storagenotic = 0x7f060394;
	public static final int strust_simcard_title = 0x7f0603d3;
	/**
	 * stub_name_activity, stub_name_povider and stub_name_service are 0x2f, 0x30 and 0x31,
	 * followed directly by service_name_plugin_manager_service at 0x32 and the abc_ block starting
	 * at 0x33.
	 */
	public static final int stub_name_activity = 0x7f06002f;
	public static final int stub_name_povider = 0x7f060030;
	public static final int stub_name_service = 0x7f060031;
	public static final int sure = 0x7f06000a;
	public static final int system_app_str = 0x7f06015d;
	public static final int system_detail = 0x7f0602e0;
	public static final int system_hole_str = 0x7f0602d5;
	public static final int third_app_str = 0x7f06015c;
	public static final int third_software_str = 0x7f060166;
	public static final int tiaozheng = 0x7f060015;
	public static final int ticket_empty = 0x7f060098;
	public static final int ticket_exit = 0x7f0601c9;
	public static final int ticket_notication_open = 0x7f0601c8;
	public static final int ticket_notication_title = 0x7f0601ca;
	public static final int ticket_update_phone_dialog_reset = 0x7f0601c4;
	public static final int ticket_update_phone_dialog_title = 0x7f0601c3;
	public static final int ticket_update_phone_text = 0x7f0601c5;
	public static final int ticket_update_phone_text_hint = 0x7f0601c6;
	public static final int tip_connect_network = 0x7f0601d7;
	public static final int tip_connect_wifi = 0x7f0601d8;
	/**
	 * The upper-case letters sort this name ahead of title_antivirus_str, since 'S' comes before
	 * 'a'. Its value 0x9d sits inside the battery title run: title_battery_assistant 0x9b,
	 * title_battery_profile 0x9c, this field, title_power_consumption 0x9e,
	 * title_hardware_battery_power 0x9f, title_clear_application 0xa0, title_battery_description
	 * 0xa1 and its short form 0xa2.
	 */
	public static final int title_SW_HW_battery_power = 0x7f06009d;
	public static final int title_antivirus_str = 0x7f0602ca;
	public static final int title_backup_recover = 0x7f0601ff;
	public static final int title_battery_assistant = 0x7f06009b;
	public static final int title_battery_description = 0x7f0600a1;
	public static final int title_battery_description_short = 0x7f0600a2;
	public static final int title_battery_profile = 0x7f06009c;
	public static final int title_blacklist_name = 0x7f0600eb;
	public static final int title_clear_application = 0x7f0600a0;
	public static final int title_hardware_battery_power = 0x7f06009f;
	public static final int title_intercept_name = 0x7f0600e4;
	public static final int title_power_consumption = 0x7f06009e;
	public static final int title_question = 0x7f0603f8;
	public static final int title_report_calllog_name = 0x7f0600e9;
	public static final int title_report_message_name = 0x7f0600e8;
	public static final int title_settings_name = 0x7f060053;
	public static final int title_ticket_gohome = 0x7f0601bd;
	public static final int title_ticket_nodail = 0x7f0601be;
	public static final int title_whitelist_name = 0x7f0600ea;
	public static final int to_clean_up_memory = 0x7f060349;
	public static final int to_clean_up_memory_unit = 0x7f060350;
	public static final int to_clean_upcache = 0x7f06034c;
	public static final int to_clean_upcache_unit = 0x7f060353;
	public static final int turndown_content_str = 0x7f06010d;
	public static final int turndown_prompt_str = 0x7f060109;
	public static final int turndown_type_str = 0x7f060100;
	/**
	 * tv_phone 0x1b, tv_group 0x1c, tv_discuss 0x1d and tv_life 0x1e begin a run continued by
	 * friend_group 0x1f, device 0x20, group_count 0x21, child_feel 0x22, tv_call1 0x23, tv_call2
	 * 0x24 and btn_call 0x25, so the tv_ prefix does not mark a contiguous block.
	 */
	public static final int tv_call1 = 0x7f060023;
	public static final int tv_call2 = 0x7f060024;
	public static final int tv_discuss = 0x7f06001d;
	public static final int tv_group = 0x7f06001c;
	public static final int tv_life = 0x7f06001e;
	public static final int tv_phone = 0x7f06001b;
	public static final int u_disk_file_txt = 0x7f060187;
	public static final int unable_read_sd_card = 0x7f0602b6;
	public static final int uninstall = 0x7f060169;
	public static final int uninstall_appcenter = 0x7f060396;
	public static final int unknow_name_prompt = 0x7f060279;
	/**
	 * button1 and button2 are 0x3e3 and 0x3e4, but button3 is 0x110, hundreds of entries lower;
	 * the rest of the unknown_call_ texts run 0x3e5 to 0x3eb.
	 */
	public static final int unknown_call_button1 = 0x7f0603e3;
	public static final int unknown_call_button2 = 0x7f0603e4;
	public static final int unknown_call_button3 = 0x7f060110;
	public static final int unknown_call_contacts_list_hint = 0x7f0603e8;
	public static final int unknown_call_contacts_list_name_empty = 0x7f0603e9;
	public static final int unknown_call_contacts_message = 0x7f0603e7;
	public static final int unknown_call_message = 0x7f0603ea;
	public static final int unknown_call_notify = 0x7f060311;
	public static final int unknown_call_stop_timer_text1 = 0x7f0603e5;
	public static final int unknown_call_stop_timer_text2 = 0x7f0603e6;
	public static final int unknown_call_unknow_name = 0x7f0603eb;
	public static final int unzippingnow = 0x7f0601aa;
	public static final int update = 0x7f060270;
	/**
	 * The 17 upgrade_ fields fill 0x314 to 0x324 with no gaps, software and virus database texts
	 * interleaved, for example upgrade_virusdb_msg at 0x318 between upgrade_software_loading...
	 * upgrade_loading at 0x317 and upgrade_current_new at 0x319. home_menu_help_url takes the next
	 * entry, 0x325.
	 */
	public static final int upgrade_current_new = 0x7f060319;
	public static final int upgrade_error = 0x7f060315;
	public static final int upgrade_loading = 0x7f060317;
	public static final int upgrade_software_cancle = 0x7f06031d;
	public static final int upgrade_software_download_error = 0x7f060316;
	public static final int upgrade_software_download_title = 0x7f06031c;
	public static final int upgrade_software_hide = 0x7f06031f;
	public static final int upgrade_software_msg = 0x7f06031a;
	public static final int upgrade_software_only_virus = 0x7f06031b;
	public static final int upgrade_software_title = 0x7f060314;
	public static final int upgrade_virusdb_dialog_success = 0x7f060324;
	public static final int upgrade_virusdb_dialog_title = 0x7f060320;
	public static final int upgrade_virusdb_download_error = 0x7f060322;
	public static final int upgrade_virusdb_msg = 0x7f060318;
	public static final int upgrade_virusdb_unite_combineing = 0x7f060321;
	public static final int upgrade_virusdb_unite_downloading = 0x7f060323;
	public static final int upgrade_virusdb_unite_loading = 0x7f06031e;
	public static final int used_batteryassistant = 0x7f0600bd;
	public static final int userdefine = 0x7f0600b8;
	public static final int verify_suc = 0x7f060217;
	public static final int verifying = 0x7f06023d;
	public static final int video = 0x7f060282;
	public static final int video_file_txt = 0x7f060174;
	public static final int videodetail = 0x7f0602b4;
	public static final int view_scan_details = 0x7f0602d3;
	public static final int vip_manage_delete_vip_log = 0x7f0602bf;
	public static final int vip_message_notify = 0x7f06030f;
	public static final int vip_user_error = 0x7f06028a;
	/**
	 * memory_can_clean 0x355, process_can_clean 0x356, junk_can_clean 0x357, boot_can_clean 0x358
	 * and this field at 0x359 form one run, directly after the _unit fields that end at 0x354.
	 */
	public static final int virus_can_clean = 0x7f060359;
	/**
	 * virus_quarantined 0x2e3, virus_deleted 0x2e4, virus_not_deal 0x2e5, virus_uninstalled 0x2e6
	 * and virus_deal_quaratine 0x2e7 continue straight on from rogue_detail at 0x2e2, followed by
	 * virus_scan_time, virus_scan_name and virus_scan_path at 0x2e8 to 0x2ea.
	 */
	public static final int virus_deal_quaratine = 0x7f0602e7;
	public static final int virus_deleted = 0x7f0602e4;
	public static final int virus_not_deal = 0x7f0602e5;
	public static final int virus_optimize_items = 0x7f06034e;
	public static final int virus_quarantined = 0x7f0602e3;
	public static final int virus_scan_items = 0x7f06034d;
	public static final int virus_scan_items_unit = 0x7f060354;
	public static final int virus_scan_name = 0x7f0602e9;
	public static final int virus_scan_path = 0x7f0602ea;
	public static final int virus_scan_time = 0x7f0602e8;
	public static final int virus_uninstalled = 0x7f0602e6;
	public static final int virus_version = 0x7f060049;
	public static final int virusscaning = 0x7f060369;
	public static final int waitting = 0x7f0600c4;
	public static final int warning_title = 0x7f06014d;
	public static final int whether_or_not = 0x7f0602c1;
	public static final int wifi = 0x7f0600c5;
	public static final int yes = 0x7f06018d;
	/**
	 * The archive fields span 0x1a5 to 0x1b0: existunzipfile, existzipfile, notexistzipfile and
	 * nullinputzipfile at 0x1a5 to 0x1a8, this field at 0x1a9, then unzippingnow, cannotunzip,
	 * inputzipfilename, inputunzipfilepath, optionSuccess, folderExist and optionFail at 0x1aa to
	 * 0x1b0.
	 */
	public static final int zippingnow = 0x7f0601a9;
}
