/*
 * Holds the name label and the select and open icons of one other-files cell;
 * OtherFilesAdapter.getView caches it in the cell's tag.
 */
package project.rising.ui.fragment.dataenc;

import android.widget.ImageView;
import android.widget.TextView;

class OtherFilesViewHolder {
    final OtherFilesAdapter adapter;
    TextView nameView;
    ImageView openView;
    ImageView selectView;

    OtherFilesViewHolder(OtherFilesAdapter otherfilesadapter) {
        this.adapter = otherfilesadapter;
    }
}
