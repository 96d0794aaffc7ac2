package project.rising.ui.activity.vip;

import android.graphics.drawable.Drawable;

import com.module.function.apphidden.storage.AppGoneInfo;

/** A row of the hidden apps' list: the installed app and its stored record. */
class AppGoneItem {
	String packageName;
	String label;
	Drawable icon;
	int state;
	int timer;
	AppGoneInfo record;
}
