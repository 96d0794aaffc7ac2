package project.rising.ui.activity.netmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static project.rising.ui.fragment.optimize.Screens.started;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.optimize.Screens.appListSettled;
import static project.rising.ui.fragment.optimize.Screens.root;
import static project.rising.ui.fragment.optimize.Screens.suLog;
import static project.rising.ui.fragment.optimize.Screens.waitFor;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.SmsManager;
import android.text.format.Formatter;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.module.function.netmonitor.model.NetworkFlowDayInfo;
import com.module.function.netmonitor.model.ProcessNetSummary;
import com.module.function.netmonitor.storage.NetWorkFlowDaysEntry;
import com.module.function.netmonitor.storage.NetOptionsEntry;
import com.module.function.netmonitor.storage.ProcessNetSummaryEntry;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import project.rising.AntiVirusApplication;
import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class NetmgrScreensTest {

	@Test
	public void rankingListsTheAppsThatUsedMobileTrafficThisMonth() throws Exception {
		int uid = app("com.example.video", 0);
		Calendar now = Calendar.getInstance();
		ProcessNetSummary used = new ProcessNetSummary();
		used.uid = uid;
		used.mark = uid + ":" + now.get(Calendar.YEAR) + "-" + now.get(Calendar.MONTH) + "-" + now.get(Calendar.DATE);
		used.monthValue = 2000000;
		used.dirty = true;
		((ProcessNetSummaryEntry) AntiVirusApplication.getDatabase().getListener("processNetSummary"))
				.saveOrUpdateSummaries(Arrays.asList(used));

		final FlowAppListActivity ranking = Robolectric.buildActivity(FlowAppListActivity.class).setup().get();
		waitFor(() -> ranking.listView.getAdapter() != null);
		assertEquals(1, ranking.listView.getAdapter().getCount());
		assertTrue(ranking.listView.getAdapter().getItem(0).toString().endsWith("2.0Mb"));
	}

	@Test
	public void aMonthsTotalLeavesOutTheMonthsWhoseNumberItBegins() throws Exception {
		ProcessNetSummary february = new ProcessNetSummary(), november = new ProcessNetSummary();
		february.mark = "1000:2024-1-5";
		february.monthValue = 300;
		november.mark = "1000:2024-10-5";
		november.monthValue = 7000;
		february.dirty = november.dirty = true;
		ProcessNetSummaryEntry entry = (ProcessNetSummaryEntry) AntiVirusApplication.getDatabase().getListener("processNetSummary");
		entry.saveOrUpdateSummaries(Arrays.asList(february, november));
		assertEquals(300, entry.getMonthTotal(1000, 2024, 1));
	}

	@Test
	public void correctionSavesTheTypedValuesOrSendsTheCarriersQuery() throws Exception {
		FlowRegActivity reg = Robolectric.buildActivity(FlowRegActivity.class).setup().get();
		assertEquals(false, reg.saveButton.isEnabled());
		((EditText) reg.usageView).setText("1.5");
		((EditText) reg.totalView).setText("300");
		reg.saveButton.performClick();
		NetOptionsEntry options = new NetOptionsEntry("OptionsTable", AntiVirusApplication.getDatabase());
		assertEquals(1500000, options.getGprsUsage());
		assertEquals(300000000, options.getGprsTotal());

		reg.funcArea.getChildAt(2).performClick();
		assertEquals("10010", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("CXLL", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void chartShowsEachDayOfTheBillingCycle() throws Exception {
		new NetOptionsEntry("OptionsTable", AntiVirusApplication.getDatabase()).setBalanceDate(1);
		Calendar now = Calendar.getInstance();
		NetworkFlowDayInfo today = new NetworkFlowDayInfo();
		today.regDate = NetworkFlowDayInfo.dateFormat.format(now.getTime());
		today.day = now.get(Calendar.DATE);
		today.gprsValue = 2000000;
		((NetWorkFlowDaysEntry) AntiVirusApplication.getDatabase().getListener("NetWorkFlowDaysTable")).insertDay(today);

		// the chart is laid out before the day values arrive, as on a phone
		PausedExecutorService loader = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loader);
		final FlowShowInfoActivity info = Robolectric.buildActivity(FlowShowInfoActivity.class).setup().get();
		loader.runAll();
		waitFor(() -> info.flowChart.findViewWithTag(today.day - 1) != null);
		TextView column = (TextView) info.flowChart.findViewWithTag(today.day - 1).findViewById(R.id.textviewDateText);
		assertEquals(Formatter.formatFileSize(info, 2000000), column.getText().toString());
	}

	@Test
	public void firewallPutsTheChangedTicksInForceOnLeaving() throws Exception {
		int browser = app("com.example.browser", 1);
		root();
		appListSettled();
		RuntimeEnvironment.getApplication().getSharedPreferences("risingPrefs", 0).edit().putBoolean("FirewallEnabled", true).commit();
		final FlowFireWallActivity firewall = Robolectric.buildActivity(FlowFireWallActivity.class).setup().get();
		waitFor(() -> firewall.listView.getAdapter() != null);
		int row = 0;
		while (((ProcessNetSummary) firewall.listView.getAdapter().getItem(row)).uid != browser) {
			row++;
		}
		((CheckBox) ((LinearLayout) firewall.listView.getAdapter().getView(row, null, firewall.listView)).getChildAt(1)).setChecked(false);
		firewall.findViewById(R.id.leftHeaderView).performClick();
		String ipt = new File(firewall.getDir("bin", 0), "iptables_armv5").getPath();
		// the rules are sent whole each time; the last set sent is the one that counts
		String flush = ipt + " -F rising-3g";
		java.util.concurrent.Callable<String> last = () -> {
			String log = suLog();
			return log.substring(Math.max(0, log.lastIndexOf(flush)));
		};
		waitFor(() -> last.call().contains(flush) && last.call().contains(ipt + " -A rising-wifi -m owner --uid-owner " + browser + " -j RETURN")
				&& !last.call().contains(ipt + " -A rising-3g -m owner --uid-owner " + browser + " -j RETURN"));
		assertFalse(last.call().contains(ipt + " -A rising-3g -m owner --uid-owner " + browser + " -j RETURN"));
	}

	@Test
	public void assistantShowsThePlanLeftAndOpensItsScreens() throws Exception {
		NetOptionsEntry options = new NetOptionsEntry("OptionsTable", AntiVirusApplication.getDatabase());
		options.setGprsTotal(100000000);
		options.setGprsUsage(30000000);
		FlowAssistantActivity assistant = Robolectric.buildActivity(FlowAssistantActivity.class).setup().get();
		assertTrue(assistant.stateText.getText().toString().contains("30.0M"));
		assertTrue(assistant.stateText.getText().toString().endsWith("70.0M"));
		assistant.funcArea.getChildAt(4).performClick();
		assertEquals(FlowAppListActivity.class.getName(), started(assistant).getComponent().getClassName());
	}

	/** An installed app allowed the Internet; its uid. */
	private static int app(String pkg, int offset) {
		int uid = 20000 + (int) (System.nanoTime() / 1000 % 30000) + offset;
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.uid = uid;
		info.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return uid;
	}
}
