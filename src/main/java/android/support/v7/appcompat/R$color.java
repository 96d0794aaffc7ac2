/*
 * Holds 174 int constants, one per color resource name, so that Java code can name a color by a
 * compile-time identifier instead of looking it up by string. None of the numbers is a color. Each
 * is an identifier that the Android Resources machinery maps to a color entry at run time. The
 * fields are listed alphabetically, but their values run from 2131427328 to 2131427501 in an
 * unrelated order. Code must compare ids only for equality. Because each field is static final
 * with a constant initializer, javac copies the number into every class that reads it, so classes
 * compiled against different values disagree until they are rebuilt.
 */
package android.support.v7.appcompat;

/**
 * The class has no instance state and no declared constructor, so all access goes through the
 * class name, such as R$color.white. Being final constants, the fields are also legal as case
 * labels in a switch over a view or resource id.
 */
public final class R$color
{
  /**
   * Name order and value order differ from the first entry on. This field holds 2131427488, while
   * devide_line further down holds 2131427328. Walking the list and expecting rising or adjacent
   * ids gives wrong answers.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 2131427488;
  public static final int abc_background_cache_hint_selector_material_light = 2131427489;
  /**
   * At 2131427357, this value sits far from its alphabetical neighbours, which are in the
   * 2131427488 range. The position of a name in the list says nothing about its id.
   */
  public static final int abc_input_method_navigation_guard = 2131427357;
  public static final int abc_primary_text_disable_only_material_dark = 2131427490;
  public static final int abc_primary_text_disable_only_material_light = 2131427491;
  public static final int abc_primary_text_material_dark = 2131427492;
  public static final int abc_primary_text_material_light = 2131427493;
  public static final int abc_search_url_text = 2131427494;
  public static final int abc_search_url_text_normal = 2131427358;
  public static final int abc_search_url_text_pressed = 2131427359;
  public static final int abc_search_url_text_selected = 2131427360;
  public static final int abc_secondary_text_material_dark = 2131427495;
  public static final int abc_secondary_text_material_light = 2131427496;
  public static final int accent_material_dark = 2131427361;
  public static final int accent_material_light = 2131427362;
  public static final int activity_base_bg_color = 2131427420;
  public static final int app_lock_bg = 2131427477;
  public static final int app_lock_path = 2131427476;
  public static final int app_setting_item_text_selector = 2131427497;
  /**
   * backColor (2131427340) and background (2131427352) are separate entries with different ids.
   * Names that look alike never share a resource, so a rename must touch every reader of the exact
   * name.
   */
  public static final int backColor = 2131427340;
  public static final int background = 2131427352;
  public static final int background_floating_material_dark = 2131427363;
  public static final int background_floating_material_light = 2131427364;
  public static final int background_material_dark = 2131427365;
  public static final int background_material_light = 2131427366;
  /**
   * The int is an identifier, not an ARGB value. Code that needs the color itself passes this id,
   * 2131427334 for black, to Resources or a helper such as ContextCompat.getColor. Only the
   * resolved result goes to a paint or text-color setter.
   */
  public static final int black = 2131427334;
  public static final int blue = 2131427329;
  public static final int bright_foreground_disabled_material_dark = 2131427367;
  public static final int bright_foreground_disabled_material_light = 2131427368;
  public static final int bright_foreground_inverse_material_dark = 2131427369;
  public static final int bright_foreground_inverse_material_light = 2131427370;
  public static final int bright_foreground_material_dark = 2131427371;
  public static final int bright_foreground_material_light = 2131427372;
  public static final int button_material_dark = 2131427373;
  public static final int button_material_light = 2131427374;
  public static final int color_popup_bg = 2131427487;
  public static final int color_solid_shape = 2131427486;
  public static final int color_stroke_shape = 2131427485;
  public static final int color_total_apksize = 2131427484;
  public static final int common_title = 2131427333;
  public static final int content_area_bg_color = 2131427412;
  public static final int content_area_bottom_color = 2131427439;
  public static final int content_title_font_color = 2131427440;
  public static final int deepcolor = 2131427349;
  public static final int defaultTextColor = 2131427342;
  public static final int default_underline_indicator_selected_color = 2131427472;
  public static final int detail_bgColor = 2131427341;
  /**
   * 2131427328 is the lowest value in the class, and switch_thumb_material_light at 2131427501 is
   * the highest. That span covers 174 numbers, matching the 174 fields listed.
   */
  public static final int devide_line = 2131427328;
  public static final int dialog_button_bg_color = 2131427435;
  public static final int dialog_button_text_color = 2131427436;
  public static final int dialog_content_bg_color = 2131427434;
  public static final int dialog_content_text_color = 2131427411;
  public static final int dialog_title_text_color = 2131427433;
  public static final int dim_foreground_disabled_material_dark = 2131427375;
  public static final int dim_foreground_disabled_material_light = 2131427376;
  public static final int dim_foreground_material_dark = 2131427377;
  public static final int dim_foreground_material_light = 2131427378;
  public static final int flow_chart_dashed_line = 2131427474;
  public static final int flow_chart_item_other_day = 2131427441;
  public static final int flow_chart_item_today = 2131427475;
  public static final int func_item_text_color = 2131427409;
  public static final int func_top_area_color = 2131427438;
  /**
   * The fifteen function_R_C_bg_color fields, five groups of three, have consecutive values from
   * 2131427451 (1_1) to 2131427465 (5_3) in name order. For example, 2_1 is 2131427454, three past
   * 1_1. That arithmetic holds only for these exact values, so look each one up by name rather
   * than adding offsets to function_1_1_bg_color.
   */
  public static final int function_1_1_bg_color = 2131427451;
  public static final int function_1_2_bg_color = 2131427452;
  public static final int function_1_3_bg_color = 2131427453;
  public static final int function_2_1_bg_color = 2131427454;
  public static final int function_2_2_bg_color = 2131427455;
  public static final int function_2_3_bg_color = 2131427456;
  public static final int function_3_1_bg_color = 2131427457;
  public static final int function_3_2_bg_color = 2131427458;
  public static final int function_3_3_bg_color = 2131427459;
  public static final int function_4_1_bg_color = 2131427460;
  public static final int function_4_2_bg_color = 2131427461;
  public static final int function_4_3_bg_color = 2131427462;
  public static final int function_5_1_bg_color = 2131427463;
  public static final int function_5_2_bg_color = 2131427464;
  public static final int function_5_3_bg_color = 2131427465;
  public static final int function_area_state_font_color = 2131427428;
  public static final int function_area_state_minorfont_color = 2131427429;
  public static final int function_danger_bg_color = 2131427432;
  public static final int function_good_bg_color = 2131427430;
  public static final int function_warning_bg_color = 2131427431;
  public static final int gold = 2131427336;
  public static final int gray = 2131427347;
  public static final int gray_font = 2131427332;
  public static final int grays = 2131427331;
  public static final int green = 2131427444;
  public static final int header_leftAndRight_text = 2131427473;
  public static final int highlighted_text_material_dark = 2131427379;
  public static final int highlighted_text_material_light = 2131427380;
  public static final int hint_foreground_material_dark = 2131427381;
  public static final int hint_foreground_material_light = 2131427382;
  /**
   * The home_area_* background ids are listed good, warning, danger by value (2131427424,
   * 2131427425, 2131427426), though alphabetically danger comes first. Any code that picks one of
   * the three by state must map each state to its own field.
   */
  public static final int home_area_danger_bg_color = 2131427426;
  public static final int home_area_good_bg_color = 2131427424;
  public static final int home_area_warning_bg_color = 2131427425;
  public static final int home_title_font_color = 2131427427;
  public static final int homepage_backgrund = 2131427447;
  public static final int item_text_enabled_selector = 2131427498;
  public static final int item_text_gray_color = 2131427410;
  public static final int laser_color = 2131427483;
  public static final int link_text_material_dark = 2131427383;
  public static final int link_text_material_light = 2131427384;
  public static final int list_bg = 2131427421;
  public static final int list_bg_focus = 2131427422;
  public static final int list_bg_seprator_color = 2131427423;
  public static final int list_dialog_bg = 2131427419;
  public static final int list_dialog_bg_focus = 2131427418;
  public static final int material_blue_grey_800 = 2131427385;
  public static final int material_blue_grey_900 = 2131427386;
  public static final int material_blue_grey_950 = 2131427387;
  public static final int material_deep_teal_200 = 2131427388;
  public static final int material_deep_teal_500 = 2131427389;
  public static final int menu_text = 2131427442;
  public static final int naming = 2131427351;
  public static final int notification_bg = 2131427446;
  public static final int orange = 2131427348;
  public static final int orange_holo_dark = 2131427445;
  public static final int orange_yellow = 2131427353;
  public static final int permission_app_item_text_selector = 2131427499;
  public static final int possible_result_points = 2131427345;
  public static final int primary_dark_material_dark = 2131427390;
  public static final int primary_dark_material_light = 2131427391;
  public static final int primary_material_dark = 2131427392;
  public static final int primary_material_light = 2131427393;
  public static final int primary_text_default_material_dark = 2131427394;
  public static final int primary_text_default_material_light = 2131427395;
  public static final int primary_text_disabled_material_dark = 2131427396;
  public static final int primary_text_disabled_material_light = 2131427397;
  public static final int pull_refresh_textview = 2131427335;
  public static final int quick_navigation_menu_text = 2131427448;
  public static final int quick_navigation_menu_text_focus = 2131427449;
  public static final int red = 2131427339;
  public static final int refresh_head_bg = 2131427338;
  public static final int remote_connect_text = 2131427355;
  public static final int remote_disconnect_text = 2131427356;
  public static final int result_view = 2131427346;
  public static final int ripple_material_dark = 2131427398;
  public static final int ripple_material_light = 2131427399;
  public static final int scan_graduation_bg_color = 2131427466;
  public static final int scan_graduation_circle_bg_color = 2131427467;
  public static final int scan_virus_bar_bg_color = 2131427468;
  public static final int scan_virus_danger_bg_color = 2131427470;
  public static final int scan_virus_danger_path_bg_color = 2131427471;
  public static final int scan_virus_list_divider_color = 2131427469;
  public static final int secondary_text_default_material_dark = 2131427400;
  public static final int secondary_text_default_material_light = 2131427401;
  public static final int secondary_text_disabled_material_dark = 2131427402;
  public static final int secondary_text_disabled_material_light = 2131427403;
  public static final int shadowcolor = 2131427350;
  public static final int switch_thumb_disabled_material_dark = 2131427404;
  public static final int switch_thumb_disabled_material_light = 2131427405;
  /**
   * switch_thumb_material_dark and light sit at 2131427500 and 2131427501, the top of the range.
   * switch_thumb_normal_material_* sit at 2131427406 and 2131427407. Similar names therefore say
   * nothing about nearby ids.
   */
  public static final int switch_thumb_material_dark = 2131427500;
  public static final int switch_thumb_material_light = 2131427501;
  public static final int switch_thumb_normal_material_dark = 2131427406;
  public static final int switch_thumb_normal_material_light = 2131427407;
  public static final int text2 = 2131427437;
  public static final int text2_title = 2131427413;
  public static final int text_belongs = 2131427443;
  public static final int title_color_bg = 2131427480;
  public static final int title_color_bg_focus = 2131427481;
  public static final int title_color_line1 = 2131427478;
  public static final int title_color_line2 = 2131427479;
  /**
   * transparent (2131427337) and transparents (2131427450) are distinct resources, and so are
   * white and whites below. Dropping or adding an s in a reference silently selects another id
   * rather than failing to compile.
   */
  public static final int transparent = 2131427337;
  public static final int transparents = 2131427450;
  public static final int viewfinder_frame = 2131427343;
  public static final int viewfinder_laser = 2131427482;
  public static final int viewfinder_mask = 2131427344;
  public static final int viewpaper_bg_selected = 2131427414;
  public static final int viewpaper_bg_unselected = 2131427416;
  public static final int viewpaper_text_selected = 2131427415;
  public static final int viewpaper_text_unselected = 2131427417;
  /**
   * white holds 2131427408 and whites holds 2131427330, so the two can resolve to different colors
   * even though their names differ by one letter.
   */
  public static final int white = 2131427408;
  public static final int whites = 2131427330;
  /**
   * Lookups by id cannot tell apart two names that share a value, so any field added here must
   * hold a number no other field in this class uses.
   */
  public static final int wtransparent = 2131427354;
}
