package project.rising.ui.fragment.netmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.optimize.Screens.*;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.module.function.baseservice.ServiceHost;
import com.module.function.netmonitor.NetMonitorScheduler;
import com.module.function.netmonitor.NetMonitorSettings;
import com.module.function.netmonitor.model.ProcessNetSummary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.activity.FunctionSettingActivity;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.list.adapter.ImageItemViewHolder;

@RunWith(RobolectricTestRunner.class)
public class TrafficScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void todayAndMonthAreShownAgainstThePlanWhichIsCalibrated() throws Exception {
		NetMonitorSettings settings = (NetMonitorSettings) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.NETMGR);
		// the traffic the monitor counts as the daemon service runs it: 3 MB on the mobile network
		final List<Object> parts = new ArrayList<Object>();
		settings.dispatch(new ServiceHost(context) {
			@Override
			public void onEvent(int eventCode, int resultCode, Object params) {
				parts.add(params);
			}
		});
		counters(1000);
		((NetMonitorScheduler) parts.get(0)).run();
		counters(3001000);
		((NetMonitorScheduler) parts.get(0)).run();

		Activity plan = open(FunctionSettingActivity.class, "FunctionSettingType", 7);
		((EditText) plan.findViewById(R.id.reg_second_value)).setText("100");
		((FunctionSettingActivity) plan).currentFragment.onBackPressed();
		assertEquals(100000000, settings.getUsedCount());

		final Activity main = open(FunctionActivity.class, "FunctionType", 5);
		waitFor(() -> shows(main, "Left this month: 97.0M"));
		assertTrue(shows(main, "Used: 3.0M,today: 3.0M"));

		// calibration by hand, then by a query to the carrier
		item(main, "Calibrate").performClick();
		Activity calibrate = open(started(main));
		calibrate.findViewById(R.id.layout_reg_option_2).performClick();
		((EditText) calibrate.findViewById(R.id.reg_first_value)).setText("5");
		((EditText) calibrate.findViewById(R.id.reg_second_value)).setText("200");
		calibrate.findViewById(R.id.reg_flow_save).performClick();
		assertEquals(5000000, settings.getLimit());
		assertEquals(200000000, settings.getUsedCount());
		calibrate.findViewById(R.id.layout_reg_option_1).performClick();
		calibrate.findViewById(R.id.flow_reg_mode_local).performClick();
		calibrate.findViewById(R.id.reg_flow_save).performClick();
		assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("CXGLL", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		// back on the front page at 2, 50 and 95 % of the plan, the banner takes one colour per level
		// and its white title and subtitle read on it
		ActivityController<FunctionActivity> front = Robolectric.buildActivity(FunctionActivity.class, main.getIntent()).setup();
		project.rising.ui.fragment.virus.Screens.touch(calibrate.findViewById(R.id.layout_reg_option_2));
		java.util.Set<Integer> levels = new java.util.HashSet<Integer>();
		int[] fills = { R.color.is_light_bule, R.color.is_light_yellow, R.color.read };
		for (int level = 0; level < 3; level++) {
			String used = new String[] { "5", "100", "190" }[level];
			((EditText) calibrate.findViewById(R.id.reg_first_value)).setText(used);
			project.rising.ui.fragment.virus.Screens.touch(calibrate.findViewById(R.id.reg_flow_save));
			front.pause().resume();
			View banner = front.get().findViewById(R.id.state_view);
			int shade = front.get().getColor(fills[level]);
			waitFor(() -> banner(banner) == shade); // the fade, on a timer of its own, ends in the level's colour
			int back = banner(banner);
			levels.add(back);
			for (int text : new int[] { R.id.funcarea_title, R.id.funcarea_subtitle }) {
				float ink = Color.luminance(((TextView) front.get().findViewById(text)).getCurrentTextColor()), fill = Color.luminance(back);
				assertTrue(used + "M: " + Integer.toHexString(back), (Math.max(ink, fill) + 0.05f) / (Math.min(ink, fill) + 0.05f) >= 4.5f);
			}
		}
		assertEquals(3, levels.size());
	}

	@Test
	public void theFirewallSendsTheAllowedAppsToTheRootShell() throws Exception {
		int uid = 20000 + (int) (System.nanoTime() / 1000 % 30000);
		final int browser = app("com.example.browser", uid), game = app("com.example.game", uid + 1);
		root();
		appListSettled();
		Activity main = open(FunctionActivity.class, "FunctionType", 5);
		item(main, "Firewall").performClick();
		Intent intent = started(main);
		assertEquals(50, intent.getIntExtra("FunctionListType", 0));
		Activity screen = open(intent);
		final BaseListLoaderFragment list = (BaseListLoaderFragment) ((FunctionListActivity) screen).currentFragment;
		waitFor(() -> list.items.size() >= 2);
		int row = 0;
		while (((ProcessNetSummary) list.items.get(row)).uid != game) {
			row++;
		}
		View window = screen.getWindow().getDecorView();
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 2000);
		ImageItemViewHolder holder = (ImageItemViewHolder) list.listView.getChildAt(row).getTag();
		// the row's boxes stand under the header's Mobile and Wi-Fi boxes; its unused buttons draw nothing
		assertEquals(x(screen.findViewById(R.id.include_item_group_check_btn)), x(holder.firstCheckBox));
		assertEquals(x(screen.findViewById(R.id.include_item_group_check_btn2)), x(holder.secondCheckBox));
		assertNull(holder.firstButton.getBackground());
		// the user takes the game off the mobile network
		project.rising.ui.fragment.virus.Screens.touch(holder.firstCheckBox);
		String ipt = new File(context.getDir("bin", 0), "iptables_armv5").getPath();
		// the rules are sent whole each time; the last set sent is the one that counts
		String flush = ipt + " -F rising-3g";
		java.util.concurrent.Callable<String> last = () -> {
			String log = suLog();
			return log.substring(Math.max(0, log.lastIndexOf(flush)));
		};
		waitFor(() -> last.call().contains(flush) && last.call().contains(ipt + " -A rising-wifi -j REJECT")
				&& !last.call().contains(ipt + " -A rising-3g -m owner --uid-owner " + game + " -j RETURN"));
		String rules = last.call();
		assertTrue(rules.contains(ipt + " -A rising-3g -m owner --uid-owner " + browser + " -j RETURN"));
		assertTrue(rules.contains(ipt + " -A rising-wifi -m owner --uid-owner " + game + " -j RETURN"));
	}

	/** Calibration without data: a lone decimal point is refused with the unit warning, and the stored use stays. */
	@Test
	public void aLoneDecimalPointIsRefusedWithTheWarning() throws Exception {
		NetMonitorSettings settings = (NetMonitorSettings) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.NETMGR);
		Activity main = open(FunctionActivity.class, "FunctionType", 5);
		item(main, "Calibrate").performClick();
		Activity calibrate = open(started(main));
		calibrate.findViewById(R.id.layout_reg_option_2).performClick();
		((EditText) calibrate.findViewById(R.id.reg_first_value)).setText(".");
		((EditText) calibrate.findViewById(R.id.reg_second_value)).setText("200");
		int used = settings.getLimit();
		project.rising.ui.fragment.virus.Screens.touch(calibrate.findViewById(R.id.reg_flow_save));
		assertNotNull(project.rising.ui.fragment.virus.Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				context.getString(R.string.flow_warn_flow_unit)));
		assertEquals(used, settings.getLimit());
	}

	/** Calibration by query with the carrier unknown and a SIM number too short to place: nothing is sent, the screen stays. */
	@Test
	public void aShortSimNumberLeavesTheCarrierUnknown() throws Exception {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8610086");
		((NetMonitorSettings) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.NETMGR)).setThreshold(-1);
		Object sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		Activity main = open(FunctionActivity.class, "FunctionType", 5);
		item(main, "Calibrate").performClick();
		Activity calibrate = open(started(main));
		calibrate.findViewById(R.id.layout_reg_option_1).performClick();
		project.rising.ui.fragment.virus.Screens.touch(calibrate.findViewById(R.id.reg_flow_save));
		assertEquals(context.getString(R.string.flow_reg), ShadowToast.getTextOfLatestToast());
		assertSame(sent, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	private static int x(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return at[0];
	}

	/** An installed app allowed the Internet. */
	private int app(String pkg, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.uid = uid;
		info.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		shadowOf(context.getPackageManager()).installPackage(info);
		return uid;
	}

	private static void counters(int mobile) {
		ShadowTrafficStats.setMobileRxBytes(mobile);
		ShadowTrafficStats.setMobileTxBytes(0);
		ShadowTrafficStats.setTotalRxBytes(mobile);
		ShadowTrafficStats.setTotalTxBytes(0);
	}

	/** The colour the banner fills itself with, as it draws now. */
	private static int banner(View banner) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888));
		banner.draw(canvas);
		return shadowOf(canvas).getDrawnRoundRect(0).paint.getColor();
	}
}
