/*
 * Caches the child views of one photo cell, including the thumbnail and the container whose
 * padding PhotoAdapter.getView changes, so rebinding a recycled cell needs no view lookups.
 */
package project.rising.ui.fragment.dataenc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PhotoViewHolder {
    final PhotoAdapter adapter;
    View container;
    ImageView deleteView;
    TextView nameView;
    ImageView selectView;
    TextView sizeView;
    ImageView thumbView;

    PhotoViewHolder(PhotoAdapter photoadapter) {
        this.adapter = photoadapter;
    }
}
