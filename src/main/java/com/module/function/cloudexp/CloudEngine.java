package com.module.function.cloudexp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.module.base.http.HttpClientHelper;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.cloudexp.bean.Ainfo;
import com.module.function.cloudexp.bean.BaseCloudModel;
import com.module.function.cloudexp.bean.Cinfo;
import com.module.function.cloudexp.bean.Order;
import com.module.function.cloudexp.bean.ReportOrder;
import com.module.function.cloudexp.bean.ReportReqInfo;
import com.module.function.cloudexp.bean.ReportRespInfo;
import com.module.function.cloudexp.bean.RequestInfo;
import com.module.function.cloudexp.bean.RespInfo;
import com.module.function.cloudexp.bean.ServerStrategyinfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import project.rising.log.Logger;

/**
 * Cloud commands. fetchConfig reads the strategy {url, cycle} from STRATEGY_URL, then every cycle
 * minutes asks url for commands (RequestInfo msgtype 1 with this app's Ainfo and the Cinfo, sent
 * as the query parameter "req"), runs each command not run before and reports the results
 * (ReportReqInfo msgtype 2) to the same url. Command type 1 reports the installed applications
 * (result "apps", a list of Ainfo); other types are reported without a result.
 */
public class CloudEngine extends ModuleService {
	private static final String STRATEGY_URL = "http://cloudexp.example/cloudexp/strategy";
	private static final String TAG = "CloudEngine";

	private Context context;
	private Timer timer;
	private final List<Order> done = new ArrayList<Order>();

	public CloudEngine(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setListener(ListenerRegistry listener) {
	}

	@Override
	public void dispatch(ServiceHost host) {
	}

	@Override
	public void execute(Object... parameters) {
	}

	@Override
	public String[] getPermissions() {
		return new String[] {"android.permission.INTERNET"};
	}

	public synchronized void fetchConfig() {
		stopEngine();
		timer = new Timer("CloudEngine", true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				String text = get(STRATEGY_URL, null);
				if (text == null) {
					return;
				}
				ServerStrategyinfo strategy = (ServerStrategyinfo) new ServerStrategyinfo().initFromJSON(text);
				if (strategy.getUrl() != null && strategy.getCycle() > 0) {
					schedule(strategy);
				}
			}
		}, 0);
	}

	private synchronized void schedule(final ServerStrategyinfo strategy) {
		if (timer == null) {
			return;
		}
		long cycle = strategy.getCycle() * 60000L;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				runCommands(strategy.getUrl());
			}
		}, 0, cycle);
	}

	public synchronized void stopEngine() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private String get(String url, String request) {
		Map<String, String> params = request == null ? null : Collections.singletonMap("req", request);
		byte[] data = new HttpClientHelper().request(HttpMethod.GET, url, params);
		try {
			return data == null ? null : new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private Cinfo client() {
		return new Cinfo(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
				Build.MODEL, Build.VERSION.SDK_INT);
	}

	private void runCommands(String url) {
		Ainfo self = new Ainfo(context.getPackageName(), null, null);
		String text = get(url, new RequestInfo(1, self, client()).toJSONObject().toString());
		List<Order> orders = text == null ? null : new RespInfo().initFromJSON(text).getCmdinfo();
		if (orders == null) {
			return;
		}
		List<ReportOrder> reports = new ArrayList<ReportOrder>();
		for (Order order : orders) {
			if (!done.contains(order)) {
				reports.add(run(order));
				done.add(order);
			}
		}
		if (!reports.isEmpty()) {
			text = get(url, new ReportReqInfo(2, client(), reports).toJSONObject().toString());
			ReportRespInfo resp = text == null ? null : new ReportRespInfo().initFromJSON(text);
			Logger.logInfo(TAG, "report confirmed: " + (resp == null ? null : resp.getConfirm()));
		}
	}

	private ReportOrder run(Order order) {
		ReportOrder report = new ReportOrder(order.getCmdid(), order.getCmdtype());
		if (order.getCmdtype() == 1) {
			PackageManager pm = context.getPackageManager();
			List<BaseCloudModel> apps = new ArrayList<BaseCloudModel>();
			for (PackageInfo info : pm.getInstalledPackages(0)) {
				apps.add(new Ainfo(info.packageName,
						info.applicationInfo == null ? null : String.valueOf(info.applicationInfo.loadLabel(pm)),
						info.versionName));
			}
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("apps", apps);
			report.setResult(result);
		}
		return report;
	}
}
