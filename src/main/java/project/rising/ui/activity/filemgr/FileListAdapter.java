package project.rising.ui.activity.filemgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.R;

/** The file browser's rows: an icon for the way back, a folder or a file, and the name. */
class FileListAdapter extends BaseAdapter
{
    final FileMgrActivity activity;
    private final ArrayList<FileEntry> entries;
    private final LayoutInflater inflater;

    FileListAdapter(FileMgrActivity activity, Context context, ArrayList<FileEntry> entries)
    {
        this.activity = activity;
        this.entries = entries;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return entries.size();
    }

    @Override
    public Object getItem(int position)
    {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view = inflater.inflate(R.layout.selector_filemanager_filelistview_items, null);
        }
        FileEntry entry = entries.get(position);
        ((ImageView) view.findViewById(R.id.filemanager_selector_filelistview_items_iv_icon)).setImageResource(
                entry.type == 1 ? R.drawable.doc_icon_open : entry.type == 10 ? R.drawable.doc_open : R.drawable.brick);
        ((TextView) view.findViewById(R.id.filemanager_str_recycle_filename)).setText(entry.displayName);
        return view;
    }
}
