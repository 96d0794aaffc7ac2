/*
 * List adapter that shows each unknown-call entry as a row with its number and a check box set
 * from the entry's marked flag. Rows are inflated once and then reused through a view holder kept
 * in the view's tag. On every bind, the row layout is tagged with its position and given a new
 * CallItemClickListener bound to this adapter, so a click can be mapped back to an index in calls.
 * The list is kept by reference, so the count and contents follow the caller's list.
 */
package project.rising.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.strangercallreminder.SpamEntry;

import java.util.ArrayList;

import project.rising.R;

public class UnknownCallActivity$CallAdapter extends BaseAdapter
{
  final UnknownCallActivity activity;
  ArrayList<SpamEntry> calls;
  private CallViewHolder holder;
  private LayoutInflater inflater;

  public UnknownCallActivity$CallAdapter(UnknownCallActivity paramUnknownCallActivity, Context paramContext, ArrayList paramArrayList)
  {
    this.activity = paramUnknownCallActivity;
    this.calls = paramArrayList;
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
  }

  @Override
  public final int getCount()
  {
    return this.calls.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    // Returns the position itself, boxed as an Integer, not the SpamEntry; getItemId also uses the
    // position as the id.
    return paramInt;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A null convertView means no recycled row is available, so one is inflated and its holder is
    // stored as the tag; recycled rows reuse the holder in their tag.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.one_sound_call_layout_item, null);
      this.holder = new CallViewHolder(this);
      this.holder.numberText = ((TextView)paramView.findViewById(R.id.text1));
      this.holder.checkBox = ((CheckBox)paramView.findViewById(R.id.mCheckBox));
      this.holder.itemLayout = ((LinearLayout)paramView.findViewById(R.id.listLayout));
      paramView.setTag(this.holder);
    }
    CallViewHolder viewHolder = ((CallViewHolder)paramView.getTag());
    viewHolder.numberText.setText(this.calls.get(paramInt).number);
    viewHolder.checkBox.setChecked(this.calls.get(paramInt).marked);
    // The position is rewritten on every bind because a recycled row can move to a different
    // position; the click listener reads it to find the clicked entry.
    viewHolder.itemLayout.setTag(paramInt);
    viewHolder.itemLayout.setOnClickListener(new CallItemClickListener(this));
    return paramView;
  }
}
