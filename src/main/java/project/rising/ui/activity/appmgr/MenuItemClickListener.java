package project.rising.ui.activity.appmgr;

import android.content.Context;
import android.view.View;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.util.ShortcutUtil;

/**
 * Runs an action of app_manage_context_array on the menu's app: 0 open, 1 details, 2 shortcut.
 */
class MenuItemClickListener implements View.OnClickListener
{
    final SoftwareUninstallActivity$SystemListAdapter adapter;

    MenuItemClickListener(SoftwareUninstallActivity$SystemListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.owner.detailDialog != null)
        {
            adapter.owner.detailDialog.dismiss();
        }
        Context context = adapter.owner.context2;
        switch ((Integer) view.getTag())
        {
            case 0 :
                PhoneInfo.launchApp(context, adapter.app.packageName);
                break;
            case 1 :
                PhoneInfo.openAppSettings(context, adapter.app.packageName);
                break;
            case 2 :
                if (adapter.app.icon != null)
                {
                    ShortcutUtil.createShortcut(context, adapter.app.appName, adapter.app.packageName,
                            IconFetchTask.toBitmap(adapter.app.icon));
                }
                break;
        }
    }
}
