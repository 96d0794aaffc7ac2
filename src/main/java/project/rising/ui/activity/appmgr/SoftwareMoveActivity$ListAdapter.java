/*
 * Adapter for one page of the move screen. Each row shows an app's name, formatted data size,
 * version and a 48 dp icon from the AppData list, plus a button whose label depends on moveType.
 * Row taps go to MoveItemClickListener, with the row position stored as the layout's tag.
 */
package project.rising.ui.activity.appmgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.SizeUtils;
import com.rising.appmanager.AppData;

import java.util.List;

import project.rising.R;

public class SoftwareMoveActivity$ListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    List<AppData> apps;
    SoftwareMoveActivity$Type moveType;
    /**
     * Shared across calls. getView reassigns it from the row's tag every time, so it refers to the
     * row currently being bound.
     */
    private MoveViewHolder holder;
    final SoftwareMoveActivity owner;

    public SoftwareMoveActivity$ListAdapter(SoftwareMoveActivity activity, Context context,
            List apps)
    {
        super();
        owner = activity;
        this.apps = apps;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount()
    {
        return apps.size();
    }

    @Override
    public final Object getItem(int index)
    {
        // Returns the position itself rather than the AppData entry, so callers who want the app
        // must index apps.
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
            view = inflater.inflate(R.layout.software_move_item,
                    null);
            holder = new MoveViewHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.nameText);
            holder.sizeText = (TextView) view.findViewById(R.id.sizeText);
            holder.versionText = (TextView) view.findViewById(R.id.versionText);
            holder.icon = (ImageView) view.findViewById(R.id.iconImage);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.listLayout);
            holder.moveButton = (Button) view.findViewById(R.id.moveButton);
            view.setTag(holder);
        }
        // 初始化内容
        holder = (MoveViewHolder) view.getTag();
        holder.nameText.setText(apps.get(index).appName);
        holder.sizeText.setText(SizeUtils
                .formatFileSize(apps.get(index).dataSize));
        holder.versionText
                .setText(owner.activityContext
                        .getString(R.string.garbage_clean_type_sdcard_apk_item_version)
                        + apps.get(index).versionName);
        // 设置应用图标
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SoftwareMoveActivity.dpToPx(
                owner.activityContext, 48), SoftwareMoveActivity.dpToPx(
                owner.activityContext, 48));
        // Forces the icon to 48 dp square. For example, at density 2.0 this is 48*2+0.5 = 96.5,
        // cast to 96 px.
        holder.icon.setLayoutParams(lp);
        holder.icon.setImageDrawable(apps.get(index).icon);
        // Stores the row position on the layout for the click listener attached below.
        holder.itemLayout.setTag(index);
        // 绑定事件
        holder.itemLayout
                .setOnClickListener(new MoveItemClickListener(this));
        // 设置按钮，这里只适合应用列表
        holder.moveButton.setText(R.string.move_sdcard);
        // The label is reset to move-to-SD first because recycled rows keep their previous text.
        // Only the sdcard page switches it to move-to-phone, and a null moveType keeps move-to-SD.
        if (null != moveType && moveType == SoftwareMoveActivity$Type.sdcard)
        {
            holder.moveButton.setText(R.string.move_phone);
        }
        return view;
    }
}
