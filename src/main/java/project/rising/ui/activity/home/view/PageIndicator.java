/*
 * Adds no members to ViewPager.OnPageChangeListener; an indicator implements just its page scroll,
 * selection and state callbacks.
 */
package project.rising.ui.activity.home.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
}
