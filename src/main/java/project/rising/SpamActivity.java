/*
 * Shows a three-row menu for spam handling and opens SpamOptionsActivity, SpamListActivity or
 * SpamLogActivity when a row is tapped. Each row is a LinearLayout from the layout file. A touch
 * listener swaps the row to a focus background and icon while it is pressed and restores the
 * normal ones on release, and a click listener starts the matching activity. An inner BaseAdapter
 * and the onItemClick handler offer the same three entries and targets by position, for use with
 * an AdapterView.
 */
package project.rising;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpamActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    /**
     * String ids of the three menu entries; the array's length also fixes the adapter's row count.
     */
    private static int[] textArray = new int[] { R.string.spam_optins_text,
                                                R.string.spam_list_text,
                                                R.string.spam_log_text};
    /**
     * Row icons, kept as fields so the touch listeners can swap them to their focus versions and
     * back.
     */
    private ImageView iconImageView1;
    private ImageView iconImageView2;
    private ImageView iconImageView3;
    /**
     * The three clickable rows: options, list and log, in that order.
     */
    private LinearLayout mLinearLayout1;
    private LinearLayout mLinearLayout2;
    private LinearLayout mLinearLayout3;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spam_manage_list_view_layout);
        iconImageView1 = (ImageView)findViewById(R.id.iconImageView1);
        iconImageView2 = (ImageView)findViewById(R.id.iconImageView2);
        iconImageView3 = (ImageView)findViewById(R.id.iconImageView3);
        iconImageView1.setImageResource(R.drawable.spam_options_icon);
        iconImageView2.setImageResource(R.drawable.spam_manage_icon);
        iconImageView3.setImageResource(R.drawable.spam_log_icon);
        mLinearLayout1 = (LinearLayout)findViewById(R.id.mLinearLayout1);
        // The first row uses the header backgrounds, the other two use body backgrounds.
        mLinearLayout1.setBackgroundResource(R.drawable.list_item_normal_header);
        // Each row swaps to its focus background and icon on down and move, and swaps back on up
        // or cancel. The listener returns false, so the click listener still fires.
        mLinearLayout1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    // ACTION_MOVE repeats the pressed look, so it stays while the finger moves
                    // during the gesture; only UP or CANCEL restores the normal look.
                    case MotionEvent.ACTION_DOWN:{
                        v.setBackgroundResource(R.drawable.list_item_focus_header);
                        iconImageView1.setImageResource(R.drawable.spam_options_icon_focus);
                    }break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:{
                        v.setBackgroundResource(R.drawable.list_item_normal_header);
                        iconImageView1.setImageResource(R.drawable.spam_options_icon);
                    }break;
                    case MotionEvent.ACTION_MOVE:{
                        v.setBackgroundResource(R.drawable.list_item_focus_header);
                        iconImageView1.setImageResource(R.drawable.spam_options_icon_focus);
                    }break;
                }return false;
            }
        });
        mLinearLayout2 = (LinearLayout)findViewById(R.id.mLinearLayout2);
        mLinearLayout2.setBackgroundResource(R.drawable.list_item_body_normal);
        // Same pressed handling as the first row, but with body backgrounds, restoring
        // list_item_body_normal on release.
        mLinearLayout2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        v.setBackgroundResource(R.drawable.list_item_focus_normal);
                        iconImageView2.setImageResource(R.drawable.spam_manage_icon_focus);
                    }break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:{
                        v.setBackgroundResource(R.drawable.list_item_body_normal);
                        iconImageView2.setImageResource(R.drawable.spam_manage_icon);
                    }break;
                    case MotionEvent.ACTION_MOVE:{
                        v.setBackgroundResource(R.drawable.list_item_focus_normal);
                        iconImageView2.setImageResource(R.drawable.spam_manage_icon_focus);
                    }break;
                }return false;
            }
        });
        mLinearLayout3 = (LinearLayout)findViewById(R.id.mLinearLayout3);
        mLinearLayout3.setBackgroundResource(R.drawable.list_item_body_3_normal);
        // Same again for the last row, which restores list_item_body_3_normal after the press.
        mLinearLayout3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        v.setBackgroundResource(R.drawable.list_item_focus_normal);
                        iconImageView3.setImageResource(R.drawable.spam_log_icon_focus);
                    }break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:{
                        v.setBackgroundResource(R.drawable.list_item_body_3_normal);
                        iconImageView3.setImageResource(R.drawable.spam_log_icon);
                    }break;
                    case MotionEvent.ACTION_MOVE:{
                        v.setBackgroundResource(R.drawable.list_item_focus_normal);
                        iconImageView3.setImageResource(R.drawable.spam_log_icon_focus);
                    }break;
                }return false;
            }
        });
        // Opens the options screen as a new activity on top of this menu.
        mLinearLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SpamActivity.this, SpamOptionsActivity.class);
                SpamActivity.this.startActivity(intent);
            }
        });
        // Opens the spam list screen.
        mLinearLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SpamActivity.this, SpamListActivity.class);
                SpamActivity.this.startActivity(intent);
            }
        });
        // Opens the spam log screen.
        mLinearLayout3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SpamActivity.this, SpamLogActivity.class);
                SpamActivity.this.startActivity(intent);
            }
        });
    };

    /**
     * Maps a position to icon and text resources in a list_view_layout_item row. Its count comes
     * from textArray, not from the arrays passed in, so image and text need at least three entries
     * each.
     */
    public class MScanVirusListAdapter extends BaseAdapter {
        private LayoutInflater factory;

        /**
         * Holds only the most recently built holder; each row keeps its own in its tag.
         */
        private ViewHolder holder;
        private int[] image;
        private int[] text;

        private class ViewHolder {
            ImageView mImageView;
            TextView mTextView;
            CheckBox mCheckBox;
        }

        public MScanVirusListAdapter(Context context,
                int[] image, int[] text) {
            this.image = image;
            this.text = text;

            factory = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused.
            final View view = factory.inflate(R.layout.list_view_layout_item,
                    null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) view.findViewById(R.id.mImageView);
            holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.mImageView.setImageResource(image[position]);

            holder.mTextView = (TextView) view.findViewById(R.id.mTextView);
            holder.mTextView.setText(text[position]);

            holder.mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);
            // The item layout includes a checkbox, which is hidden in these rows.
            holder.mCheckBox.setVisibility(View.GONE);

            view.setTag(holder);
            return view;
        }

        @Override
        public final int getCount() {
            // Always 3, the length of textArray.
            return SpamActivity.textArray.length;
        }

        @Override
        public final Object getItem(int position) {
            // Returns the position itself, boxed, rather than a data object.
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Positions 0, 1 and 2 open the same screens as the three rows; any other position does
        // nothing.
        switch (position) {
            case 0: {
                Intent intent = new Intent();
                intent.setClass(this, SpamOptionsActivity.class);
                startActivity(intent);
            }
                break;
            case 1: {
                Intent intent = new Intent();
                intent.setClass(this, SpamListActivity.class);
                startActivity(intent);
            }
                break;
            case 2: {
                Intent intent = new Intent();
                intent.setClass(this, SpamLogActivity.class);
                startActivity(intent);
            }
                break;
        }
    }
}
