package project.rising.ui.model;

import android.widget.SectionIndexer;

/**
 * Sections of a list given by their titles and row counts, in list order: section i starts after
 * the rows of the sections before it.
 */
public class MySectionIndexer implements SectionIndexer {
	private final String[] sections;
	private final int[] positions;
	private final int count;

	public MySectionIndexer(String[] sections, int[] counts) {
		this.sections = sections;
		this.positions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			positions[i] = position;
			position += counts[i];
		}
		this.count = position;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	/** The first row of section, -1 past the last section. */
	@Override
	public int getPositionForSection(int section) {
		return section < 0 || section >= positions.length ? -1 : positions[section];
	}

	/** The section holding row position, -1 outside the list. */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}
		int section = 0;
		while (section + 1 < positions.length && positions[section + 1] <= position) {
			section++;
		}
		return section;
	}
}
