/*
 * A vertical LinearLayout of two white text lines built in code. The top line shows line2 at size
 * 14 and the bottom line shows line1 at size 20.
 */
package project.rising;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpamLogDoubleLineListItem extends LinearLayout
{

     private TextView mFirstTextView = null;
     private TextView mSecondTextView = null;

     /**
      * Creates no text views, so updateView needs the three-argument constructor.
      */
     public SpamLogDoubleLineListItem(Context context)
     {
        super(context);
     }

     /**
      * The arguments are swapped on purpose: line2 goes in the top, smaller view and line1 in the
      * bottom, larger one.
      */
     public SpamLogDoubleLineListItem(Context context, String line1, String line2)
     {
        super(context);
        setOrientation(VERTICAL);

        mFirstTextView = new TextView(context);
        mFirstTextView.setTextSize(14);
        mFirstTextView.setText(line2);
        mFirstTextView.setTextColor(Color.WHITE);
        
        mSecondTextView = new TextView(context);
        mSecondTextView.setTextSize(20);
        mSecondTextView.setText(line1);
        mSecondTextView.setTextColor(Color.WHITE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT);
        lp.setMargins(20, 10, 5, 0);
        addView(mFirstTextView, lp);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.FILL_PARENT);
        lp1.setMargins(20, 0, 5, 10);
        addView(mSecondTextView, lp1);
     }

    /**
     * Uses the same swap as the constructor.
     */
    public void updateView(String line1, String line2)
    {
        mFirstTextView.setText(line2);
        mSecondTextView.setText(line1);
    }
}
