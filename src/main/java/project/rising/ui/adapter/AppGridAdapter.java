/*
 * Feeds a grid of FunctionInfo entries to an AdapterView. Each cell shows the entry's name and
 * icon on a FunctionButton, with a colour chosen by the cell's position. setItems supplies the
 * list and also fetches the LayoutInflater, so it must run before the grid asks for a count or a
 * view. getView inflates app_grid_item only when no recycled view is offered, and keeps its child
 * views in a GridViewHolder stored as the view's tag.
 */
package project.rising.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.ui.model.FunctionInfo;
import project.rising.ui.view.FunctionButton;

public class AppGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FunctionInfo> items;
    
    public AppGridAdapter(Context context){
        this.context = context;
    }
    
    public void setItems(List<FunctionInfo> items){
        this.items = items;
        // The inflater is fetched here rather than in the constructor, so getView depends on a
        // prior setItems call. Calling setItems again swaps in the new list reference as given.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        // items stays null until setItems is called.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor") 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        // With no recycled cell, a new one is inflated and its two children are looked up once and
        // cached in the tag. Otherwise the holder from the earlier inflation is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_grid_item, null);
            holder = new GridViewHolder(this);
            holder.icon = (FunctionButton) convertView.findViewById(R.id.function);
            holder.title = (TextView) convertView.findViewById(R.id.itemText);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        FunctionInfo item = items.get(position);
        // A null entry leaves the cell as inflated or recycled, with no text, icon or colour call.
        if(item != null){
            holder.title.setText(item.getNameRes());
            holder.icon.setIconResource(item.getIconRes());
            //根据显示位置设置颜色
            switch (position) {
                // The colour follows the position, not the entry: position 3 gets app_layout_3
                // whatever item sits there. Positions above 14 match no case, so no colour call is
                // made.
                case 0:
                    holder.icon.setColorResource(R.color.app_layout_0);
                    break;
                case 1:
                    holder.icon.setColorResource(R.color.app_layout_1);
                    break;
                case 2:
                    holder.icon.setColorResource(R.color.app_layout_2);
                    break;
                case 3:
                    holder.icon.setColorResource(R.color.app_layout_3);
                    break;
                case 4:
                    holder.icon.setColorResource(R.color.app_layout_4);
                    break;
                case 5:
                    holder.icon.setColorResource(R.color.app_layout_5);
                    break;
                case 6:
                    holder.icon.setColorResource(R.color.app_layout_6);
                    break;
                case 7:
                    holder.icon.setColorResource(R.color.app_layout_7);
                    break;
                case 8:
                    holder.icon.setColorResource(R.color.app_layout_8);
                    break;
                case 9:
                    holder.icon.setColorResource(R.color.app_layout_9);
                    break;
                case 10:
                    holder.icon.setColorResource(R.color.app_layout_10);
                    break;
                case 11:
                    holder.icon.setColorResource(R.color.app_layout_11);
                    break;
                case 12:
                    holder.icon.setColorResource(R.color.app_layout_12);
                    break;
                case 13:
                    holder.icon.setColorResource(R.color.app_layout_13);
                    break;
                case 14:
                    holder.icon.setColorResource(R.color.app_layout_14);
                    break;
            }
        }
        return convertView;   
    }

}
