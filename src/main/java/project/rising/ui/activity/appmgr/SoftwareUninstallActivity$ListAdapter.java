/*
 * Adapter for both uninstall pages, third-party and system apps, chosen by listType. Each row
 * shows name, formatted data size, version, and an icon that starts as a placeholder and is then
 * filled through the ImagesHandler. Third-party rows show an uninstall button and a certificate
 * badge. System rows hide the button and open a dialog from showAppMenu listing actions for that
 * app.
 */
package project.rising.ui.activity.appmgr;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.module.base.util.SizeUtils;
import com.rising.appmanager.AppData;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;
import project.rising.ui.dialog.CustomDialogBuilder;

public class SoftwareUninstallActivity$ListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private UninstallViewHolder holder;
    private SoftwareUninstallActivity$ImagesHandler imagesHandler;
    List<AppData> apps;
    SoftwareUninstallActivity$Type listType;
    final SoftwareUninstallActivity owner;

    public SoftwareUninstallActivity$ListAdapter(SoftwareUninstallActivity activity, Context context,
            List apps)
    {
        super();
        owner = activity;
        this.apps = apps;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // owner.context2 is cast to Activity, so the adapter must be created with an activity
        // context or the cast fails.
        imagesHandler = new SoftwareUninstallActivity$ImagesHandler((Activity) owner.context2);
    }

    /**
     * Builds a dialog titled with the app's name. Its list holds every string of
     * app_manage_context_array and is backed by a SystemListAdapter bound to that app. The dialog
     * is kept in owner.detailDialog.
     */
    final void showAppMenu(int index)
    {
        View view = inflater.inflate(R.layout.privacy_contacts_add_list_layout, null);
        List menuItems = new ArrayList();
        String[] menus = owner.context2.getResources().getStringArray(R.array.app_manage_context_array);
        for (int i = 0; i < menus.length; i++)
        {
            menuItems.add(menus[i]);
        }
        SoftwareUninstallActivity$SystemListAdapter adapter = new SoftwareUninstallActivity$SystemListAdapter(owner,
                owner.context2, menuItems, apps.get(index));
        ListView listView = (ListView) view.findViewById(R.id.mListView);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A zero cache color hint keeps the list transparent while it scrolls over the dialog
        // background.
        listView.setCacheColorHint(0);
        listView.setSelector(owner.context2.getResources().getDrawable(R.drawable.list_item_selector));
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(
                owner.context2);
        dialogBuilder.setCustomView(view);
        dialogBuilder.setTitle(apps.get(index).appName);
        owner.detailDialog = dialogBuilder.create();
        owner.detailDialog.show();
    }

    @Override
    public final int getCount()
    {
        return apps.size();
    }

    @Override
    public final Object getItem(int index)
    {
        // Returns the position, not the AppData entry.
        return index;
    }

    @Override
    public final long getItemId(int index)
    {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view = inflater.inflate(R.layout.software_uninstall_item,
                    null);
            holder = new UninstallViewHolder(this);
            holder.nameText = (TextView) view
                    .findViewById(R.id.nameText);
            holder.sizeText = (TextView) view
                    .findViewById(R.id.sizeText);
            holder.versionText = (TextView) view
                    .findViewById(R.id.versionText);
            holder.icon = (ImageView) view
                    .findViewById(R.id.iconImage);
            holder.badge = (ImageView) view
                    .findViewById(R.id.whiteAnva);
            holder.uninstallButton = (Button) view.findViewById(R.id.uninstalButton);
            holder.itemLayout = (LinearLayout) view
                    .findViewById(R.id.listLayout);
            view.setTag(holder);
        }
        // 初始化内容
        holder = (UninstallViewHolder) view.getTag();
        holder.nameText.setText(apps.get(index).appName);
        holder.sizeText.setText(SizeUtils.formatFileSize(apps.get(index).dataSize));
        holder.versionText
                .setText(owner.context2.getString(R.string.garbage_clean_type_sdcard_apk_item_version)
                        + apps.get(index).versionName);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SoftwareUninstallActivity.dpToPx(
                owner.context2, 48), SoftwareUninstallActivity.dpToPx(
                owner.context2, 48));
        holder.icon.setLayoutParams(lp);
        // The placeholder is set before bindImage so a recycled row does not show the previous
        // app's icon while the new one loads.
        holder.icon
                .setImageResource(R.drawable.empty_icon);
        // Queues an icon fetch on every bind, including re-binds of the same position while
        // scrolling.
        imagesHandler.bindImage(holder.icon, index, apps.get(index));
        // 设置应用类型与应用是否拥有安全证书
        if (null != listType && listType == SoftwareUninstallActivity$Type.application)
        {
            // 根据数据类型显示应用是否受安全证书保护
            if (apps.get(index).nameMatched)
            {
                // A name match wins: the white logo shows whatever packageInfoMatched says.
                holder.badge.setImageResource(R.drawable.white_logo);
                holder.badge.setVisibility(View.VISIBLE);
            }
            else
            {
                // Without a name match, this badge shows only when packageInfoMatched is true. For
                // example, false for both flags hides the badge.
                holder.badge
                        .setImageResource(R.drawable.anva_v_logo);
                holder.badge
                        .setVisibility(apps.get(index).packageInfoMatched ? View.VISIBLE
                                : View.GONE);
            }
        }
        // The button carries its row position so the shared click listener can read it from the
        // view.
        holder.uninstallButton.setTag(index);
        // 绑定事件
        holder.uninstallButton
                .setOnClickListener(new UninstallClickListener(this));
        // 设置按钮，这里适合应用列表与系统列表。
        holder.uninstallButton.setVisibility(View.VISIBLE);
        // Defaults (button visible, row not clickable) are restored on every bind because views
        // are recycled. Only the system list overrides them.
        holder.itemLayout.setClickable(false);
        if (null != listType && listType == SoftwareUninstallActivity$Type.system)
        {
            // System apps get no uninstall button. The whole row becomes clickable and
            // SystemItemClickListener takes over, with the position as the layout's tag.
            holder.uninstallButton.setVisibility(View.GONE);
            holder.itemLayout.setTag(index);
            holder.itemLayout.setClickable(true);
            holder.itemLayout
                    .setOnClickListener(new SystemItemClickListener(this));
        }
        return view;
    }
}
