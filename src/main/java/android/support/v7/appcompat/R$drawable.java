/*
 * Holds one int constant per drawable resource of this package. Code names an image or drawable
 * definition by a symbol and passes the value to Android APIs such as Resources.getDrawable or
 * ImageView.setImageResource, which look the entry up in the packaged resource table. Every value
 * follows the Android identifier layout 0xPPTTEEEE: package byte 0x7f, type byte 0x02, and an
 * entry index. That index rises by one per field, from 0x0000 at the first to 0x01a8 at the last.
 * The class has no state and no behaviour; it is only read.
 */
package android.support.v7.appcompat;

/**
 * Declared final with only static constants. Each field is a constant variable under Java rules,
 * so javac copies the literal into any class that reads it. Changing a value here therefore has no
 * effect on callers that are already compiled until they are rebuilt. The same rule lets the
 * fields serve as switch case labels. A value resolves only against this package's resource table,
 * not against another package's Resources.
 */
public final class R$drawable
{
    /**
     * Entry index 0: 2130837504 is 0x7f020000, and every later field is this base plus its
     * position. For example, album_default_loading_pic is 2130837504 + 59 = 2130837563 =
     * 0x7f02003b.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
    public static final int abc_btn_borderless_material = 2130837505;
    public static final int abc_btn_check_material = 2130837506;
    /**
     * Fields are ordered by plain string comparison of their names, which is why the 000 and 015
     * siblings sit next to each other with adjacent values 2130837507 and 2130837508.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
    public static final int abc_btn_default_mtrl_shape = 2130837509;
    public static final int abc_btn_radio_material = 2130837510;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
    public static final int abc_cab_background_internal_bg = 2130837517;
    public static final int abc_cab_background_top_material = 2130837518;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
    public static final int abc_dialog_material_background_dark = 2130837520;
    public static final int abc_dialog_material_background_light = 2130837521;
    public static final int abc_edit_text_material = 2130837522;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
    public static final int abc_ic_clear_mtrl_alpha = 2130837524;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
    public static final int abc_item_background_holo_dark = 2130837535;
    public static final int abc_item_background_holo_light = 2130837536;
    public static final int abc_list_divider_mtrl_alpha = 2130837537;
    public static final int abc_list_focused_holo = 2130837538;
    public static final int abc_list_longpressed_holo = 2130837539;
    public static final int abc_list_pressed_holo_dark = 2130837540;
    public static final int abc_list_pressed_holo_light = 2130837541;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
    public static final int abc_list_selector_background_transition_holo_light = 2130837543;
    public static final int abc_list_selector_disabled_holo_dark = 2130837544;
    public static final int abc_list_selector_disabled_holo_light = 2130837545;
    public static final int abc_list_selector_holo_dark = 2130837546;
    public static final int abc_list_selector_holo_light = 2130837547;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
    public static final int abc_popup_background_mtrl_mult = 2130837549;
    public static final int abc_ratingbar_full_material = 2130837550;
    public static final int abc_spinner_mtrl_am_alpha = 2130837551;
    public static final int abc_spinner_textfield_background_material = 2130837552;
    public static final int abc_switch_thumb_material = 2130837553;
    public static final int abc_switch_track_mtrl_alpha = 2130837554;
    public static final int abc_tab_indicator_material = 2130837555;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
    public static final int abc_text_cursor_mtrl_alpha = 2130837557;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
    public static final int abc_textfield_default_mtrl_alpha = 2130837559;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
    public static final int abc_textfield_search_material = 2130837562;
    /**
     * The abc_ names end at entry 58 (2130837562), and the next names continue the same ascending
     * sequence with no gap. A value alone therefore does not show which name prefix it belongs to.
     */
    public static final int album_default_loading_pic = 2130837563;
    public static final int allow = 2130837564;
    public static final int anva_group = 2130837565;
    public static final int anva_v_logo = 2130837566;
    /**
     * A name and its _focus variant get consecutive values here (2130837567, 2130837568) only
     * because nothing sorts between them. The same holds for app_category and
     * app_main_setting_icon.
     */
    public static final int app_back_arrow = 2130837567;
    public static final int app_back_arrow_focus = 2130837568;
    public static final int app_category = 2130837569;
    public static final int app_category_focus = 2130837570;
    public static final int app_lock_ic_locked = 2130837571;
    public static final int app_lock_ic_unlock = 2130837572;
    public static final int app_main_setting_icon = 2130837573;
    public static final int app_main_setting_icon_focus = 2130837574;
    public static final int app_setting_icon = 2130837575;
    public static final int back_focus_icon = 2130837576;
    public static final int back_icon = 2130837577;
    /**
     * Values follow the string order of the names, not the numeric suffix: battery_bg_0 is
     * 2130837578, battery_bg_100 is 2130837579 and battery_bg_15 is 2130837580. Code that maps a
     * number onto one of these six fields needs an explicit table, not arithmetic on the first
     * value.
     */
    public static final int battery_bg_0 = 2130837578;
    public static final int battery_bg_100 = 2130837579;
    public static final int battery_bg_15 = 2130837580;
    public static final int battery_bg_25 = 2130837581;
    public static final int battery_bg_50 = 2130837582;
    public static final int battery_bg_75 = 2130837583;
    public static final int battery_extend_bg = 2130837584;
    /**
     * Same string ordering: level100 (2130837586) lands between level0 and level10_15, and
     * level1_9 (2130837589) comes after level16_25. Adding an offset to level0's value picks the
     * wrong field.
     */
    public static final int battery_notification_level0 = 2130837585;
    public static final int battery_notification_level100 = 2130837586;
    public static final int battery_notification_level10_15 = 2130837587;
    public static final int battery_notification_level16_25 = 2130837588;
    public static final int battery_notification_level1_9 = 2130837589;
    public static final int battery_notification_level26_50 = 2130837590;
    public static final int battery_notification_level51_75 = 2130837591;
    public static final int battery_notification_level76_99 = 2130837592;
    public static final int battery_number_list = 2130837593;
    public static final int button_expand_bg = 2130837594;
    public static final int button_gray_selector = 2130837595;
    public static final int button_red_selector = 2130837596;
    public static final int button_red_small_selector = 2130837597;
    public static final int check_box = 2130837598;
    public static final int check_off = 2130837599;
    public static final int check_on = 2130837600;
    public static final int circle = 2130837601;
    /**
     * compress_icon and compress_icon_press are adjacent (2130837602, 2130837603). The same +1
     * spacing holds for the copy, cut, newfolder, refrence, rename and uncompress pairs, but only
     * because no other name sorts between the two halves of each pair.
     */
    public static final int compress_icon = 2130837602;
    public static final int compress_icon_press = 2130837603;
    public static final int contact_sel_popup_hint_bg = 2130837604;
    public static final int contacts_quick_search = 2130837605;
    public static final int copy_icon = 2130837606;
    public static final int copy_icon_press = 2130837607;
    public static final int custom_progress_bar_color = 2130837608;
    public static final int cut_icon = 2130837609;
    public static final int cut_icon_press = 2130837610;
    public static final int delete = 2130837611;
    public static final int delete_icon = 2130837612;
    public static final int delete_icon_focus = 2130837613;
    public static final int delete_or_install_shape = 2130837614;
    public static final int dialog_button_bg_selector = 2130837615;
    public static final int dialog_button_text_selector = 2130837616;
    public static final int dialog_header_bg = 2130837617;
    public static final int down_expand_gray = 2130837618;
    public static final int down_expand_icon = 2130837619;
    public static final int editor_bg = 2130837620;
    public static final int expand_list_seprator = 2130837621;
    /**
     * These fields are not contiguous as a group: file_grid_icon and file_list_icon (2130837622,
     * 2130837624) have file_jpg_icon between them. Any mapping onto them must name each field.
     */
    public static final int file_grid_icon = 2130837622;
    public static final int file_jpg_icon = 2130837623;
    public static final int file_list_icon = 2130837624;
    public static final int file_manage_file_icon = 2130837625;
    public static final int file_mgr_back = 2130837626;
    public static final int file_mp3_icon = 2130837627;
    public static final int file_rar_icon = 2130837628;
    public static final int file_unknow_type = 2130837629;
    public static final int file_wav_icon = 2130837630;
    public static final int file_zip_icon = 2130837631;
    /**
     * Eight filemgr_ selector fields take the consecutive values 2130837632 through 2130837639, in
     * string order from compress to uncompress.
     */
    public static final int filemgr_compress_selector = 2130837632;
    public static final int filemgr_copy_selector = 2130837633;
    public static final int filemgr_cut_selector = 2130837634;
    public static final int filemgr_delete_selector = 2130837635;
    public static final int filemgr_newfolder_selector = 2130837636;
    public static final int filemgr_refrence_selector = 2130837637;
    public static final int filemgr_rename_selector = 2130837638;
    public static final int filemgr_uncompress_selector = 2130837639;
    public static final int float_clean_icon = 2130837640;
    public static final int float_left_state_bg = 2130837641;
    public static final int float_memory_icon = 2130837642;
    /**
     * danger, good and warning hold 2130837643, 2130837644 and 2130837645 in alphabetical order.
     * Code adding a state index to the danger value must therefore number the states danger 0,
     * good 1, warning 2 to land on the right field.
     */
    public static final int float_optimize_state_danger_icon = 2130837643;
    public static final int float_optimize_state_good_icon = 2130837644;
    public static final int float_optimize_state_warning_icon = 2130837645;
    public static final int float_right_state_bg = 2130837646;
    public static final int floatingview_shape = 2130837647;
    public static final int folder_custom = 2130837648;
    public static final int folder_other = 2130837649;
    public static final int func_button_bg = 2130837650;
    /**
     * Fifteen func_icon_ fields occupy 2130837651 through 2130837665 in string order, so
     * func_icon_antilost is the lowest and func_icon_virsuscan the highest.
     */
    public static final int func_icon_antilost = 2130837651;
    public static final int func_icon_backup = 2130837652;
    public static final int func_icon_battery = 2130837653;
    public static final int func_icon_charge = 2130837654;
    public static final int func_icon_defense = 2130837655;
    public static final int func_icon_filemgr = 2130837656;
    public static final int func_icon_netguard = 2130837657;
    public static final int func_icon_netraffic = 2130837658;
    public static final int func_icon_optimize = 2130837659;
    public static final int func_icon_qrcode = 2130837660;
    public static final int func_icon_secret = 2130837661;
    public static final int func_icon_spam = 2130837662;
    public static final int func_icon_ticket = 2130837663;
    public static final int func_icon_tools = 2130837664;
    public static final int func_icon_virsuscan = 2130837665;
    public static final int function_type_bg = 2130837666;
    public static final int function_type_circel = 2130837667;
    public static final int garbage_header_bg_white = 2130837668;
    /**
     * finish, init, runing and warn occupy 2130837669 to 2130837672 in that string order. An
     * index-based lookup has to follow the same order to hit the intended field.
     */
    public static final int garbage_status_finish = 2130837669;
    public static final int garbage_status_init = 2130837670;
    public static final int garbage_status_runing = 2130837671;
    public static final int garbage_status_warn = 2130837672;
    public static final int gone_check = 2130837673;
    public static final int gone_checked = 2130837674;
    public static final int gone_unchecked = 2130837675;
    public static final int gray_small_button_normal = 2130837676;
    public static final int grid_item_delete = 2130837677;
    public static final int grid_item_header = 2130837678;
    public static final int grid_item_rectangle = 2130837679;
    /**
     * Eight hardware_ fields run from hardware_app at 2130837680 to hardware_wifi at 2130837687
     * with no other names between them.
     */
    public static final int hardware_app = 2130837680;
    public static final int hardware_bt = 2130837681;
    public static final int hardware_cell = 2130837682;
    public static final int hardware_dial = 2130837683;
    public static final int hardware_idle = 2130837684;
    public static final int hardware_os = 2130837685;
    public static final int hardware_screen = 2130837686;
    public static final int hardware_wifi = 2130837687;
    /**
     * danger, good, warning again map to three consecutive values, 2130837688, 2130837689 and
     * 2130837690, matching the order of the float_optimize_state_ trio.
     */
    public static final int home_scan_area_danger = 2130837688;
    public static final int home_scan_area_good = 2130837689;
    public static final int home_scan_area_warning = 2130837690;
    public static final int ic_hit_point = 2130837691;
    public static final int ic_launcher = 2130837692;
    public static final int ic_launcher_white = 2130837693;
    public static final int ic_power_system = 2130837694;
    public static final int left_app_group_selector = 2130837695;
    public static final int left_title_dark_selector = 2130837696;
    public static final int left_title_light_selector = 2130837697;
    public static final int list_dialog_item_selector = 2130837698;
    public static final int list_item_disable_selector = 2130837699;
    public static final int list_item_expand_arrow = 2130837700;
    public static final int list_item_left_point = 2130837701;
    public static final int list_item_selector = 2130837702;
    public static final int list_menu_item_selector = 2130837703;
    public static final int list_seprator = 2130837704;
    public static final int listview_header_point = 2130837705;
    public static final int loading = 2130837706;
    public static final int location_bg = 2130837707;
    public static final int location_boarder = 2130837708;
    public static final int location_seprator_bottom = 2130837709;
    public static final int location_seprator_top = 2130837710;
    public static final int lock_check = 2130837711;
    public static final int logo = 2130837712;
    public static final int menu_add_folder = 2130837713;
    public static final int menu_file_sort = 2130837714;
    public static final int menu_item_focus = 2130837715;
    public static final int menu_navi_bg = 2130837716;
    public static final int menu_paste = 2130837717;
    public static final int menu_seprator = 2130837718;
    public static final int mobile = 2130837719;
    public static final int net_value_column = 2130837720;
    public static final int newfolder_icon = 2130837721;
    public static final int newfolder_icon_press = 2130837722;
    public static final int next_icon = 2130837723;
    public static final int notification = 2130837724;
    public static final int notification_icon_small = 2130837725;
    public static final int notification_icon_spam_call = 2130837726;
    public static final int notification_icon_spam_message = 2130837727;
    public static final int notification_icon_vip_call = 2130837728;
    public static final int notification_icon_vip_message = 2130837729;
    public static final int notify = 2130837730;
    public static final int notify_bg = 2130837731;
    public static final int notify_line = 2130837732;
    /**
     * The 101 number_ fields cover suffixes 0 through 100 but are ordered as strings: 0, 1, 10,
     * 100, 11 … 19, 2, 20 and so on. Adding a number to number_0 therefore picks the wrong field.
     * For example, number_0 + 7 = 2130837740, which is number_14, while number_7 is 2130837801.
     * Choosing one by a computed number needs an array or switch that lists the fields explicitly,
     * with the number kept within 0..100.
     */
    public static final int number_0 = 2130837733;
    public static final int number_1 = 2130837734;
    public static final int number_10 = 2130837735;
    /**
     * number_100 sits fourth in the run at 2130837736, right after number_10, even though its
     * suffix is the largest.
     */
    public static final int number_100 = 2130837736;
    public static final int number_11 = 2130837737;
    public static final int number_12 = 2130837738;
    public static final int number_13 = 2130837739;
    public static final int number_14 = 2130837740;
    public static final int number_15 = 2130837741;
    public static final int number_16 = 2130837742;
    public static final int number_17 = 2130837743;
    public static final int number_18 = 2130837744;
    public static final int number_19 = 2130837745;
    /**
     * number_2 (2130837746) follows number_19 and precedes number_20. The same pattern repeats for
     * 3 through 9, each single digit placed after the tens that begin with the digit before it.
     */
    public static final int number_2 = 2130837746;
    public static final int number_20 = 2130837747;
    public static final int number_21 = 2130837748;
    public static final int number_22 = 2130837749;
    public static final int number_23 = 2130837750;
    public static final int number_24 = 2130837751;
    public static final int number_25 = 2130837752;
    public static final int number_26 = 2130837753;
    public static final int number_27 = 2130837754;
    public static final int number_28 = 2130837755;
    public static final int number_29 = 2130837756;
    public static final int number_3 = 2130837757;
    public static final int number_30 = 2130837758;
    public static final int number_31 = 2130837759;
    public static final int number_32 = 2130837760;
    public static final int number_33 = 2130837761;
    public static final int number_34 = 2130837762;
    public static final int number_35 = 2130837763;
    public static final int number_36 = 2130837764;
    public static final int number_37 = 2130837765;
    public static final int number_38 = 2130837766;
    public static final int number_39 = 2130837767;
    public static final int number_4 = 2130837768;
    public static final int number_40 = 2130837769;
    public static final int number_41 = 2130837770;
    public static final int number_42 = 2130837771;
    public static final int number_43 = 2130837772;
    public static final int number_44 = 2130837773;
    public static final int number_45 = 2130837774;
    public static final int number_46 = 2130837775;
    public static final int number_47 = 2130837776;
    public static final int number_48 = 2130837777;
    public static final int number_49 = 2130837778;
    public static final int number_5 = 2130837779;
    public static final int number_50 = 2130837780;
    public static final int number_51 = 2130837781;
    public static final int number_52 = 2130837782;
    public static final int number_53 = 2130837783;
    public static final int number_54 = 2130837784;
    public static final int number_55 = 2130837785;
    public static final int number_56 = 2130837786;
    public static final int number_57 = 2130837787;
    public static final int number_58 = 2130837788;
    public static final int number_59 = 2130837789;
    public static final int number_6 = 2130837790;
    public static final int number_60 = 2130837791;
    public static final int number_61 = 2130837792;
    public static final int number_62 = 2130837793;
    public static final int number_63 = 2130837794;
    public static final int number_64 = 2130837795;
    public static final int number_65 = 2130837796;
    public static final int number_66 = 2130837797;
    public static final int number_67 = 2130837798;
    public static final int number_68 = 2130837799;
    public static final int number_69 = 2130837800;
    public static final int number_7 = 2130837801;
    public static final int number_70 = 2130837802;
    public static final int number_71 = 2130837803;
    public static final int number_72 = 2130837804;
    public static final int number_73 = 2130837805;
    public static final int number_74 = 2130837806;
    public static final int number_75 = 2130837807;
    public static final int number_76 = 2130837808;
    public static final int number_77 = 2130837809;
    public static final int number_78 = 2130837810;
    public static final int number_79 = 2130837811;
    public static final int number_8 = 2130837812;
    public static final int number_80 = 2130837813;
    public static final int number_81 = 2130837814;
    public static final int number_82 = 2130837815;
    public static final int number_83 = 2130837816;
    public static final int number_84 = 2130837817;
    public static final int number_85 = 2130837818;
    public static final int number_86 = 2130837819;
    public static final int number_87 = 2130837820;
    public static final int number_88 = 2130837821;
    public static final int number_89 = 2130837822;
    public static final int number_9 = 2130837823;
    public static final int number_90 = 2130837824;
    public static final int number_91 = 2130837825;
    public static final int number_92 = 2130837826;
    public static final int number_93 = 2130837827;
    public static final int number_94 = 2130837828;
    public static final int number_95 = 2130837829;
    public static final int number_96 = 2130837830;
    public static final int number_97 = 2130837831;
    public static final int number_98 = 2130837832;
    /**
     * number_99 closes the run at 2130837833, entry 329 = 0x149.
     */
    public static final int number_99 = 2130837833;
    /**
     * Entries resume at index 330 (2130837834). The number_ run therefore occupies exactly 101
     * consecutive values, from 2130837733 to 2130837833.
     */
    public static final int nv_bg_01 = 2130837834;
    public static final int nv_bg_02 = 2130837835;
    public static final int optimization_scan_reporter_bg = 2130837836;
    public static final int optimization_warning = 2130837837;
    public static final int optimiztion_item = 2130837838;
    public static final int package_size_bg_shape = 2130837839;
    public static final int page_indicator = 2130837840;
    public static final int page_indicator_focused = 2130837841;
    public static final int phone_sync = 2130837842;
    public static final int play_icon = 2130837843;
    public static final int plugin_activity_loading = 2130837844;
    public static final int plugin_activity_loading_bitmap = 2130837845;
    public static final int point = 2130837846;
    public static final int progress_dlg_bg = 2130837847;
    public static final int quesheng = 2130837848;
    public static final int quick_navigation_menu_text_selector = 2130837849;
    public static final int radio_control = 2130837850;
    public static final int radio_off = 2130837851;
    public static final int radio_on = 2130837852;
    public static final int red_button_focus = 2130837853;
    public static final int red_button_normal = 2130837854;
    public static final int red_small_button_focus = 2130837855;
    public static final int red_small_button_normal = 2130837856;
    public static final int refrence_icon = 2130837857;
    public static final int refrence_icon_press = 2130837858;
    public static final int rename_icon = 2130837859;
    public static final int rename_icon_press = 2130837860;
    public static final int reporter_expand = 2130837861;
    public static final int reporter_expand_opened = 2130837862;
    public static final int reporter_expand_point_icon = 2130837863;
    public static final int result_bg = 2130837864;
    public static final int right_app_settings_selector = 2130837865;
    public static final int right_title_new_selector = 2130837866;
    public static final int rsbiller = 2130837867;
    /**
     * The third danger, good, warning trio, again consecutive at 2130837868 to 2130837870 in
     * alphabetical order.
     */
    public static final int scan_protect_danger_icon = 2130837868;
    public static final int scan_protect_good_icon = 2130837869;
    public static final int scan_protect_warning_icon = 2130837870;
    public static final int screen_tap_feedback = 2130837871;
    public static final int search_frame = 2130837872;
    /**
     * default, green and red sort alphabetically to 2130837873 through 2130837875, and the
     * security_default, security_green_up, security_red_up trio that follows continues at
     * 2130837876 through 2130837878.
     */
    public static final int security_area_default = 2130837873;
    public static final int security_area_green = 2130837874;
    public static final int security_area_red = 2130837875;
    public static final int security_default = 2130837876;
    public static final int security_green_up = 2130837877;
    public static final int security_red_up = 2130837878;
    public static final int security_result_safe = 2130837879;
    public static final int security_result_warnning = 2130837880;
    public static final int security_touched = 2130837881;
    public static final int selector_enable_text = 2130837882;
    public static final int selector_text = 2130837883;
    public static final int selector_title_right = 2130837884;
    public static final int selector_tool_layout_enable = 2130837885;
    /**
     * setting_focus_icon and setting_unfocus_icon (2130837888, 2130837896) are eight apart with
     * other setting_ icons between them. Neither can be reached from the other by adding one.
     */
    public static final int setting_air_plane_icon = 2130837886;
    public static final int setting_blue_teeth_icon = 2130837887;
    public static final int setting_focus_icon = 2130837888;
    public static final int setting_icon_bg_focus = 2130837889;
    public static final int setting_icon_bg_normal = 2130837890;
    public static final int setting_mobile_data_icon = 2130837891;
    public static final int setting_phone_ring_icon = 2130837892;
    public static final int setting_phone_vibrate_icon = 2130837893;
    public static final int setting_screen_light_icon = 2130837894;
    public static final int setting_screen_time_icon = 2130837895;
    public static final int setting_unfocus_icon = 2130837896;
    public static final int setting_wifi_data_icon = 2130837897;
    public static final int show_view_body = 2130837898;
    public static final int show_view_defalut_icon = 2130837899;
    public static final int show_view_header = 2130837900;
    public static final int switch_control = 2130837901;
    public static final int switch_off = 2130837902;
    public static final int switch_on = 2130837903;
    public static final int switch_reboot = 2130837904;
    public static final int switch_reboot_disable = 2130837905;
    public static final int telecom = 2130837906;
    public static final int text_belongs_selector = 2130837907;
    public static final int ticket_bg = 2130837908;
    public static final int ticket_button_exit_selector = 2130837909;
    public static final int ticket_exit_btn_normal = 2130837910;
    public static final int ticket_exit_btn_pressed = 2130837911;
    public static final int title = 2130837912;
    public static final int title_right_bg = 2130837913;
    /**
     * title_right_bg and its _focus variant are adjacent (2130837913, 2130837914), like the
     * uninstall_btn_icon pair at 2130837919 and 2130837920.
     */
    public static final int title_right_bg_focus = 2130837914;
    public static final int title_settings = 2130837915;
    public static final int uncompress_icon = 2130837916;
    public static final int uncompress_icon_press = 2130837917;
    public static final int unicom = 2130837918;
    public static final int uninstall_btn_icon = 2130837919;
    public static final int uninstall_btn_icon_focus = 2130837920;
    public static final int uninstall_btn_icon_selector = 2130837921;
    public static final int white_group = 2130837922;
    public static final int white_logo = 2130837923;
    /**
     * The bare white_round_btn_bg sorts before its _focus and _normal variants, so the three hold
     * 2130837924, 2130837925 and 2130837926.
     */
    public static final int white_round_btn_bg = 2130837924;
    public static final int white_round_btn_bg_focus = 2130837925;
    /**
     * 2130837926 is the last value whose name follows alphabetical order; the two fields after it
     * break that order.
     */
    public static final int white_round_btn_bg_normal = 2130837926;
    /**
     * semi_black and notification_template_icon_bg follow the white_ names although they sort
     * earlier, so alphabetical order holds only up to the previous field. Their values 2130837927
     * (0x7f0201a7) and 2130837928 (0x7f0201a8) still extend the sequence by one each.
     */
    public static final int semi_black = 2130837927;
    /**
     * Highest value in the class, entry 424 = 0x1a8, giving 425 fields in all from 2130837504 to
     * 2130837928.
     */
    public static final int notification_template_icon_bg = 2130837928;
}
