package com.module.function.netmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.module.base.root.RootUtils;
import com.module.function.baseservice.ServiceHost;
import com.module.function.monitor.EventRecord;
import com.module.function.netmonitor.model.NetworkFlowDayInfo;
import com.module.function.netmonitor.model.ProcessNetSummary;
import com.module.sqlite.storage.DaoGroup;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class NetMonitorSettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Object> parts = new ArrayList<Object>();

	@Test
	public void trafficIsCountedPerDayAndMonthAgainstThePlan() {
		// as the application builds the module and the daemon service takes its parts
		DaoGroup db = new DaoGroup(context, "net.db", 59);
		NetMonitorSettings settings = new NetMonitorSettings(context, db);
		settings.execute(db);
		settings.dispatch(new ServiceHost(context) {
			@Override
			public void onEvent(int eventCode, int resultCode, Object params) {
				parts.add(params);
			}
		});
		NetMonitorScheduler scheduler = (NetMonitorScheduler) parts.get(0);
		settings.setPeriod(2000000);

		counters(1000, 5000);
		scheduler.run();
		counters(3001000, 3005000);
		scheduler.run();
		counters(3001000, 4005000);
		scheduler.run();

		List<NetworkFlowDayInfo> days = settings.queryFlowRecords(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		assertEquals(1, days.size());
		assertEquals(3000000, days.get(0).gprsValue);
		assertEquals(1000000, days.get(0).wifiValue);
		assertEquals(1, settings.queryFlowRecords(new SimpleDateFormat("yyyyMM").format(new Date())).size());
		assertEquals(3000000, settings.options.getGprsUsage());
		assertEquals(3000000, settings.options.getGprsTodayUsage());
		final int[] over = { -1 };
		settings.setListener(new NetCheckListener() {
			@Override
			public void onCheckResult(int priority, String today, String month, int overLimit) {
				over[0] = overLimit;
			}
		});
		new TrafficUpdateTask(settings).run();
		assertEquals(1, over[0]);
		settings.timer.cancel();
	}

	@Test
	public void theCarrierReplyCalibratesUsageAndPlan() throws Exception {
		DaoGroup db = new DaoGroup(context, "calibrate.db", 59);
		NetMonitorSettings settings = new NetMonitorSettings(context, db);
		settings.execute(db);
		settings.timer.cancel();
		MessageNetRegulator regulator = new MessageNetRegulator(context, db, settings);
		String reply = "尊敬的客户，截至10日您本月已使用流量120.5M，剩余流量379.5M，感谢使用查询服务";

		// a reply the user's own query asked for is parsed and then dropped from the inbox
		NetMonitorStats.sendSms("10086", "CXGLL", true);
		assertEquals("CXGLL", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(2, regulator.handle(0x20, new EventRecord("10086", reply, 0)));
		assertEquals(120500000, settings.options.getGprsUsage());
		assertEquals(500000000, settings.options.getGprsTotal());
		assertFalse(NetMonitorStats.sending);
		// other formats of other carriers, and messages that are none
		assertEquals(0, regulator.handle(0x20, new EventRecord("10010", "温馨提示：您的套餐已使用流量200M，剩余流量824M。", 0)));
		assertEquals(200000000, settings.options.getGprsUsage());
		assertEquals(1024000000, settings.options.getGprsTotal());
		// a reply in units the parser does not read leaves usage and plan as they were
		assertEquals(0, regulator.handle(0x20, new EventRecord("10010", "温馨提示：您的套餐已使用流量1.2G，剩余流量0.8G。", 0)));
		assertEquals(200000000, settings.options.getGprsUsage());
		assertEquals(1024000000, settings.options.getGprsTotal());
		assertEquals(0, regulator.handle(0x20, new EventRecord("10086", "晚上一起吃饭", 0)));
		assertEquals(0, regulator.handle(0x20, new EventRecord("95588", reply, 0)));
		assertEquals(200000000, settings.options.getGprsUsage());
		// a reply whose last value ends the text
		assertEquals(0, regulator.handle(0x20, new EventRecord("10001", "您的流量套餐总量是500M，已使用120M，剩余380M", 0)));
		assertEquals(120000000, settings.options.getGprsUsage());
		assertEquals(500000000, settings.options.getGprsTotal());
	}

	@Test
	public void theFirewallSendsItsRulesToTheRootShell() throws Exception {
		int uid = 20000 + (int) (System.nanoTime() / 1000 % 30000);
		int browser = app("com.example.browser", uid), game = app("com.example.game", uid + 1);
		final Boolean[] root = new Boolean[1];
		RootUtils.runCheckAsync(context, available -> root[0] = available);
		for (int i = 0; i < 200 && root[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// new apps may use both networks; the user keeps the game off the mobile network
		for (ProcessNetSummary app : NetAppListProvider.loadAppInfos(context, true)) {
			if (app.uid == game) {
				app.selected3g = false;
			}
		}
		NetAppListProvider.saveAllowedUids(context);
		assertTrue(NetMonitorController.enableMonitor(context, true, true));
		assertTrue(NetMonitorController.isMonitoring(context));

		String log = new String(Files.readAllBytes(suLog().toPath()), "UTF-8");
		String ipt = new File(context.getDir("bin", 0), "iptables_armv5").getPath();
		assertTrue(log.contains(ipt + " -I OUTPUT 1 -j rising"));
		assertTrue(log.contains(ipt + " -A rising -o rmnet+ -j rising-3g"));
		assertTrue(log.contains(ipt + " -A rising-3g -m owner --uid-owner " + browser + " -j RETURN"));
		assertFalse(log.contains(ipt + " -A rising-3g -m owner --uid-owner " + game + " -j RETURN"));
		assertTrue(log.contains(ipt + " -A rising-wifi -m owner --uid-owner " + game + " -j RETURN"));
		assertTrue(log.contains(ipt + " -A rising-3g -j REJECT"));
	}

	/** An installed app allowed the Internet (a fresh uid per run: the root shell's log is kept). */
	private int app(String pkg, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.uid = uid;
		info.requestedPermissions = new String[] { Manifest.permission.INTERNET };
		info.requestedPermissionsFlags = new int[] { PackageInfo.REQUESTED_PERMISSION_GRANTED };
		shadowOf(context.getPackageManager()).installPackage(info);
		return info.applicationInfo.uid;
	}

	private static void counters(int mobile, int total) {
		ShadowTrafficStats.setMobileRxBytes(mobile);
		ShadowTrafficStats.setMobileTxBytes(0);
		ShadowTrafficStats.setTotalRxBytes(total);
		ShadowTrafficStats.setTotalTxBytes(0);
	}

	private static File suLog() {
		String dir = System.getenv("TMPDIR") == null ? "/tmp" : System.getenv("TMPDIR");
		return new File(System.getenv("SU_LOG") == null ? dir + "/su.log" : System.getenv("SU_LOG"));
	}
}
