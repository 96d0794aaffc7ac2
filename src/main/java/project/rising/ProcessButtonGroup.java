/*
 * Wraps an inflated four-button bar and turns each button's click into a numeric code sent to one
 * ProcessButtonGroupListener. The codes are 0 for finishAllBtn, 1 for killBtn, 2 for filterBtn and
 * 3 for battaryShow. Both constructors inflate the same layout and wire the same codes. The second
 * constructor also splits the given width evenly among the buttons and sets their labels.
 */
package project.rising;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import project.rising.Interface.ProcessButtonGroupListener;

public class ProcessButtonGroup extends LinearLayout {
	Button mKillAllBtn = null;
	Button mBattaryBtn = null;
	Button mkillBtn = null;
	Button mFilterBtn = null;
	/**
	 * Receives every click code. It must be non-null by the time a button is pressed, because each
	 * handler calls it directly.
	 */
	ProcessButtonGroupListener btnListener;

	public ProcessButtonGroup(Context context, ProcessButtonGroupListener l,
			int width) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated without a parent, so its root takes the fill-width, wrap-height
		// params passed to addView below.
		View view = inflater.inflate(R.layout.process_manage_list, null);
		mKillAllBtn = (Button) view.findViewById(R.id.finishAllBtn);
		mBattaryBtn = (Button) view.findViewById(R.id.battaryShow);
		mkillBtn = (Button) view.findViewById(R.id.killBtn);
		mFilterBtn = (Button) view.findViewById(R.id.filterBtn);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, param);
		btnListener = l;
		mKillAllBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnListener.OnButtonClickEventL(0);
			}
		});

		mBattaryBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnListener.OnButtonClickEventL(3);
			}
		});

		mkillBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btnListener.OnButtonClickEventL(1);
			}

		});
		mFilterBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btnListener.OnButtonClickEventL(2);
			}

		});
	}

	public ProcessButtonGroup(Context context, ProcessButtonGroupListener l,
			int width, int[] TextIds) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.process_manage_list, null);
		mKillAllBtn = (Button) view.findViewById(R.id.finishAllBtn);
		mBattaryBtn = (Button) view.findViewById(R.id.battaryShow);
		mkillBtn = (Button) view.findViewById(R.id.killBtn);
		mFilterBtn = (Button) view.findViewById(R.id.filterBtn);
		// Each button gets a quarter of the width by integer division: 480 gives 120 per button,
		// and 482 also gives 120, leaving 2 pixels unassigned.
		mKillAllBtn.setWidth(width / 4);
		mBattaryBtn.setWidth(width / 4);
		mkillBtn.setWidth(width / 4);
		mFilterBtn.setWidth(width / 4);
		// TextIds is indexed by event code, so TextIds[i] labels the button that reports code i.
		// The array needs at least four string resource ids.
		mKillAllBtn.setText(TextIds[0]);
		mBattaryBtn.setText(TextIds[3]);
		mkillBtn.setText(TextIds[1]);
		mFilterBtn.setText(TextIds[2]);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, param);
		btnListener = l;
		mKillAllBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnListener.OnButtonClickEventL(0);
			}
		});

		mBattaryBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnListener.OnButtonClickEventL(3);
			}
		});

		mkillBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btnListener.OnButtonClickEventL(1);
			}

		});
		mFilterBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btnListener.OnButtonClickEventL(2);
			}

		});
	}

	/**
	 * Passing false disables finishAllBtn so it stops sending code 0; passing true enables it
	 * again.
	 */
	public void setKillAllBtnValidState(boolean isShow) {
		mKillAllBtn.setEnabled(isShow);
	}
}
