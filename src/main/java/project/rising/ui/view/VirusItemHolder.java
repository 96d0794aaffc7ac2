/*
 * Caches the three views of one virus list row for reuse.
 */
package project.rising.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

class VirusItemHolder {
	TextView titleView;
	ImageView iconView;
	ImageView levelIcon;
}
