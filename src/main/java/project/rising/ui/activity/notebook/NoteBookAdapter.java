package project.rising.ui.activity.notebook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.model.PrivacyNotebookInfo;

/**
 * The notes of the grid: name and date; in delete mode each shows a delete mark that deletes it.
 */
class NoteBookAdapter extends BaseAdapter
{
	final PrivacyNoteBookActivity activity;

	private final ArrayList<PrivacyNotebookInfo> notes;

	boolean deleteMode;

	NoteBookAdapter(PrivacyNoteBookActivity activity, ArrayList<PrivacyNotebookInfo> notes)
	{
		this.activity = activity;
		this.notes = notes;
	}

	ArrayList<PrivacyNotebookInfo> getList()
	{
		return notes;
	}

	@Override
	public int getCount()
	{
		return notes.size();
	}

	@Override
	public Object getItem(int position)
	{
		return notes.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if(null == view)
		{
			view = LayoutInflater.from(activity).inflate(R.layout.privacy_notebook_item, parent, false);
		}
		PrivacyNotebookInfo info = notes.get(position);
		((TextView) view.findViewById(R.id.text_name)).setText(info.getTitle());
		((TextView) view.findViewById(R.id.info_date)).setText(info.getRemark());
		ImageView deleteIcon = (ImageView) view.findViewById(R.id.delete_notebook);
		deleteIcon.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
		deleteIcon.setTag(info);
		deleteIcon.setOnClickListener(new NoteDeleteClickListener(this));
		return view;
	}
}
