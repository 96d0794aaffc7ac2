package com.module.function.financescan;

/**
 * Told by FinanceScanEngine when a finance app comes to the front, so that it can be scanned.
 */
public interface FinanceScanListener {
	void onFinanceAppStarted(String packageName);
}
