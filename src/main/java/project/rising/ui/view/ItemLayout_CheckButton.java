/*
 * Builds a RelativeLayout row with a title and a check box. Both constructors inflate
 * check_item_row, keep its text view and check box, and add the row as a child. Callers set the
 * title with setTitle and use getCheckBox to read the state or attach listeners.
 */
package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import project.rising.R;

/**
 * 带有checkBox的列表项
 * 
 */
public class ItemLayout_CheckButton extends RelativeLayout {
	private Context context;
	private View itemView;
	/**
	 * 标题文字
	 */
	private TextView titleText;
	private CheckBox checkBox;

	/**
	 * 初始化控件
	 * 
	 * @param context
	 */
	public ItemLayout_CheckButton(Context context) {
		super(context);
		this.context = context;
		loadView(context);

	}

	/**
	 * 初始化控件
	 * 
	 * @param context
	 * @param attrs
	 */
	public ItemLayout_CheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadView(context);
	}

	private void loadView(Context context) {
		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root means the row's XML layout params are not applied; the full-width,
		// content-height params below are set instead.
		itemView = factory.inflate(R.layout.check_item_row, null);

		titleText = (TextView) itemView.findViewById(R.id.text);
		checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);

		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemView.setLayoutParams(l);
		addView(itemView);
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}
}
