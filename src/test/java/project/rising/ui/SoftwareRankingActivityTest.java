package project.rising.ui;

import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.optimize.Screens.run;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class SoftwareRankingActivityTest {
	@Test
	public void theLauncherAppsAreListedAndCloseLeaves() {
		String pkg = "com.example.ranked" + System.nanoTime();
		run(pkg);
		SoftwareRankingActivity ranking = Robolectric.buildActivity(SoftwareRankingActivity.class).setup().get();
		ListView list = ranking.listView;
		boolean listed = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView packageView = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.app_package);
			listed |= pkg.equals(packageView.getText().toString());
		}
		assertTrue(listed);
		ranking.button.performClick();
		assertTrue(ranking.isFinishing());
	}
}
