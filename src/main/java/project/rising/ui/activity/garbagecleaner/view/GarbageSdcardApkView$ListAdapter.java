/*
 * Binds the SD-card APK rows to a PinnedHeaderListView and groups them into sections by
 * sectionTitle. A title shows on the first row of each section and in a header pinned to the top
 * while scrolling. updateSections counts runs of equal titles, fills sectionNames and
 * sectionCounts and wraps them in a MySectionIndexer. Until it runs, sectionIndexer is null and
 * the section lookups return -1. getView reuses row views through a SdcardViewHolder stored as the
 * view tag. items is read and changed directly by the owning view, for example in selectAll.
 */
package project.rising.ui.activity.garbagecleaner.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import project.rising.R;
import project.rising.ui.model.MySectionIndexer;

public class GarbageSdcardApkView$ListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderAdapter {
	private LayoutInflater inflater;
	private SdcardViewHolder viewHolder;
	private SectionIndexer sectionIndexer;
	private Context context;
	final List<GarbageView$TData> items;
	/**
	 * Per-section row counts and titles, aligned index by index; both are rebuilt by
	 * countSections.
	 */
	private int[] sectionCounts;
	private String[] sectionNames;
	/**
	 * Number of title runs found by countSections; it accumulates, so it must be reset to 0 before
	 * each count.
	 */
	private int sectionCount = 0;
	final GarbageSdcardApkView owner;
	
	public GarbageSdcardApkView$ListAdapter(GarbageSdcardApkView sdcardApkView, Context context, List<GarbageView$TData> items) {
		this.owner = sdcardApkView;
		this.context = context;
		this.items = items;
		inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Two nulls count as equal; because prevGroup also starts as null, leading rows with a null
	 * title start no section.
	 */
	private boolean equalsNullSafe(String c1, String c2) {
		return c1 == null ? c2 == null : c1.equals(c2);
	}
	
	// collects the section titles and the number of items in each section
	private void buildSections() {
		// The arrays are sized from sectionCount, so countSections must count first; with a
		// smaller count the writes below would go out of bounds.
		sectionNames = new String[sectionCount];
		sectionCounts = new int[sectionCount];
		int count = 0;
		int section = 0;
		String prevGroup = null;
		int size = items.size();
		
		// Trace for titles A, A, B: at i=0 A opens section 0 with count 1; at i=1 count reaches 2;
		// at i=2 B closes section 0 with count-1 = 2 and restarts count at 1; the last row then
		// stores 1, giving sectionCounts {2, 1}.
		for (int i = 0; i < size; i++) {
			count++;
			String group = items.get(i).sectionTitle;
			if (!equalsNullSafe(prevGroup, group)) {
				sectionNames[section] = group;
				if (section == 0) {
					sectionCounts[0] = 1;
				} else if (section != 0) {
					sectionCounts[section - 1] = count - 1;
				}
				section++;
				// count restarts at 1 for the new section's first row, except at i = 0, where it
				// already is 1.
				count = (i > 0) ? 1 : count;
			} else {
				group = prevGroup;
			}
			// The final row closes the open section, since no later title change will record its
			// count.
			if (i == size - 1) {
				sectionCounts[section - 1] = count;
			}
			
			prevGroup = group;
		}
	}

	/**
	 * Counts runs of consecutive equal titles, so a title that reappears after a different one is
	 * counted again.
	 */
	private synchronized void countSections() {
		String prevGroup = null;
		int size = items.size();
		for (int i = 0; i < size; i++) {
			GarbageView$TData item = items.get(i);
			if (!equalsNullSafe(prevGroup, item.sectionTitle)) {
				sectionCount += 1;
				prevGroup = item.sectionTitle;
			}
		}
		buildSections();
	}
	
	
	@Override
	public int getPinnedHeaderState(int pos) {
		int type = 0;
		
		if (sectionIndexer == null || pos < 0)
			return type;
		
		// Finds the first row of the section after the one holding pos; per SectionIndexer,
		// getPositionForSection maps a section to its starting row.
		int sectionPosition = getPositionForSection(getSectionForPosition(pos) + 1);
		
		// the last item before the next section header pushes the pinned header up
		if (sectionPosition != -1 && pos == sectionPosition - 1)
			type = 2;
		else
			type = 1;

		return type;
	}

	/**
	 * Must run whenever items or their titles change. It resets sectionCount, rebuilds the arrays
	 * and the indexer, then redraws through the owner's adapter field, which refers to this
	 * adapter once initView has set it.
	 */
	public void updateSections() {
		sectionCount = 0;
		countSections();
		sectionIndexer = new MySectionIndexer(sectionNames, sectionCounts);
		owner.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void bindSectionHeader(View view, int position, int offset) {	
		int sectionId = getSectionForPosition(position);
		
		// Dereferences sectionIndexer directly, so it relies on updateSections having run.
		String section = (String) sectionIndexer.getSections()[sectionId];
		((TextView) view.findViewById(R.id.header_text)).setText(section);
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position rather than the row; row data is read from items by index instead.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// -1 signals that sections have not been built yet.
		return (sectionIndexer == null) ? -1 : sectionIndexer.getPositionForSection(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		return (sectionIndexer == null) ? -1 : sectionIndexer.getSectionForPosition(position);
	}

	@Override
	public Object[] getSections() {
		return (sectionIndexer == null) ? new String[] { "" } : sectionIndexer.getSections();
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// A row view is inflated only when no recycled one is offered. Its subviews are looked up
		// once and kept in a SdcardViewHolder tag.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.garbage_clean_view_item, null);
			viewHolder=new SdcardViewHolder(this);
			viewHolder.mainTitleText=(TextView) convertView.findViewById(R.id.mainTilteText);
			viewHolder.nameText=(TextView) convertView.findViewById(R.id.nameText);
			viewHolder.sizeText=(TextView) convertView.findViewById(R.id.sizeText);
			viewHolder.versionText=(TextView) convertView.findViewById(R.id.versionText);
			viewHolder.pathText=(TextView) convertView.findViewById(R.id.pathText);
			viewHolder.iconImage=(ImageView) convertView.findViewById(R.id.iconImage);
			viewHolder.mainTitleLayout=(LinearLayout) convertView.findViewById(R.id.mainTitleLayout);
			viewHolder.listLayout=(LinearLayout) convertView.findViewById(R.id.listLayout);
			viewHolder.checkBox=(CheckBox) convertView.findViewById(R.id.checkBox);
			convertView.setTag(viewHolder);
		}
		
		SdcardViewHolder tag=(SdcardViewHolder)convertView.getTag();
		tag.nameText.setText(items.get(index).appName);
		tag.sizeText.setText(items.get(index).sizeText);
		tag.versionText.setText(context.getString(R.string.garbage_clean_type_sdcard_apk_item_version)+items.get(index).version);
		
		// Icons are forced to 48 by 48 dp on every bind, converted with
		// GarbageSdcardApkView.dpToPx.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GarbageSdcardApkView.dpToPx(context, 48),GarbageSdcardApkView.dpToPx(context, 48));
		tag.iconImage.setLayoutParams(params);
		tag.iconImage.setImageDrawable(items.get(index).icon);
		
		tag.checkBox.setVisibility(View.VISIBLE);
		// checked holds 1 for selected and 0 otherwise.
		tag.checkBox.setChecked(items.get(index).checked==1?true:false);
		tag.mainTitleText.setText(items.get(index).sectionTitle);
		// only the first item of a section shows the section title
		if (getPositionForSection(getSectionForPosition(index)) == index) {
			tag.mainTitleLayout.setVisibility(View.VISIBLE);
		} else {
			tag.mainTitleLayout.setVisibility(View.GONE);
		}
		tag.pathText.setText(items.get(index).path);
		
		// A recycled view may have shown another row, so the index tag and click listener are set
		// again on every bind.
		tag.listLayout.setTag(index);
		tag.listLayout.setOnClickListener(new SdcardItemCheckClickListener(this));
		
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView gets the first visible row for placing its pinned header.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	 
}
