/*
 * Holds a row class and its FuncItem, and createLayout builds the row through reflection.
 */
package project.rising.ui.fragment.viewmaker;

import android.content.Context;

import project.rising.ui.view.ItemLayout;

public class ItemLayoutCreator {

	private Context context;

	private Class<? extends ItemLayout> itemClass;

	private FuncItem data;

	/**
	 * 构造方法
	 * 
	 * @param ct
	 *            当前上下文
	 * @param itemClass
	 *            布局类
	 * @param data
	 *            布局类内容
	 */
	public ItemLayoutCreator(Context ct,
			Class<? extends ItemLayout> itemClass, FuncItem data) {
		this.context = ct;
		this.itemClass = itemClass;
		this.data = data;
	}

	public ItemLayout createLayout() {
		ItemLayout md = null;
		try {
			// Needs a constructor that takes only a Context. If that constructor is missing or
			// inaccessible, or setDataToView throws, the stack trace is printed and createLayout
			// returns null.
			md = itemClass.getDeclaredConstructor(Context.class)
					.newInstance(context).setDataToView(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md;
	}
}
