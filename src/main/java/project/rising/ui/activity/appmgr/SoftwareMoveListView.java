package project.rising.ui.activity.appmgr;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rising.appmanager.ManageApplications;

/**
 * One page of the move screen: the apps in phone storage or on the SD card.
 */
class SoftwareMoveListView extends LinearLayout
{
    private final SoftwareMoveActivity owner;
    private final ListView listView;

    SoftwareMoveListView(Context context, SoftwareMoveActivity owner)
    {
        super(context);
        this.owner = owner;
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void loadApps(SoftwareMoveActivity$Type type)
    {
        SoftwareMoveActivity$ListAdapter adapter = new SoftwareMoveActivity$ListAdapter(owner, getContext(),
                type == SoftwareMoveActivity$Type.sdcard ? ManageApplications.getSdcardApps(getContext())
                        : ManageApplications.getPhoneApps(getContext()));
        adapter.moveType = type;
        listView.setAdapter(adapter);
    }
}
