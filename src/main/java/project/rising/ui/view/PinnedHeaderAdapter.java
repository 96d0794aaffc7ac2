package project.rising.ui.view;

import android.view.View;

/**
 * Adapter of a PinnedHeaderListView: tells how the pinned header shows for the first visible row
 * (0 hidden, 1 shown, 2 pushed up by the next section) and fills it.
 */
public interface PinnedHeaderAdapter
{
  int getHeaderState(int position);

  void configureHeader(View header, int position, int alpha);
}
