/*
 * Caches the three child views of one audio cell, so AudioAdapter.getView can reach them through
 * the cell's tag without looking them up on each bind.
 */
package project.rising.ui.fragment.dataenc;

import android.widget.ImageView;
import android.widget.TextView;

class AudioViewHolder {
    final AudioAdapter adapter;
    TextView nameView;
    ImageView openView;
    ImageView selectView;

    AudioViewHolder(AudioAdapter audioadapter) {
        this.adapter = audioadapter;
    }
}
