/*
 * Static tables for the function screens. titleIds, iconIds, targetActivities and orderIds are
 * parallel arrays of 15 entries, so index i in each describes the same item. The three group
 * arrays hold string ids for five further entries. Adding or removing an item means changing all
 * four 15-entry arrays together, or lookups by index go past the end or pair the wrong title and
 * icon.
 */
package project.rising.ui.model;

import project.rising.R;
import project.rising.ui.activity.FunctionActivity;

public class FunctionResources {
	/**
	 * Titles are numbered 1 to 15 in array order, so titleIds[0] is function_item_title_1 and
	 * titleIds[14] is function_item_title_15.
	 */
	public static int[] titleIds ={
		R.string.function_item_title_1, R.string.function_item_title_2, R.string.function_item_title_3,
		R.string.function_item_title_4, R.string.function_item_title_5, R.string.function_item_title_6,
		R.string.function_item_title_7, R.string.function_item_title_8, R.string.function_item_title_9,
		R.string.function_item_title_10, R.string.function_item_title_11, R.string.function_item_title_12,
		R.string.function_item_title_13, R.string.function_item_title_14, R.string.function_item_title_15
	};
	public static int[] iconIds ={
		R.drawable.home_page_icon_lock, R.drawable.home_page_icon_messages, R.drawable.home_page_icon_anti_theft, 
		R.drawable.home_page_icon_app_privacy, R.drawable.home_page_icon_apk, R.drawable.home_page_icon_traffic_manage,
		R.drawable.home_page_icon_microvirus, R.drawable.home_page_icon_treat_virus, R.drawable.home_page_icon_permission,
		R.drawable.home_page_icon_memory_clean, R.drawable.home_page_icon_predata, R.drawable.home_page_icon_application,
		R.drawable.home_page_icon_hide_data, R.drawable.home_page_icon_easy_call, R.drawable.home_page_icon_level_permission
	};
	/**
	 * All 15 entries are FunctionActivity, so the target class alone does not tell items apart.
	 */
	public static Class<?>[] targetActivities = {
		FunctionActivity.class, FunctionActivity.class, FunctionActivity.class,
		FunctionActivity.class, FunctionActivity.class, FunctionActivity.class,
		FunctionActivity.class, FunctionActivity.class, FunctionActivity.class,
		FunctionActivity.class, FunctionActivity.class, FunctionActivity.class,
		FunctionActivity.class, FunctionActivity.class, FunctionActivity.class
	};
	/**
	 * Each order value is its index plus one; for example, orderIds[4] is 5.
	 */
	public static int[] orderIds = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
	/**
	 * Each group holds five string resource ids.
	 */
	public static int[] groupOneIds = {
		R.string.to_clean_up_memory, R.string.can_end_process, R.string.virus_scan_items,
		R.string.can_clean_up_junk, R.string.to_clean_upcache
	};
	public static int[] groupTwoIds = {
		R.string.clean_up_memory, R.string.end_process, R.string.clean_up_junk,
		R.string.clean_upcache, R.string.virus_optimize_items
	};
	/**
	 * Entries here are in a different order from groupOneIds: virus_scan_items_unit is last here,
	 * while virus_scan_items is third there.
	 */
	public static int[] groupThreeIds ={
		R.string.to_clean_up_memory_unit, R.string.can_end_process_unit, 
		R.string.can_clean_up_junk_unit, R.string.to_clean_upcache_unit, 
		R.string.virus_scan_items_unit
	};
}
