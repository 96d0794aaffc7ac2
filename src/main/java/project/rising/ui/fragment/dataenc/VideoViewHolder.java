/*
 * Caches the child views of one video cell, including the thumbnail and the container whose
 * padding VideoAdapter.getView switches, so that recycled cells need no lookups.
 */
package project.rising.ui.fragment.dataenc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {
    final VideoAdapter adapter;
    View container;
    ImageView deleteView;
    TextView nameView;
    ImageView selectView;
    ImageView thumbView;

    VideoViewHolder(VideoAdapter videoadapter) {
        this.adapter = videoadapter;
    }
}
