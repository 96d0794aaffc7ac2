/*
 * A row view for the quarantine list. The full constructor inflates a row layout, wraps it as this
 * layout's only child and fills three of its text views with a file name, a virus name and a
 * discovery time. updateView rewrites those three texts in place, so the same item can show
 * another entry.
 */
package project.rising;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 隔离区信息，内容为：文件、病毒名称、病毒发现时间。
 *
 */
public class QuarantineListItem extends LinearLayout { 
	
	/**
	 * 隔离区中的文件的文件。
	 */
	private TextView mFirstTextView = null;
	
	/**
	 * 病毒名称
	 */
	private TextView mSecondTextView = null;
	
	/**
	 * 病毒发现时间
	 */
	private TextView mThirdTextView = null;

	private TextView mForthTextView = null;
	
	/**
	 * 构造函数，创建一个隔离区信息项。
	 * @param context  显示隔离区信息的上下文。
	 * @param firstFileName  隔离文件名称。
	 * @param secondVirusName  病毒名称。
	 * @param thirdFindTime  发现时间。
	 */
	public QuarantineListItem(Context context,String firstFileName,String secondVirusName,String thirdFindTime)
	{
		super(context);
		
		// 使用double_line_four_area_list_item布局文件
		View view = LayoutInflater.from(context).inflate(R.layout.double_line_four_area_list_item, null);
		
		// Text sizes 16, 14 and 10 rank the file name above the virus name and the time; the virus
		// name is also held to 170 pixels wide.
		mFirstTextView = (TextView)view.findViewById(R.id.fileTextView);
		mFirstTextView.setTextSize(16);
		mFirstTextView.setText(firstFileName);
		
		mSecondTextView = (TextView)view.findViewById(R.id.virusTextView);
		mSecondTextView.setTextSize(14);
		mSecondTextView.setText(secondVirusName);
		mSecondTextView.setWidth(170);
		
		mThirdTextView = (TextView)view.findViewById(R.id.nameTextView);
		mThirdTextView.setTextSize(10);
		mThirdTextView.setText(thirdFindTime);
		
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		this.addView(view, param);
	}
	
	/**
	 * 更新此项目的信息。
	 * @param firstFileName  文件名称。
	 * @param secondVirusName  病毒名称。
	 * @param thirdFindTime  发现时间。
	 */
	public void updateView(String firstFileName,String secondVirusName, String thirdFindTime)
	{
		mFirstTextView.setText(firstFileName);
		mSecondTextView.setText(secondVirusName);
		mThirdTextView.setText(thirdFindTime);
	}
	
	/**
	 * 创建一个隔离区信息项。
	 * @param context  显示隔离区信息的上下文。
	 */
	public QuarantineListItem(Context context) {
		// Adds no child view, so the text fields stay null, and updateView needs an item built by
		// the four-argument constructor.
		super(context);
	}
}
