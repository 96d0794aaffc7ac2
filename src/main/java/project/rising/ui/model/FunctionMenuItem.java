/*
 * Menu entry state made of an id, an optional icon and target class, and hidden, enabled and
 * checked flags. The constructors set the id and hidden flag, and afterwards only checked and
 * enabled can change, through their setters.
 */
package project.rising.ui.model;

/**
 * 功能菜单项
 * 
 * 
 */
public class FunctionMenuItem {

	/**
	 * 菜单ID
	 */
	private int itemId;

	/**
	 * 是否隐藏
	 */
	private boolean hidden;

	/**
	 * 是否可用
	 */
	private boolean enabled = true;

	/**
	 * 目标类
	 */
	private Class<?> target;

	/**
	 * 图标资源
	 */
	private int iconRes;

	/**
	 * 是否选择
	 */
	private boolean checked;

	/**
	 * The only constructor that sets iconRes; the other two leave it at 0.
	 */
	public FunctionMenuItem(int itemId, int iconRes, boolean hidden,
			Class<?> target) {
		this.itemId = itemId;
		this.iconRes = iconRes;
		this.hidden = hidden;
		this.target = target;
	}

	/**
	 * Leaves iconRes at 0 and enabled at its default of true.
	 */
	public FunctionMenuItem(int itemId, boolean hidden,
			Class<?> target) {
		this.itemId = itemId;

		this.hidden = hidden;
		this.target = target;
	}
	
	public FunctionMenuItem(int itemId, boolean enabled, boolean hidden){		
		this.itemId = itemId;
		this.checked = enabled;
		this.hidden = hidden;
		
	}
	
	
	
	
	

	/**
	 * Null for items built with the constructor that takes two booleans.
	 */
	public Class<?> getTarget() {
		return target;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public int getItemId() {
		return itemId;
	}

	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	public int getIconRes() {
		return iconRes;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isEnabled() {
		return enabled;
	}

}
