package com.module.function.interceptor.storage;

import com.module.base.registry.Listener;
import com.module.sqlite.storage.OptionsDao;

/**
 * Options of call and SMS blocking. The engine, the settings screens and the daemon read them
 * under three sets of names; each pair of names below reads and writes the same option.
 */
public class InterceptorSettings extends OptionsDao {

	public InterceptorSettings(Listener listener) throws Exception {
		super(listener);
	}

	@Override
	protected void initialize() {
	}

	@Override
	public boolean ensureBooleanOption(String key, boolean defaultValue) {
		// Booleans are stored as 1 or 0; any positive value reads as true.
		return ensureIntOption(key, defaultValue ? 1 : 0) > 0;
	}

	/** Master switch of blocking. */
	public boolean isSpamWatchSwith() {
		return ensureBooleanOption("SpamWatchSwith", true);
	}

	public int getSpamWatchSwith() {
		return isSpamWatchSwith() ? 1 : 0;
	}

	public boolean isEnabled() {
		return isSpamWatchSwith();
	}

	public boolean isInterceptEnabled() {
		return isSpamWatchSwith();
	}

	public void setInterceptEnabled(boolean enabled) {
		setBooleanOption("SpamWatchSwith", enabled);
	}

	/** Options are read from the table on every call, so there is nothing to reload. */
	public void refresh() {
	}

	/** Profile 0 to 4: black list only ... everything, see CallMessageInterceptor. */
	public int getSpamProfile() {
		return ensureIntOption("SpamProfile", 0);
	}

	public int getInterceptMode() {
		return getSpamProfile();
	}

	public void setInterceptMode(int mode) {
		setIntOption("SpamProfile", mode);
	}

	/** How a blocked call is treated: 0 silences the ringer, 1 to 4 reject it (reply tones). */
	public int getSpamDealType() {
		return ensureIntOption("SpamDealType", 1);
	}

	public int getInterceptRule() {
		return getSpamDealType();
	}

	/** The older settings screen stores -1 for "Ring silently", which would read as nothing stored: kept as 0. */
	public void setInterceptRule(int rule) {
		setIntOption("SpamDealType", Math.max(rule, 0));
	}

	/** One-ring calls from strangers go to the black list. */
	public boolean isStrangerInterceptEnabled() {
		return ensureBooleanOption("SpamCallToBL", false);
	}

	public void setStrangerInterceptEnabled(boolean enabled) {
		setBooleanOption("SpamCallToBL", enabled);
	}

	/** Messages are checked against the spam-content rules. */
	public boolean isKeywordInterceptEnabled() {
		return ensureBooleanOption("MessageSpamFilter", true);
	}

	public void setKeywordInterceptEnabled(boolean enabled) {
		setBooleanOption("MessageSpamFilter", enabled);
	}

	/** Reminder after a call from an unknown number. */
	public boolean isCallRemindEnabled() {
		return ensureBooleanOption("UnknowCallDeal", true);
	}

	public void setCallRemindEnabled(boolean enabled) {
		setBooleanOption("UnknowCallDeal", enabled);
	}

	/** A second profile applies between the start and end time (HHmm). */
	public boolean isTimeSpamSwitch() {
		return ensureBooleanOption("TimeSpamSwitch", false);
	}

	public boolean isTimeInterceptEnabled() {
		return isTimeSpamSwitch();
	}

	public void setTimeInterceptEnabled(boolean enabled) {
		setBooleanOption("TimeSpamSwitch", enabled);
	}

	public int getTimeSpamProfile() {
		return ensureIntOption("TimeSpamProfile", 0);
	}

	public int getTimeInterceptMode() {
		return getTimeSpamProfile();
	}

	public void setTimeInterceptMode(int mode) {
		setIntOption("TimeSpamProfile", mode);
	}

	/** None stored reads as 0000, the 00:00 the time screens show. */
	public String getTimeStart() {
		return readStringOption("TimeStart") == null ? "0000" : readStringOption("TimeStart");
	}

	public String getStartTime() {
		return getTimeStart();
	}

	public void setStartTime(String time) {
		setStringOption("TimeStart", time);
	}

	public String getTimeEnd() {
		return readStringOption("TimeEnd") == null ? "0000" : readStringOption("TimeEnd");
	}

	public String getEndTime() {
		return getTimeEnd();
	}

	public void setEndTime(String time) {
		setStringOption("TimeEnd", time);
	}

	/** Number of blocked messages not yet seen. */
	public int getSpamMsgNotifyTimes() {
		return ensureIntOption("SpamMsgNotifyTimes", 0);
	}

	public void setSpamMsgNotifyTimes(int times) {
		setIntOption("SpamMsgNotifyTimes", times);
	}

	public int getSmsBlockCount() {
		return getSpamMsgNotifyTimes();
	}

	public int getSmsCount() {
		return getSpamMsgNotifyTimes();
	}

	public void setSmsInterceptCount(int count) {
		setSpamMsgNotifyTimes(count);
	}

	public void setSmsCount(int count) {
		setSpamMsgNotifyTimes(count);
	}

	/** Number of blocked calls not yet seen. */
	public int getSpamCallNotifyTimes() {
		return ensureIntOption("SpamCallNotifyTimes", 0);
	}

	public void setSpamCallNotifyTimes(int times) {
		setIntOption("SpamCallNotifyTimes", times);
	}

	public int getCallBlockCount() {
		return getSpamCallNotifyTimes();
	}

	public int getCallCount() {
		return getSpamCallNotifyTimes();
	}

	public void setCallInterceptCount(int count) {
		setSpamCallNotifyTimes(count);
	}

	/** Number of privacy messages not yet seen. */
	public int getVipMsgNotifyTimes() {
		return ensureIntOption("VipMsgNotifyTimes", 0);
	}

	public void setVipMsgNotifyTimes(int times) {
		setIntOption("VipMsgNotifyTimes", times);
	}

	/** 1 while the second privacy space is on (the app-lock settings keep the same option). */
	public int getSpace2Switch() {
		return ensureIntOption("Space2Switch", 0);
	}

	/** Blocked calls are turned down (the older settings screen's switch). */
	public boolean isTurndownEnabled() {
		return ensureBooleanOption("TurndownSwitch", true);
	}

	public void setTurndownEnabled(boolean enabled) {
		setBooleanOption("TurndownSwitch", enabled);
	}

	/** Where the older report screens send spam reports: the number the lists' report SMS goes to. */
	public String getReportPath() {
		return ensureStringOption("SpamReportNumber", "12321");
	}
}
