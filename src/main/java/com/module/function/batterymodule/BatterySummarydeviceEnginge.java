/*
 * Holds a list of per-item power-use results, each with a name, an on-time in milliseconds, a
 * power figure and a percentage share that is set separately.
 */
package com.module.function.batterymodule;

import java.util.List;

public class BatterySummarydeviceEnginge {
	private List<SummaryResult> sumResults;

	public List<SummaryResult> getSumResults() {
		return sumResults;
	}

	/**
	 * 
	 * @ClassName: SummaryResult
	 * @Description: 耗电结果保存类
	 */
	public class SummaryResult {
		private String name;
		/**
		 * Starts at 0 and is visible to the package; in the shown code, only setPercent changes
		 * it.
		 */
		double percent;
		private long onTimeMS;
		/**
		 * The -1 default never survives, because the only constructor always assigns power.
		 */
		private double power = -1;

		public SummaryResult(String name, long onTimeMS, double power) {
			this.name = name;
			this.onTimeMS = onTimeMS;
			this.power = power;
		}

		/**
		 * 
		 * @Title: getInfo
		 * @Description: 返回名称信息
		 * @return String
		 */
		public String getInfo() {
			// Only the name goes in, followed by a tab and a newline.
			return "name=" + getName() + "\t\n";
		}

		public long getOnTimeMS() {
			return onTimeMS;
		}

		/**
		 * 
		 * @Title: getPower
		 * @Description: 获取使用耗电量
		 * @return double
		 */
		public double getPower() {
			return this.power;
		}

		public String getName() {
			return name;
		}

		/**
		 * Callers fill this in after construction, because the constructor takes no percentage.
		 */
		public void setPercent(double percent) {
			this.percent = percent;
		}

		public double getPercent() {
			return percent;
		}
	}

}
