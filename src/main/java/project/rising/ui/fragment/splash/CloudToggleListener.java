/*
 * Click handler on the last guide page's cloud text label; tapping the label toggles the
 * fragment's cloudCheckBox.
 */
package project.rising.ui.fragment.splash;

import android.view.View;

class CloudToggleListener implements View.OnClickListener {
	
	final GuidePagerAdapter adapter;
	
	CloudToggleListener(GuidePagerAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.fragment.cloudCheckBox.toggle();
	}
}
