/*
 * Builds a security menu screen of tappable rows and opens a matching activity for each tapped
 * row. onCreate binds four icon views and four row layouts, gives each row a resting background,
 * and attaches a touch listener that swaps the background and icon between pressed and resting
 * looks. Click listeners then start the activity for rows one to three; the fourth row is hidden
 * and has no click listener. A second, position-based path (onItemClick to goNextActivity) maps
 * list positions 0 to 2 to activities. The inner adapter builds list rows from parallel image and
 * text arrays, but takes its row count from textArray.
 */
package project.rising;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SecurityManageActivity extends BaseActivity implements
		OnItemClickListener {
	/**
	 * Three title string resource ids; the adapter's getCount returns this length, so the adapter
	 * always reports three rows.
	 */
	private static int[] textArray = { R.string.passworkd_coffer_title,
			R.string.vip_code_title, R.string.data_encrypt_title };

	private LinearLayout mLinearLayout1;
	private LinearLayout mLinearLayout2;
	private LinearLayout mLinearLayout3;
	private LinearLayout mLinearLayout4;

	/**
	 * Kept as fields because the touch listeners swap these icons when their row is pressed or
	 * released.
	 */
	private ImageView iconImageView1;
	private ImageView iconImageView2;
	private ImageView iconImageView3;
	private ImageView iconImageView4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; the platform rejects the
		// request once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.securty_manage_list_view_layout);

		iconImageView1 = (ImageView) findViewById(R.id.iconImageView1);
		iconImageView2 = (ImageView) findViewById(R.id.iconImageView2);
		iconImageView3 = (ImageView) findViewById(R.id.iconImageView3);
		iconImageView4 = (ImageView) findViewById(R.id.iconImageView4);

		iconImageView1.setImageResource(R.drawable.password_box_icon);
		iconImageView2.setImageResource(R.drawable.vip_phone_manage_icon);
		iconImageView3.setImageResource(R.drawable.data_encrypt_icon);
		iconImageView4.setImageResource(R.drawable.spam_options_icon);

		mLinearLayout1 = (LinearLayout) findViewById(R.id.mLinearLayout1);
		mLinearLayout1
				.setBackgroundResource(R.drawable.list_item_normal_header);
		// Returning false leaves the event unconsumed, so the row's own touch handling still runs
		// and delivers the tap to the click listener set further down.
		mLinearLayout1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Only the first row uses header drawables; rows two to four share
					// list_item_focus_normal as their pressed look but each restores its own
					// resting drawable.
					v.setBackgroundResource(R.drawable.list_item_focus_header);
					iconImageView1
							.setImageResource(R.drawable.password_box_icon_focus);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.list_item_normal_header);
					iconImageView1.setImageResource(R.drawable.password_box_icon);
					break;
				// The pressed look is reapplied on every move, so the row stays highlighted while
				// the finger slides; ACTION_UP or ACTION_CANCEL restores the normal look.
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.list_item_focus_header);
					iconImageView1
							.setImageResource(R.drawable.password_box_icon_focus);
					break;
				}
				return false;
			}
		});

		mLinearLayout2 = (LinearLayout) findViewById(R.id.mLinearLayout2);
		mLinearLayout2
				.setBackgroundResource(R.drawable.list_item_body_normal);
		mLinearLayout2.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.list_item_focus_normal);
					iconImageView2
							.setImageResource(R.drawable.vip_phone_manage_icon_focus);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.list_item_body_normal);
					iconImageView2.setImageResource(R.drawable.vip_phone_manage_icon);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.list_item_focus_normal);
					iconImageView2
							.setImageResource(R.drawable.vip_phone_manage_icon_focus);
					break;
				}
				return false;
			}
		});

		// The third row repeats the same pattern with its own resting background and icon pair.
		mLinearLayout3 = (LinearLayout) findViewById(R.id.mLinearLayout3);
		mLinearLayout3
				.setBackgroundResource(R.drawable.list_item_body_3_normal);
		mLinearLayout3.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.list_item_focus_normal);
					iconImageView3
							.setImageResource(R.drawable.data_encrypt_icon_focus);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.list_item_body_3_normal);
					iconImageView3.setImageResource(R.drawable.data_encrypt_icon);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.list_item_focus_normal);
					iconImageView3
							.setImageResource(R.drawable.data_encrypt_icon_focus);
					break;
				}
				return false;
			}
		});

		mLinearLayout4 = (LinearLayout) findViewById(R.id.mLinearLayout4);
		// This row is laid out as GONE, so it takes no space and cannot be touched, though its
		// background and touch feedback are still set up here.
		mLinearLayout4.setVisibility(View.GONE);
		mLinearLayout4
				.setBackgroundResource(R.drawable.list_item_body_4_normal);
		mLinearLayout4.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.list_item_focus_normal);
					iconImageView4
							.setImageResource(R.drawable.spam_options_icon_focus);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.list_item_body_4_normal);
					iconImageView4.setImageResource(R.drawable.spam_options_icon);
					break;
				case MotionEvent.ACTION_MOVE:
					v.setBackgroundResource(R.drawable.list_item_focus_normal);
					iconImageView4
							.setImageResource(R.drawable.spam_options_icon_focus);
					break;
				}
				return false;
			}
		});

		// Tapping a row starts its screen with an explicit Intent naming the target class.
		mLinearLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(SecurityManageActivity.this,
						PasswordCofferActivity.class);
				startActivity(intent);
			}
		});

		mLinearLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(SecurityManageActivity.this,
						VIPManageActivity.class);
				startActivity(intent);
			}
		});

		// The third row opens MDataEncryptActivity, while position 2 in goNextActivity opens
		// DataEncListActivity.
		mLinearLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(SecurityManageActivity.this,
						MDataEncryptActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		goNextActivity(position);
	}

	/**
	 * Position 0 opens PasswordCofferActivity, 1 opens VIPManageActivity and 2 opens
	 * DataEncListActivity; any other position reaches startActivity with an Intent that names no
	 * class.
	 */
	void goNextActivity(int position) {
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(this, PasswordCofferActivity.class);
			break;
		case 1:
			intent.setClass(this, VIPManageActivity.class);
			break;
		case 2:
			intent.setClass(this, DataEncListActivity.class);
			break;
		}
		startActivity(intent);
	}

	/**
	 * Supplies list rows with an icon and a title; its constructor arrays are indexed by position.
	 */
	public class MScanVirusListAdapter extends BaseAdapter {

		private int[] image = null;
		private int[] text = null;
		private LayoutInflater factory;
		/**
		 * A single holder field is replaced on every getView call, so it only refers to the most
		 * recently built row.
		 */
		private ViewHolder holder;

		public MScanVirusListAdapter(Context context, int[] image, int[] text) {
			this.image = image;
			this.text = text;
			factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		private class ViewHolder {
			CheckBox mCheckBox;
			ImageView mImageView;
			TextView mTextView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on each call and the incoming recycled view is not
			// reused, so the holder stored as the tag is never read back here.
			convertView = factory.inflate(R.layout.list_view_layout_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.mImageView);
			holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Both image and text must hold at least textArray.length entries (three); a shorter
			// array throws ArrayIndexOutOfBoundsException at this position.
			holder.mImageView.setImageResource(image[position]);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.mTextView);
			holder.mTextView.setText(text[position]);
			holder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.mCheckBox);
			// The row layout includes a checkbox, which this menu hides.
			holder.mCheckBox.setVisibility(View.GONE);
			convertView.setTag(holder);

			return convertView;
		}

		@Override
		public final int getCount() {
			// The count comes from the outer static textArray, not from the arrays passed to the
			// constructor.
			return textArray.length;
		}

		@Override
		public final Object getItem(int position) {
			// The position itself, boxed as an Integer, stands in for the item.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
	}

}
