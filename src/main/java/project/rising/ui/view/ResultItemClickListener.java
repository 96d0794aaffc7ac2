/*
 * Handles taps on the scan result list. A tap on position 1 while the accessibility service is off
 * asks for confirmation, and confirming opens the app page; any other tap does nothing here.
 */
package project.rising.ui.view;

import android.view.View;
import android.widget.AdapterView;

import project.rising.R;
import project.rising.config.ChannelHelper;
import project.rising.ui.fragment.base.BaseFragment;

class ResultItemClickListener implements AdapterView.OnItemClickListener
{
    final ResultView view;

    ResultItemClickListener(ResultView resultview)
    {
        this.view = resultview;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View clickedView, int i, long l)
    {
        boolean flag = false;
        
        // flag is true for every position except 1, and for 1 as well once ChannelHelper reports
        // the service enabled. For example, i = 1 with the service off leaves flag false and shows
        // the dialog.
        if ((i != 1) || ChannelHelper.isAccessibilityServiceEnabled(this.view.context))
        {
            flag = true;
        }

        if (!flag)
        {
            String title = this.view.getResources().getString(R.string.notice);
            String message = this.view.getResources().getString(R.string.confirm_to_open);
            String confirmText = this.view.getResources().getString(R.string.confirm);
            String cancelText = this.view.getResources().getString(R.string.cancle);

            BaseFragment.showConfirmDialog(this.view.context, title, message, confirmText, cancelText,
                                               new ConfirmClickListener(this));
            
        }
    }
}
