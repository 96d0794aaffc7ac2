/*
 * Marker interface: a page indicator is just a ViewPager page-change listener.
 */
package project.rising.ui.fragment.home;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {
}
