package project.rising.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.virus.Screens.EICAR;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.R;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class OlderAppScreensTest {
	@Test
	public void bankScanRunsItsThreeChecksAndReportsTheInfectedApp() throws Exception {
		Screens.firstStart();
		Screens.install("com.example.bank", "bank " + EICAR, 1);
		Screens.daemon(); // the start readies the engines
		final EBankScanActivity scan = Robolectric.buildActivity(EBankScanActivity.class,
				new Intent().putExtra("bank_scan_packagename", "com.example.bank")).setup().get();
		Screens.waitFor("the scan's end", scan::isFinishing);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(Screens.text(dialog, scan.getString(R.string.banking_scan_net_security_parent)));
		assertNotNull(Screens.text(dialog, scan.getString(R.string.banking_scan_sys_security_child)));
	}

	@Test
	public void bankWarningShowsTheMessageUntilClosed() {
		EBankMessageActivity warn = Robolectric.buildActivity(EBankMessageActivity.class, new Intent()
				.putExtra("activity_bank_warn", true).putExtra("message", "Bank app 12 is open")).setup().get();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(Screens.text(dialog, "Bank app 12 is open"));
		dialog.findViewById(R.id.close).performClick();
		assertTrue(warn.isFinishing());
	}

	@Test
	public void guidePagesMoveTheirDot() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(2);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.viewGroup);
		assertEquals(R.drawable.page_indicator, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.page_indicator_focused, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
	}
}
