/*
 * Module service that owns the network-traffic parts: it opens the options, per-process summary
 * and daily flow tables on a registry, and dispatch creates the scheduler, traffic checker, app
 * list provider and SMS regulator and passes each to the host. A Timer started in the constructor
 * runs TrafficUpdateTask every 3 seconds and reads options and checkListener. Those stay unset
 * until setListener(ListenerRegistry) or execute, and setListener(NetCheckListener), are called.
 * The getters and setters map onto NetOptionsEntry fields under other names, so a pair does not
 * always touch the same field.
 */
package com.module.function.netmonitor;

import android.Manifest;
import android.content.Context;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.netmonitor.model.NetworkFlowDayInfo;
import com.module.function.netmonitor.storage.NetOptionsEntry;
import com.module.function.netmonitor.storage.NetWorkFlowDaysEntry;
import com.module.function.netmonitor.storage.ProcessNetSummaryEntry;

import java.util.List;
import java.util.Timer;

public class NetMonitorSettings extends ModuleService implements
		TrafficCallback {
	Timer timer;
	NetAppListProvider uidManager;
	NetCheckListener checkListener;
	ProcessNetSummaryEntry summaryStore;
	NetMonitorScheduler monitor;
	MessageNetRegulator smsTask;
	NetTrafficChecker wifiTask;
	NetOptionsEntry options;
	NetWorkFlowDaysEntry flowStore;
	Context context;
	ListenerRegistry serviceProxy;

	public NetMonitorSettings(Context __base, ListenerRegistry __serviceProxy) {
		super(__base);
		context = __base;
		serviceProxy = __serviceProxy;
		timer = new Timer();
		// Runs immediately and then every 3 s. The task reports nothing until the two setListener calls
		// have set checkListener and options.
		timer.schedule(new TrafficUpdateTask(this), 0, 3000);
	}

	public List<NetworkFlowDayInfo> queryFlowRecords(String datePrefix) {
		// Returns day records whose date starts with datePrefix; flowStore exists only after the
		// tables are opened.
		return flowStore.getDaysByDatePrefix(datePrefix);
	}

	public void setOptionValue(int val) {
		// Writes the balance date, which getThreshold reads back.
		options.setBalanceDate(val);
	}

	@Override
	public void onTraffic(int down, long up, Object downCount) {

	}

	@Override
	public void setListener(ListenerRegistry registry) {
		// Each table is registered as a listener right after it is created; a failure is only
		// printed and leaves the later tables null.
		try {
			options = new NetOptionsEntry("OptionsTable", registry);
			registry.addListener(options);
			summaryStore = new ProcessNetSummaryEntry(
					"processNetSummary", registry);
			registry.addListener(summaryStore);
			flowStore = new NetWorkFlowDaysEntry("NetWorkFlowDaysTable",
					registry);
			registry.addListener(flowStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispatch(ServiceHost callback) {
		// Each component gets the proxy from the constructor, not the registry given to
		// setListener.
		monitor = new NetMonitorScheduler(context, serviceProxy, this);
		wifiTask = new NetTrafficChecker(context, serviceProxy);
		uidManager = new NetAppListProvider(context, serviceProxy);
		smsTask = new MessageNetRegulator(context, serviceProxy, this);
		// Each component is handed to the ServiceHost passed in, with 0 for both codes.
		callback.onEvent(0, 0, monitor);
		callback.onEvent(0, 0, wifiTask);
		callback.onEvent(0, 0, uidManager);
		callback.onEvent(0, 0, smsTask);
	}

	public void setListener(NetCheckListener callbackToActivity) {
		checkListener = callbackToActivity;
	}

	public void setEnabled(boolean enabled) {
		// Sets the auto-check flag that isOptionOn reads.
		options.setNetTrafficAutoCheck(enabled);
	}

	/** Given the database, registers the traffic tables with it. */
	@Override
	public void execute(Object... params) {
		// Opens the tables only if they are not open yet, using the constructor's proxy.
		if (options == null) {
			setListener(serviceProxy);
		}
	}

	@Override
	public String[] getPermissions() {
		return new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE };
	}

	public void setPeriod(int monthPoint) {
		// Writes the GPRS total, which getUsedCount returns and TrafficUpdateTask uses as the
		// monthly total.
		options.setGprsTotal(monthPoint);
	}

	public boolean isOptionOn() {
		return options.isNetTrafficAutoCheck();
	}

	public int getThreshold() {
		return options.getBalanceDate();
	}

	public void setThreshold(int threshold) {
		// Writes the carrier operator field, which getRemaining reads back.
		options.setMobileCarrierOperator(threshold);
	}

	public int getUsedCount() {
		return options.getGprsTotal();
	}

	public void setUsedCount(int usedMonthFlow) {
		// Writes the flow registration type, which getTotal reads back.
		options.setFlowRegType(usedMonthFlow);
	}

	public int getRemaining() {
		return options.getMobileCarrierOperator();
	}

	public void setRemaining(int remain) {
		// Writes GPRS usage, which getLimit reads back and TrafficUpdateTask reports as current
		// usage.
		options.setGprsUsage(remain);
	}

	public int getTotal() {
		return options.getFlowRegType();
	}

	public int getLimit() {
		return options.getGprsUsage();
	}
}
