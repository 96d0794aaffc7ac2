/*
 * Feeds FunctionMenuItem rows to an AdapterView, each built from settings_list_item with a title,
 * summary, image and check box. The inflater comes from the constructor, but the list arrives
 * later through setItems, which must run before the list asks for a count or a view. Rows are
 * recycled through a SettingViewHolder kept in the view tag.
 */
package project.rising.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.ui.model.FunctionMenuItem;

public class AppSettingAdapter extends BaseAdapter {

    private List<FunctionMenuItem> items;
    private LayoutInflater inflater;
    private Context context;
    public AppSettingAdapter(Context context){
      this.context = context;
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setItems(List<FunctionMenuItem> items){
        this.items = items;
    }
    
    @Override
    public int getCount() {
        
        // items is null until setItems runs.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.settings_list_item, null);
            holder = new SettingViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.itemImage);
            holder.summary = (TextView) convertView.findViewById(R.id.subText);
            holder.icon = (ImageView) convertView.findViewById(R.id.itemText);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (SettingViewHolder) convertView.getTag();
        }
        
        // Each bind starts from the default state, image shown and check box gone, because a
        // recycled row may carry its last item's state.
        holder.icon.setVisibility(View.VISIBLE);
        holder.checkBox.setVisibility(View.GONE);
        FunctionMenuItem item = items.get(position);
        if(item != null){
            holder.title.setText(item.getItemId());
            // Zero means no resource, so the summary is cleared on a recycled row.
            if(item.getIconRes() != 0){
                holder.summary.setText(item.getIconRes());
            } else {
                holder.summary.setText("");
            }
            
            // A row that is not hidden swaps the image for the check box, which appears only when
            // the item is enabled. The checked state is applied even while the box stays gone,
            // e.g. enabled false and checked true.
            if(!item.isHidden()){
                if (item.isEnabled()) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                }
                holder.icon.setVisibility(View.GONE);
                holder.checkBox.setChecked(item.isChecked());
            }
        }
        return convertView;
    }

}
