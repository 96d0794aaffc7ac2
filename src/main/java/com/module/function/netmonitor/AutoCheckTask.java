/*
 * Runs one automatic traffic check: when the NetTrafficAutoCheck option is 1, it sends the query
 * SMS that matches the configured carrier choice through NetMonitorStats.
 */
package com.module.function.netmonitor;

class AutoCheckTask implements Runnable{
	final NetTrafficChecker owner;
	AutoCheckTask(NetTrafficChecker netTrafficChecker) {
		this.owner = netTrafficChecker;
	}

	@Override
	public void run() {
		try {
			//autoCheck
			if(owner.optionsEntry.getOptionValue("NetTrafficAutoCheck") == 1){
				int mobile = owner.optionsEntry.getOptionValue("NetTrafficAutoCheckMobile");
				// Only choices 0, 1 and 2 send anything; any other value leaves the check silent.
				if(mobile == 0){
					//10086
					NetMonitorStats.sendSms("10086", "CXGLL",true);
				}else if(mobile == 1){
					//10010
					NetMonitorStats.sendSms("10010", "CXLL",true);
				}else if(mobile == 2){
					//10001
					NetMonitorStats.sendSms("10001", "108",true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
