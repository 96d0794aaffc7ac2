package com.module.function.financescan;

import android.content.Context;
import android.text.TextUtils;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.registry.ListenerRegistry;
import com.module.base.timer.TaskCallback;
import com.module.function.bankprompt.BankPromptConfig;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.featurelib.FeatureEngine;

import java.io.File;

/**
 * The net-shopping guard: three switches (bank-app guard, net-shopping guard, account guard) kept
 * in the options, and, while the bank-app guard is on, a timer tick that tells the listener when a
 * finance app of the feature library (RS03) comes to the front.
 */
public class FinanceScanEngine extends ModuleService implements TaskCallback {
	private final Context context;
	private BankPromptConfig config;
	private FinanceScanListener scanListener;
	/** The last app seen in front other than this one; it is reported once while it stays there. */
	private String lastPackage;

	public FinanceScanEngine(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setListener(ListenerRegistry registry) {
		try {
			if (config == null) {
				config = new BankPromptConfig(registry);
				registry.addListener(config);
			}
		} catch (Exception e) {
		}
	}

	/** Takes the database (a ListenerRegistry) among the parameters. */
	@Override
	public void execute(Object... params) throws Exception {
		for (Object param : params) {
			if (param instanceof ListenerRegistry) {
				listener = (ListenerRegistry) param;
			}
		}
		if (listener != null) {
			setListener(listener);
		}
	}

	/** Hands the foreground check to the host's timer. */
	@Override
	public void dispatch(ServiceHost host) {
		host.onEvent(0, 1, this);
	}

	@Override
	public String[] getPermissions() {
		return new String[] { "android.permission.PACKAGE_USAGE_STATS" };
	}

	public void setScanListener(FinanceScanListener listener) {
		this.scanListener = listener;
	}

	@Override
	public void onTick() {
		if (!isBankAppGuardEnabled()) {
			return;
		}
		String pkg = PhoneInfo.getForegroundPackage(context);
		if (TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName()) || pkg.equals(lastPackage)) {
			return;
		}
		lastPackage = pkg;
		FeatureEngine.initFinance(context.getFilesDir() + File.separator + "feature/RS03.dat");
		byte[] info = FeatureEngine.isFinanceApp(pkg);
		FeatureEngine.releaseFinance();
		if (info != null && scanListener != null) {
			scanListener.onFinanceAppStarted(pkg);
		}
	}

	public boolean isBankAppGuardEnabled() {
		return config != null && config.isBankingScanSwitchOn();
	}

	public void setBankAppGuardEnabled(boolean enabled) {
		if (config != null) {
			config.setBankingScanSwitch(enabled);
		}
	}

	public boolean isNetShoppingGuardEnabled() {
		return config != null && config.isNetShoppingSwitchOn();
	}

	public void setNetShoppingGuardEnabled(boolean enabled) {
		if (config != null) {
			config.setNetShoppingSwitch(enabled);
		}
	}

	public boolean isAccountGuardEnabled() {
		return config != null && config.isAccountSwitchOn();
	}

	public void setAccountGuardEnabled(boolean enabled) {
		if (config != null) {
			config.setAccountSwitch(enabled);
		}
	}
}
