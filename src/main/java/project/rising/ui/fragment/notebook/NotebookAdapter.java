/*
 * Feeds the notebook grid from a list of PrivacyNotebookInfo entries, each holding a title, a file
 * path and a date remark. It shares that list with PrivacyNoteBookFragment, which adds and removes
 * entries and then calls notifyDataSetChanged. Each cell shows the title and date, plus a check
 * icon in edit mode or a delete icon otherwise.
 */
package project.rising.ui.fragment.notebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.model.PrivacyNotebookInfo;

class NotebookAdapter extends BaseAdapter {
   
    final PrivacyNoteBookFragment fragment;
    private int selectedIndex=0;
    /**
     * Held by reference, so changes made through getNotebooks show on the next redraw.
     */
    private ArrayList<PrivacyNotebookInfo> notebooks;

    public NotebookAdapter(PrivacyNoteBookFragment fragment, ArrayList<PrivacyNotebookInfo> notebooks) {
        this.fragment = fragment;
        this.notebooks = notebooks;
    }

    public ArrayList<PrivacyNotebookInfo> getNotebooks() {
        return notebooks;
    }

    public PrivacyNotebookInfo getNotebook(int i) {
        return notebooks.get(i);
    }

    public int getCount() {
        return notebooks.size();
    }

    public Object getItem(int position) {
        return getNotebook(position);
    }

    /**
     * Ids are list positions, so they shift when an entry before them is removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder = null;
        // A recycled cell keeps its ViewHolder as its tag, while a new cell gets one built below.
        if (convertView == null) {
            view = fragment.inflater.inflate(R.layout.privacy_notebook_item, parent, false);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (holder == null) {
            holder = new ViewHolder(this);
            holder.nameText = (TextView) view.findViewById(R.id.text_name);
            holder.icon = (ImageView) view.findViewById(R.id.icon_notebook);
            holder.checkIcon = (ImageView) view.findViewById(R.id.check_notebook);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.delete_notebook);
            holder.dateText = (TextView) view.findViewById(R.id.info_date);
            view.setTag(holder);
        }
        PrivacyNotebookInfo inf = notebooks.get(position);
        holder.nameText.setText(inf.getTitle());
        // The check icon carries its row position as its tag.
        holder.checkIcon.setTag(position);
        holder.dateText.setText(inf.getRemark());
        if (fragment.editMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
