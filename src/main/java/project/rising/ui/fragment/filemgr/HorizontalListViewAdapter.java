/*
 * Supplies the breadcrumb row's views, one per entered folder path. It is built with the
 * fragment's breadcrumbPaths, and getView reads the labels from that same list through the
 * fragment, so the count and the labels both follow the fragment's changes after
 * notifyDataSetChanged. Item views are recycled through a holder stored as each view's tag.
 */
package project.rising.ui.fragment.filemgr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.R;

public class HorizontalListViewAdapter extends BaseAdapter {
    final FileMgrFragment fragment;
    private LayoutInflater inflater;
    //list 数据集
    private ArrayList<String> items;
    //用于确认那些需要显示
    private int selectedPosition = -1;// 选中的位置

    public HorizontalListViewAdapter(FileMgrFragment fragment,Context context, ArrayList items){
    	this.fragment = fragment;
    	this.items = items;
    	inflater = (LayoutInflater)fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HorizontalItemHolder holder = null;
		// A new view is inflated only when none is recycled; its holder is stored as the tag so
		// later calls skip findViewById.
		if (convertView == null) 
		{
			holder = new HorizontalItemHolder(this);
			convertView = inflater.inflate(R.layout.horizontal_listview_item,null);
			holder.title = (TextView)convertView.findViewById(R.id.text);
			holder.icon = (ImageView)convertView.findViewById(R.id.file_icon);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (HorizontalItemHolder) convertView.getTag();
		}
		
		//选中位置的条目标记为选中状态
		if (position== selectedPosition) 
		{
			convertView.setSelected(true);
		} else 
		{
			convertView.setSelected(false);
		}
		// The first crumb shows its full path and later ones show only the last segment, e.g.
		// "/storage/sdcard0/DCIM" shows "DCIM".
		if(position == 0){
			holder.title.setText(fragment.breadcrumbPaths.get(position));
		}
		else{
			String []str = fragment.breadcrumbPaths.get(position).split("/");
	        holder.title.setText(str[str.length-1]);
		}
		return convertView;
    } 
}
