package project.rising.ui.activity.appmgr;

import android.os.Environment;
import android.view.View;

import com.rising.appmanager.ManageApplications;

import project.rising.R;

/**
 * A tapped row asks the system to move that app; without a mounted SD card it only says so.
 */
class MoveItemClickListener implements View.OnClickListener
{
    final SoftwareMoveActivity$ListAdapter adapter;

    MoveItemClickListener(SoftwareMoveActivity$ListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        SoftwareMoveActivity owner = adapter.owner;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            ManageApplications.moveApp(owner, adapter.apps.get((Integer) view.getTag()).packageName);
        }
        else
        {
            owner.showMessageDialog(owner.getString(R.string.install_to_sdcard_error));
        }
    }
}
