/*
 * Adapter for the sdcard APK list that groups rows into titled sections and drives a pinned
 * header. Rows come from the list handed in at construction, and rebuildSections must run after
 * that list changes: it counts runs of equal sectionTitle, fills the title and size arrays, and
 * wraps them in a MySectionIndexer that every section query goes through. Until then
 * sectionIndexer is null and those queries return -1 or a single empty title. As the scroll
 * listener it passes the first visible position to PinnedHeaderListView.updatePinnedHeader.
 */
package project.rising.ui.view;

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

public class GarbageSdcardApkView$ListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderAdapter {
	/**
	 * Null until rebuildSections first runs.
	 */
	private SectionIndexer sectionIndexer;
	final GarbageSdcardApkView owner;
	private SdcardItemHolder holder;
	private LayoutInflater inflater;
	/**
	 * Number of sections found by countSections; it is only added to there, so it must be zeroed
	 * before each count.
	 */
	private int sectionCount = 0;
	private Context context;
	/**
	 * Rows are expected to be ordered so that equal sectionTitle values are adjacent; each change
	 * of title starts a new section.
	 */
	final List<GarbageView$TData> items;
	private String[] sections;
	private int[] sectionCounts;

	public GarbageSdcardApkView$ListAdapter(
			GarbageSdcardApkView sdcardApkView, Context paramContext,
			List<GarbageView$TData> paramList) {
		owner = sdcardApkView;
		this.context = paramContext;
		this.items = paramList;
		inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

	}

	/**
	 * Null-aware equality, so a null title matches only another null.
	 */
	private boolean isSameString(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	// Fills the section titles and the number of rows in each section.
	private void buildSections() {
		// i is the index of the next section to fill and a counts rows since the current section
		// began.
		int i = 0;
		sections = new String[sectionCount];
		sectionCounts = new int[sectionCount];
		String at = null;
		String bt = null;
		int a = 0;

		int size = items.size();
		for (int j = 0; j < size; j++) {
			a += 1;
			bt = items.get(j).sectionTitle;
			if (!isSameString(at, bt)) {
				sections[i] = bt;
				// Example: titles A, A, B give sections [A, B]; the first row sets count 1, the
				// change to B writes count 2 for A and resets a to 1, and the last row writes
				// count 1 for B.
				if (i == 0)
					sectionCounts[i] = 1;

				else if (i != 0) {
					sectionCounts[i - 1] = a - 1;
				}
				i += 1;
				if (j > 0)
					a = 1;
			} else {
				bt = at;
			}
			// The last section never meets a following title change, so its count is written when
			// the final row is reached.
			if (j == size - 1) {
				sectionCounts[i - 1] = a;
			}
			at = bt;

		}
	}

	/**
	 * Counts each point where sectionTitle differs from the previous row, with the first row
	 * compared against null, then builds the arrays at that size.
	 */
	private synchronized void countSections() {
		int i = items.size();
		String at = null;
		String bt = null;
		for (int k = 0; k < i; k++) {
			GarbageView$TData localTData = items.get(k);
			bt = localTData.sectionTitle;
			if (!isSameString(at, bt)) {
				sectionCount += 1;
				at = localTData.sectionTitle;
			}
		}
		buildSections();
	}

	// 0 without sections, 2 for the last row of a section, 1 otherwise.
	@Override
	public int getPinnedHeaderState(int position) {
		if (sectionIndexer == null) {
			return 0;
		}
		if (position < 0) {
			return 0;
		}
		int section = getSectionForPosition(position);
		// Asks for the start of the following section; a row just before that start is the last
		// row of its section.
		int nextSectionPos = getPositionForSection(section + 1);
		if (nextSectionPos != -1 && position == nextSectionPos - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View paramView1, int paramInt1,
			int paramInt2) {
		// Looks up the title through sectionIndexer, so this assumes rebuildSections has already
		// run.
		int index = getSectionForPosition(paramInt1);
		String text = (String) sectionIndexer.getSections()[index];
		((TextView) paramView1.findViewById(R.id.header_text)).setText(text);
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
		// Only a PinnedHeaderListView can reposition its header; other list types are ignored.
		if ((paramAbsListView instanceof PinnedHeaderListView)) {
			((PinnedHeaderListView) paramAbsListView)
					.updatePinnedHeader(paramInt1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt1) {
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return Integer.valueOf(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public int getPositionForSection(int paramInt) {
		if (sectionIndexer == null) {
			return -1;
		}
		return sectionIndexer.getPositionForSection(paramInt);
	}

	@Override
	public int getSectionForPosition(int paramInt) {
		if (sectionIndexer == null) {
			return -1;
		}
		return sectionIndexer.getSectionForPosition(paramInt);
	}

	@Override
	public Object[] getSections() {
		if (sectionIndexer == null) {
			// Without an indexer a single empty title is reported rather than an empty array.
			return new String[] { "" };
		}
		return sectionIndexer.getSections();
	}

	public void rebuildSections() {
		// Zeroed here because countSections only adds to it.
		sectionCount = 0;
		countSections();
		sectionIndexer = new MySectionIndexer(sections, sectionCounts);
		// Notifies through the owner's adapter field, which init sets to this adapter.
		owner.adapter.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.garbage_clean_view_item,
					null);

			// Inflated only when no view can be recycled; child lookups are cached in a holder
			// stored as the tag.
			holder = new SdcardItemHolder(this);
			holder.mainTitleText = (TextView) convertView
					.findViewById(R.id.mainTilteText);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.nameText);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.sizeText);
			holder.versionText = (TextView) convertView
					.findViewById(R.id.versionText);
			holder.pathText = (TextView) convertView
					.findViewById(R.id.pathText);
			holder.icon = (ImageView) convertView.findViewById(R.id.iconImage);

			holder.mainTitleLayout = (LinearLayout) convertView
					.findViewById(R.id.mainTitleLayout);
			holder.listLayout = (LinearLayout) convertView
					.findViewById(R.id.listLayout);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		}

		holder = (SdcardItemHolder) convertView.getTag();
		holder.nameText.setText(items.get(position).title);
		holder.sizeText.setText(items.get(position).sizeText);
		holder.versionText.setText(context
				.getString(R.string.garbage_clean_type_sdcard_apk_item_version)
				+ items.get(position).detail);
		// Sized again on every bind, at 48 dp each way; at density 1.5 that is 72 pixels.
		LinearLayout.LayoutParams parama = new LinearLayout.LayoutParams(
				GarbageSdcardApkView.dip2px(this.context, 48.0F),
				GarbageSdcardApkView.dip2px(this.context, 48.0F));
		holder.icon.setLayoutParams(parama);
		holder.icon.setImageDrawable(items.get(position).icon);

		holder.checkBox.setVisibility(View.VISIBLE);
		holder.checkBox.setChecked(items.get(position).selected == 1);
		holder.mainTitleText.setText(items.get(position).sectionTitle);

		// Only the first row of a section shows its title. Example: without an indexer both
		// lookups return -1, which never equals a position, so the title stays hidden.
		if (getPositionForSection(getSectionForPosition(position)) == position) {
			holder.mainTitleLayout.setVisibility(View.VISIBLE);
		} else {
			holder.mainTitleLayout.setVisibility(View.GONE);
		}

		holder.pathText.setText(items.get(position).path);

		// The position rides on listLayout, the same view that gets the click listener below.
		holder.listLayout.setTag(Integer.valueOf(position));
		holder.listLayout.setOnClickListener(new GarbageSdcardApkItemClickListener(this));

		return convertView;
	}
}
