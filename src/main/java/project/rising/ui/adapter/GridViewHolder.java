/*
 * Caches one grid cell's title TextView and FunctionButton so AppGridAdapter skips repeated
 * lookups.
 */
package project.rising.ui.adapter;

import android.widget.TextView;

import project.rising.ui.view.FunctionButton;

class GridViewHolder{
    
    TextView title;
    
    FunctionButton icon;
    final AppGridAdapter adapter;

    GridViewHolder(AppGridAdapter appGridAdapter) {
        this.adapter = appGridAdapter;
        
    }
}
