package project.rising.ui.activity.optimize;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached views of one white-list row.
 */
class TaskWhiteHolder {
	TextView nameText;
	ImageView iconImage;
	Button deleteButton;
	final TaskWhiteAppAdapter adapter;

	TaskWhiteHolder(TaskWhiteAppAdapter adapter) {
		this.adapter = adapter;
	}
}
