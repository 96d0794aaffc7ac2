package project.rising.ui.activity.spam;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import project.rising.R;

/** Main-thread handler of the call report screen: 0 shows the loaded calls, 1 follows a report. */
class ReportHandler extends Handler
{
    final InterceptReportCalllogActivity activity;

    ReportHandler(InterceptReportCalllogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
        case 0:
            activity.adapter.items.clear();
            activity.adapter.items.addAll((List<CallLogEntry>) msg.obj);
            activity.adapter.notifyDataSetChanged();
            activity.loadingLayout.setVisibility(View.GONE);
            activity.mainLayout.setVisibility(View.VISIBLE);
            break;
        case 1:
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(activity.context, R.string.spam_report_sucess, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
