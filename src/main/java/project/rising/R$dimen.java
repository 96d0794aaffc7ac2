/*
 * Holds a flat table of named int constants and nothing else: the class has no state that changes
 * and no methods beyond a no-argument constructor that does nothing. Each field is a distinct id,
 * and together the 117 fields fill the range 2131361792 to 2131361908 exactly once. The
 * declaration order does not follow the numeric order. Code that uses the table refers to an entry
 * by field name, so the numbers only need to stay unique and match whatever they are looked up
 * against.
 */
package project.rising;

/**
 * Declared final, so the table cannot be subclassed. Every entry is a static final int with a
 * constant initializer, so Java inlines each value into the classes that read it. Changing a
 * number here therefore has no effect on those classes until they are recompiled too.
 */
public final class R$dimen {
    /**
     * The public constructor only makes the class instantiable. An instance carries nothing,
     * because every field is static and is read through the class name.
     */
    public R$dimen() {
    }

    /**
     * Numbers need not run in line order. This first entry is 2131361794, while 2131361792 and
     * 2131361793 appear further down, at activity_horizontal_margin and activity_vertical_margin.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131361794;
    public static final int abc_action_bar_default_height_material = 2131361795;
    public static final int abc_action_bar_default_padding_material = 2131361796;
    public static final int abc_action_bar_progress_bar_size = 2131361797;
    public static final int abc_action_bar_stacked_max_height = 2131361812;
    public static final int abc_action_bar_stacked_tab_max_width = 2131361813;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361814;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131361815;
    public static final int abc_action_button_min_height_material = 2131361816;
    public static final int abc_action_button_min_width_material = 2131361817;
    public static final int abc_action_button_min_width_overflow_material = 2131361818;
    /**
     * Entries that are out of sequence, like this one at 2131361800, fill gaps left by their
     * neighbours. The block above jumps from 2131361797 to 2131361812, and the missing values
     * 2131361798 to 2131361811 are spread across this line and several later ones.
     */
    public static final int abc_config_prefDialogWidth = 2131361800;
    public static final int abc_control_corner_material = 2131361823;
    public static final int abc_control_inset_material = 2131361824;
    public static final int abc_control_padding_material = 2131361825;
    /**
     * These four dialog entries have no abc_ prefix, unlike the lines around them. Their numbers,
     * 2131361802 to 2131361805, are still consecutive and unique, so grouping by prefix says
     * nothing about numeric order.
     */
    public static final int dialog_fixed_height_major = 2131361802;
    public static final int dialog_fixed_height_minor = 2131361803;
    public static final int dialog_fixed_width_major = 2131361804;
    public static final int dialog_fixed_width_minor = 2131361805;
    public static final int abc_dialog_list_padding_vertical_material = 2131361826;
    public static final int abc_dialog_min_width_major = 2131361827;
    public static final int abc_dialog_min_width_minor = 2131361828;
    public static final int abc_dialog_padding_material = 2131361829;
    public static final int abc_dialog_padding_top_material = 2131361830;
    public static final int abc_disabled_alpha_material_dark = 2131361831;
    public static final int abc_disabled_alpha_material_light = 2131361832;
    public static final int abc_dropdownitem_icon_width = 2131361833;
    public static final int abc_dropdownitem_text_padding_left = 2131361834;
    public static final int abc_dropdownitem_text_padding_right = 2131361835;
    public static final int abc_edit_text_inset_bottom_material = 2131361836;
    public static final int abc_edit_text_inset_horizontal_material = 2131361837;
    public static final int abc_edit_text_inset_top_material = 2131361838;
    public static final int abc_floating_window_z = 2131361839;
    public static final int abc_list_item_padding_horizontal_material = 2131361840;
    public static final int abc_panel_menu_list_width = 2131361841;
    public static final int abc_search_view_preferred_width = 2131361842;
    /**
     * This entry breaks the run from 2131361826 to 2131361856 with 2131361801. Because of it,
     * searching for a value by its position in the file gives the wrong answer.
     */
    public static final int abc_search_view_text_min_width = 2131361801;
    public static final int abc_text_size_body_1_material = 2131361843;
    public static final int abc_text_size_body_2_material = 2131361844;
    public static final int abc_text_size_button_material = 2131361845;
    public static final int abc_text_size_caption_material = 2131361846;
    public static final int abc_text_size_display_1_material = 2131361847;
    public static final int abc_text_size_display_2_material = 2131361848;
    public static final int abc_text_size_display_3_material = 2131361849;
    public static final int abc_text_size_display_4_material = 2131361850;
    public static final int abc_text_size_headline_material = 2131361851;
    public static final int abc_text_size_large_material = 2131361852;
    public static final int abc_text_size_medium_material = 2131361853;
    public static final int abc_text_size_menu_material = 2131361854;
    public static final int abc_text_size_small_material = 2131361855;
    public static final int abc_text_size_subhead_material = 2131361856;
    /**
     * Both toolbar text sizes sit in the low part of the range, at 2131361798 and 2131361799, even
     * though they are written among the entries near 2131361857.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131361798;
    public static final int abc_text_size_title_material = 2131361857;
    public static final int abc_text_size_title_material_toolbar = 2131361799;
    /**
     * These two margin entries hold the smallest values in the table. Any new entry must avoid
     * every number from here up to 2131361908, since each value in that range is already taken.
     */
    public static final int activity_horizontal_margin = 2131361792;
    public static final int activity_vertical_margin = 2131361793;
    public static final int disabled_alpha_material_dark = 2131361858;
    public static final int disabled_alpha_material_light = 2131361859;
    public static final int notification_large_icon_height = 2131361860;
    public static final int notification_large_icon_width = 2131361861;
    public static final int notification_subtext_size = 2131361862;
    /**
     * The padding, inset and switch entries from here to abc_switch_padding use the leftover
     * values 2131361806 to 2131361811 and 2131361819 to 2131361822, in shuffled order. Only after
     * that does the table continue from 2131361863.
     */
    public static final int abc_action_bar_overflow_padding_end_material = 2131361808;
    public static final int abc_action_bar_overflow_padding_start_material = 2131361811;
    public static final int abc_action_bar_navigation_padding_start_material = 2131361807;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131361810;
    public static final int abc_action_bar_content_inset_material = 2131361806;
    public static final int abc_button_inset_vertical_material = 2131361820;
    public static final int abc_button_padding_horizontal_material = 2131361821;
    public static final int abc_button_padding_vertical_material = 2131361822;
    public static final int abc_button_inset_horizontal_material = 2131361819;
    public static final int abc_switch_padding = 2131361809;
    /**
     * From this entry to the end, values rise by one per line, starting at 2131361863. Appending a
     * new entry after the last one at 2131361908 keeps that pattern without colliding with
     * anything.
     */
    public static final int title_height = 2131361863;
    /**
     * The name titlt_map_height is what callers must spell to reach this entry. Renaming it would
     * break every reference by name, while the number itself would stay the same.
     */
    public static final int titlt_map_height = 2131361864;
    public static final int title_font_height = 2131361865;
    public static final int func_from_top_distinc = 2131361866;
    public static final int func_from_left_distinc = 2131361867;
    public static final int list_item_divider_height = 2131361868;
    public static final int scan_path_text_height = 2131361869;
    public static final int function_state_margin = 2131361870;
    public static final int function_state_tb_margin = 2131361871;
    public static final int function_icon_margin = 2131361872;
    public static final int function_state_icon_margin_top = 2131361873;
    public static final int function_state_icon_margin_right = 2131361874;
    public static final int function_state_text_margin = 2131361875;
    public static final int function_state_major_text_size = 2131361876;
    public static final int function_state_minor_text_size = 2131361877;
    public static final int home_guide_navigation_size = 2131361878;
    public static final int report_layout_height = 2131361879;
    public static final int result_report_margin = 2131361880;
    public static final int result_report_top_margin = 2131361881;
    public static final int result_list_ver_margin = 2131361882;
    public static final int result_list_hor_margin = 2131361883;
    public static final int result_list_height = 2131361884;
    public static final int result_list_item_height = 2131361885;
    public static final int scan_state_padding_size = 2131361886;
    public static final int function_grid_major_text_font_size = 2131361887;
    public static final int logo_imageview_size = 2131361888;
    public static final int title_imageview_width = 2131361889;
    public static final int logo_imageview_margin_bottom = 2131361890;
    /**
     * The rising_ entries are named with bare numbers, but those numbers have no link to the
     * stored ints. For example, rising_0 holds 2131361891 and rising_250 holds 2131361902.
     */
    public static final int rising_0 = 2131361891;
    public static final int rising_1 = 2131361892;
    public static final int rising_3 = 2131361893;
    public static final int rising_5 = 2131361894;
    public static final int rising_10 = 2131361895;
    public static final int rising_18 = 2131361896;
    public static final int rising_20 = 2131361897;
    public static final int rising_25 = 2131361898;
    public static final int rising_35 = 2131361899;
    public static final int rising_45 = 2131361900;
    public static final int rising_70 = 2131361901;
    public static final int rising_250 = 2131361902;
    /**
     * The _sp entries continue the same consecutive run, from 2131361903 to 2131361907. Nothing in
     * the table's values separates them from the other entries.
     */
    public static final int rising_9_sp = 2131361903;
    public static final int rising_12_sp = 2131361904;
    public static final int rising_14_sp = 2131361905;
    public static final int rising_18_sp = 2131361906;
    public static final int rising_24_sp = 2131361907;
    /**
     * This last entry has the highest value, 2131361908, which closes the range that starts at
     * 2131361792.
     */
    public static final int scan_velometer_diameter = 2131361908;
}
