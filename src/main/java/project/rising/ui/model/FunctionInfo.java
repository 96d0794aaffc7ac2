/*
 * Describes one function entry by its name, icon and description resource ids and the class to
 * open; every field is set through the constructor and only read afterwards.
 */
package project.rising.ui.model;

import project.rising.R;

public class FunctionInfo {
	private int nameRes;
	private int iconRes = 0;

	private Class<?> targetClass = null;

	/**
	 * 描述资源
	 */
	private int descRes;

	public FunctionInfo() {

	}

	public FunctionInfo(int nameRes, int iconRes, Class<?> targetClass,
			int descRes) {
		this.nameRes = nameRes;
		this.iconRes = iconRes;
		this.targetClass = targetClass;
		this.descRes = descRes;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	/**
	 * An icon id of 0, as the no-argument constructor leaves it, falls back to the
	 * app_manage_other_icon drawable.
	 */
	public int getIconRes() {

		if (0 == iconRes) {
			return R.drawable.app_manage_other_icon;
		}
		return iconRes;
	}

	public int getNameRes() {
		return nameRes;
	}

	public int getDescRes() {
		return descRes;
	}

}
