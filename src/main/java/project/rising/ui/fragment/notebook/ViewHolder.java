/*
 * Caches the child views of one grid cell, stored as that cell's tag, so NotebookAdapter.getView
 * can refill a recycled cell without looking them up again.
 */
package project.rising.ui.fragment.notebook;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final NotebookAdapter adapter;
    TextView nameText;
    ImageView icon;
    ImageView checkIcon;
    ImageView deleteIcon;
    TextView dateText;

    ViewHolder(NotebookAdapter adapter) {
        this.adapter = adapter;
    }
}
