/*
 * Lists ResultView.results, one row per string pair: element 0 goes to the title and element 1 to
 * the result text. On rooted phones whose root service is not available, row 1 also starts an
 * asynchronous root check. When the accessibility service is off, row 1 swaps its checkbox for an
 * arrow, which matches the confirmation that ResultItemClickListener shows for that row.
 */
package project.rising.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.root.RootUtils;
import project.rising.R;
import project.rising.config.ChannelHelper;

class ResultListAdapter extends BaseAdapter
{
    final ResultView view;

    private LayoutInflater inflater;

    ResultListAdapter(ResultView resultview)
    {
        super();
        this.view = resultview;
        this.inflater = (LayoutInflater) this.view.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return this.view.results.size();
    }

    /**
     * Returns the position itself, not the result entry.
     */
    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each call inflates a fresh row, so the row 1 changes made below never carry over to
        // another position.
        View itemView = this.inflater.inflate(R.layout.result_item, null);

        ((TextView) itemView.findViewById(R.id.title_rank)).setText(this.view.results.get(position)[0]);
        ((TextView) itemView.findViewById(R.id.text_result)).setText(this.view.results.get(position)[1]);

        if (position == 1)
        {
            try
            {
                if (PhoneInfo.isRooted() && !RootUtils.isServiceAvailable())
                {
                    RootUtils.runCheckAsync(this.view.context, new ResultListCallback(this));
                }
            }
            catch (Exception e)
            {
                // Any exception from the root checks is printed and dropped, so the row still
                // renders.
                e.printStackTrace();
            }

            boolean s = ChannelHelper.isAccessibilityServiceEnabled(this.view.context);
            
            if (!s)
            {
                itemView.findViewById(R.id.layout_check_box).setVisibility(View.GONE);
                ((ImageView) itemView.findViewById(R.id.imageViewArrow)).setVisibility(View.VISIBLE);
            }
        }

        return itemView;
    }
}
