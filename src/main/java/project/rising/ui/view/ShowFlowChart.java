/*
 * Horizontally scrolling bar chart. setDimensions must run before any level is set, because it
 * fills the level height table and draws five dashed separators. setItemCount appends bar views
 * and setItem fills one bar's labels and height. selectItem turns one bar red, greys the previous
 * one and scrolls toward it. clearItems resets the count and removes every bar.
 */
package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;

import project.rising.R;
import project.rising.ui.widget.DashedLine;
import project.rising.ui.widget.DashedLine2;

public class ShowFlowChart extends HorizontalScrollView
{
    private ArrayList<View> itemViews;

    private Context context;

    /**
     * Both come from setDimensions. width sizes the levels and the separator spacing; height sets
     * the separator length and, in selectItem, the item width.
     */
    private int width, height;

    /**
     * Running total of bars added since the last clearItems.
     */
    private int itemCount;

    OnDoneListener listener;

    private FrameLayout flowFrame;

    /**
     * Stays empty until setDimensions fills it.
     */
    private Hashtable<ShowFlowChart$VALUE_LEVEL, Integer> levelHeights;

    LinearLayout itemContainer;

    private View selectedItem;

    public ShowFlowChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        itemViews = new ArrayList<View>();
        levelHeights = new Hashtable<ShowFlowChart$VALUE_LEVEL, Integer>();
        selectedItem = null;
        this.context = context;

        initViews();
    }

    void setDimensions(int width, int height)
    {
        this.width = width;
        this.height = height;

        // One unit per level plus one spare: width 1100 gives a unit of 100, so ONE is 100 and TEN
        // is 1000.
        int unit = this.width / (ShowFlowChart$VALUE_LEVEL.values().length + 1);

        for (int i = 0; i < ShowFlowChart$VALUE_LEVEL.values().length; i++)
        {
            levelHeights.put(ShowFlowChart$VALUE_LEVEL.values()[i], (i + 1) * unit);
        }

        // With width 500 the spacing is 100, so the five separators sit at top margins 37, 137,
        // 237, 337 and 437.
        int separatorWidth = this.width / 5;

        for (int i = 0; i < 5; i++)
        {
            DashedLine separator = new DashedLine(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.height, 70);
            params.topMargin = i * separatorWidth + 37;
            separator.setLayoutParams(params);
            // Index 0 puts each separator beneath the views already in the frame, so it draws
            // behind the bars.
            flowFrame.addView(separator, 0);
        }
    }

    private void setLevelHeight(View itemView, ShowFlowChart$VALUE_LEVEL level)
    {
        ViewGroup.LayoutParams params = itemView.findViewById(R.id.imageviewLevel).getLayoutParams();
        // If setDimensions has not run, the table has no entry yet and unboxing the null throws
        // NullPointerException.
        params.height = this.levelHeights.get(level);
    }

    private void initViews()
    {
        flowFrame = (FrameLayout) (inflate(context, R.layout.layout_show_flow_chart_contaner, null));
        itemContainer = (LinearLayout)flowFrame.findViewById(R.id.layoutContainer);
        addView(flowFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        itemContainer.getViewTreeObserver().addOnPreDrawListener(new ChartPreDrawListener(this));
    }

    private View inflateItem()
    {
        return inflate(context, R.layout.layout_show_flow_chart_item, null);
    }

    public void clearItems()
    {
        itemCount = 0;
        itemViews.clear();
        itemContainer.removeAllViews();
    }

    public void setItemCount(int itemCount)
    {
        // The parameter is added to the field, so two calls with 5 give a total of 10 bars.
        this.itemCount += itemCount;

        for (int i = 0; i < itemCount; i++)
        {

            View view = inflateItem();
            DashedLine2 path = (DashedLine2) view.findViewById(R.id.imageviewDashes);

            int pathWidth = path.getWidth();
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            view.setLayoutParams(params);
            // The tag is the bar's index within this call, starting again at 0 on each call.
            view.setTag(i);
            itemContainer.addView(view);
            itemViews.add(view);
        }
    }

    public void setListener(OnDoneListener listener)
    {
        this.listener = listener;
    }

    public boolean setItem(int index, ShowFlowChart$VALUE_LEVEL level, String dayName, String data)
    {
        boolean ret = false;
        // Returns false and changes nothing when no bars exist or the index is past the last bar.
        if (itemViews.size() > 0 && index < itemViews.size())
        {
            View v = itemViews.get(index);
            TextView textView1 = (TextView) v.findViewById(R.id.textviewDateText);
            textView1.setText(dayName);
            TextView textView2 = (TextView) v.findViewById(R.id.textviewDateTextStar);
            textView2.setText(data);
            setLevelHeight(v, level);
            ret = true;
        }
        return ret;
    }

    public void scrollToEnd()
    {
        // Subtracting the view's own width lines the frame's right edge up with the view's right
        // edge.
        scrollTo(flowFrame.getMeasuredWidth() - getWidth(), 0);
    }

    public boolean selectItem(int index)
    {
        boolean ret = false;
        if (itemViews.size() > 0 && index < itemViews.size())
        {
            View v = itemViews.get(index);
            TextView textView1 = (TextView) v.findViewById(R.id.textviewDateText);

            textView1.setTextColor(getResources().getColor(R.color.red));

            TextView textView2 = (TextView) v.findViewById(R.id.textviewDateTextStar);
            textView2.setTextColor(getResources().getColor(R.color.red));

            // Bars exist here, so itemCount is positive. With height 700 and 7 items, itemWidth is
            // 100, and index 6 scrolls to 100 * 7 - 500 = 200.
            int itemWidth = this.height / this.itemCount;
            scrollTo(itemWidth * (index + 1) - itemWidth * 5, getScrollY());

            // Only a different previous bar is greyed, so selecting the same bar again keeps it
            // red.
            if (selectedItem != null && selectedItem != v)
            {
                TextView prevTextView1 = (TextView) selectedItem.findViewById(R.id.textviewDateText);
                prevTextView1.setTextColor(getResources().getColor(R.color.font_gray));
                TextView prevTextView2 = (TextView) selectedItem.findViewById(R.id.textviewDateTextStar);
                prevTextView2.setTextColor(getResources().getColor(R.color.font_gray));
            }

            selectedItem = v;

            ret = true;
        }

        return ret;
    }
}
