/*
 * Builds one vertical settings row from the option_item_row layout. Each constructor calls
 * loadView, which inflates the row, keeps references to its title, mark, detail, check box, switch
 * box, radio button, expand text and arrow image, and adds the row to this layout. Subclasses fill
 * the row from a FuncItem through setDataToView. The other methods read or change those child
 * widgets directly. The enable flag is only stored and returned; no widget reads it here.
 */
package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.R;

/**
 * 基本控件结构
 *
 */
public abstract class ItemLayout extends LinearLayout {
	/**
	 * Row kinds by widget. RADIO is 3 and SWITCH_CHECKBOX is 2, so the values do not follow their
	 * order here. Nothing in this class reads them.
	 */
	public static final int NEXT_ARROW = 0;
	public static final int NORMAL_CHECKBOX = 1;
	public static final int RADIO = 3;
	public static final int SWITCH_CHECKBOX = 2;

	protected Context mContext;
	// 每行条目视图
	protected View mView;
	// 每行条目名称
	protected TextView mText;
	// 每行条目的标注，默认隐藏
	protected TextView mTextMark;	
	// 每行条目的详细说明
	protected TextView mTextDetail;	
	// checkBox 不可点击
	protected CheckBox mCheckBox;
	//switch checkbox 可调用 getItemCheckState()检查状态
	protected CheckBox mSwitchBox;
	// radioButton
	protected RadioButton mRadioButton;
	// 扩展文字
	protected TextView mExpandText;
	// 右侧箭头图片
	protected ImageView mNextImg;
	
	// 控件是否可用
	protected boolean enable;
	/**
	 * 初始化控件
	 * 
	 * @param context
	 */
	public ItemLayout(Context context) {
		// loadView runs inside the constructor, so every widget field is set before a subclass
		// constructor body runs. A second call to loadView would add a second row.
		super(context);
		mContext = context;
		this.setOrientation(VERTICAL);
		loadView(context);
	}

	/**
	 * 初始化控件
	 * 
	 * @param context
	 * @param attrs
	 */
	public ItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		this.setOrientation(VERTICAL);
		loadView(context);
	}

	public CheckBox getCheckBox() {
		return mCheckBox;
	}
	
	/**
	 * 获取checkBox的状态
	 * @return mCheckBox.isChecked()
	 */
	public boolean getCheckState() {
		// Reads the non-clickable mCheckBox, not the switch box; for the switch use
		// getItemCheckState.
		return mCheckBox.isChecked();
	}
	
	public TextView getExpandTv() {
		return mExpandText;
	}

	public ImageView getImage() {
		return mNextImg;
	}
	
	public boolean getItemCheckState() {
		return mSwitchBox.isChecked();
	}

	public RadioButton getRadioButton() {
		return mRadioButton;
	}
	
	/**
	 * 获取radioButton的状态
	 * @return mRadioButton.isChecked()
	 */
	public boolean getRadioState() {
		return mRadioButton.isChecked();
	}

	public CheckBox getSwithBox() {
		return mSwitchBox;
	}
	
	public String getText() {
		return (String) mText.getText();
	}

	public TextView getTextView() {
		return mText;
	}

	public boolean isEnable() {
		return enable;
	}

	/**
	 * 基本视图
	 * 
	 * @param context
	 */
	public void loadView(Context context) {
		LayoutInflater factory = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the row root's XML layout params; the params built
		// below replace them.
		mView = factory.inflate(R.layout.option_item_row, null);
		
		mText = (TextView) mView.findViewById(R.id.text);

		mTextDetail = (TextView) mView
				.findViewById(R.id.text_detail);
		mCheckBox = (CheckBox) mView.findViewById(R.id.checkBox);
		// Taps on the box itself are ignored, so its state changes through setCheckOn, setCheckOff
		// or setCheckState, or through the reference from getCheckBox.
		mCheckBox.setClickable(false);
		mSwitchBox = (CheckBox) mView.findViewById(R.id.switchBox);
		mRadioButton = (RadioButton) mView.findViewById(R.id.radiobutton);
		mExpandText = (TextView) mView.findViewById(R.id.expand_text);
		mNextImg = (ImageView) mView.findViewById(R.id.next_img);
		mTextMark = (TextView) mView.findViewById(R.id.text_mark);
		// The mark starts hidden; setTextMark or setTextMarkVisible(true) shows it.
		mTextMark.setVisibility(View.GONE);

		// LinearLayout params that fill this layout in both directions.
		LayoutParams l = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(l);
		addView(mView);
	}

	/**
	 * 根据数据项设置视图
	 * @param item
	 */
	public abstract ItemLayout setDataToView(FuncItem item);
	/**
	 * 设置为未勾选
	 * 
	 */
	public void setCheckOff() {
		mCheckBox.setChecked(false);
	}

	/**
	 * 设置为勾选状态
	 * 
	 */
	public void setCheckOn() {
		mCheckBox.setChecked(true);
	}

	/**
	 * 切换勾选状态
	 * 
	 */
	public void setCheckState() {
		// Flips the current state, while setCheckState(boolean) sets an absolute one.
		mCheckBox.toggle();
	}
	
	/**
	 * 设置checkBox的状态
	 * @param b 所要设置的状态
	 */
	public void setCheckState(boolean b) {
		mCheckBox.setChecked(b);
	}
	
	public void setEnable(boolean enable) {
		// Only stored; the enabled state of the child widgets does not change.
		this.enable = enable;
	}

	/**
	 * 设置箭头资源
	 * @param resId 图片资源id
	 */
	public void setImgSrc(int resId) {
		mNextImg.setImageResource(resId);;
	}

	/**
	 * 设置是否显示箭头
	 * 
	 * @param bShow
	 */
	public void setImgVisible(boolean bShow) {
		if (bShow) {
			 mNextImg.setVisibility(View.VISIBLE);
		} else {
			 // GONE rather than INVISIBLE, so the arrow's space is also taken out of the row.
			 mNextImg.setVisibility(View.GONE);
		}
	}

	public void setItemCheckState(boolean b) {
		mSwitchBox.setChecked(b);
	}

	/**
	 * 设置radioButton的checked状态
	 * @param state
	 */
	public void setRadioState(boolean state) {
		mRadioButton.setChecked(state);
	}

	public void setText(int resId){
		mText.setText(resId);
	}

	public void setText(String text) {
		mText.setText(text);
	}

	/**
	 * 设置基本文字颜色
	 * 
	 */
	public void setTextColorBlack(boolean bBlack) {
		if (bBlack) {
			mText.setTextColor(mContext.getResources().getColor(R.color.black));
		} else {
			mText.setTextColor(mContext.getResources().getColor(
					R.color.item_text_gray_color));
		}
	}

	public void setTextMark(String text) {
		mTextMark.setText(text);
		// Setting any text also shows the mark; call setTextMarkVisible(false) to hide it again.
		mTextMark.setVisibility(View.VISIBLE);
	}

	/**
	 * set the textMark visible or not
	 * @param b
	 */
	public void setTextMarkVisible(boolean b) {
		if (b) {
			 mTextMark.setVisibility(View.VISIBLE);
		} else {
			 mTextMark.setVisibility(View.GONE);
		}
	}
	

	/** The row's second line (a count or state), shown or hidden. */
	public void setSummaryVisible(boolean visible) {
		mTextDetail.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setSummary(String text) {
		// Changes the text only; if the detail line was hidden, it stays hidden until
		// setSummaryVisible(true).
		mTextDetail.setText(text);
	}
}
