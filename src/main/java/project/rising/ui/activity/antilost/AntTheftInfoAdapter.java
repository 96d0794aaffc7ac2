package project.rising.ui.activity.antilost;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.antilost.storage.AntTheftInfo;

import java.util.List;

import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity.BaselistAdapter;

/** The emergency contacts or trusted SIM cards: name and number; a row tapped open (state 1) shows its edit and delete buttons. */
abstract class AntTheftInfoAdapter extends BaselistAdapter {
	AntTheftInfoAdapter(Context context, List<?> items) {
		super(context, items);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AntTheftInfo item = (AntTheftInfo) items.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		text.setText(item.content + " " + item.number);
		row.addView(text);
		if (item.state > 0) {
			Button edit = new Button(context);
			edit.setText(R.string.edit);
			edit.setOnClickListener(v -> edit(position));
			row.addView(edit);
			Button delete = new Button(context);
			delete.setText(R.string.delete);
			delete.setOnClickListener(v -> remove(position));
			row.addView(delete);
		}
		return row;
	}

	abstract void edit(int position);

	abstract void remove(int position);
}
