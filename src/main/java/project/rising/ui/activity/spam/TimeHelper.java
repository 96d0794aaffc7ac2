package project.rising.ui.activity.spam;

/**
 * The hour and minute of an "HH:mm" time, for the time picker of the intercept time settings.
 */
class TimeHelper
{
	private int hour;

	private int minute;

	TimeHelper(InterceptSettingTimeActivity activity)
	{
	}

	void setTime(String time)
	{
		String[] parts = time.split(":");
		hour = Integer.parseInt(parts[0]);
		minute = Integer.parseInt(parts[1]);
	}

	int getHour()
	{
		return hour;
	}

	int getMinute()
	{
		return minute;
	}
}
