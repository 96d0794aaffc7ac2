/*
 * Applies the hour and minute chosen in a time picker dialog to either the start or the end of the
 * intercept time range, depending on the timeType given at construction. The value passes through
 * the fragment's shared InterceptTime object, whose "HH:mm" string is stored in the fragment field
 * and saved. The first item of the matching list then shows the same time as a zero-padded label.
 */
package project.rising.ui.fragment.spam;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class InterceptSettingTimeSetListener
		implements TimePickerDialog.OnTimeSetListener
{

	InterceptSettingTimeSetListener(InterceptSettingTimeFragment settingTimeFragment, int i)
	{
		super();
		fragment = settingTimeFragment;
		timeType = i;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		String hour = (new StringBuilder()).append(hourOfDay).toString();
		String mnt = (new StringBuilder()).append(minute).toString();
		// Single digits are padded, so 9 and 5 become the label "09:05".
		if(hourOfDay < 10)
			hour = (new StringBuilder()).append("0").append(hourOfDay).toString();
		if(minute < 10)
			mnt = (new StringBuilder()).append("0").append(minute).toString();
		// Only a timeType of 1 updates the start time; any other value updates the end time.
		if(timeType == 1)
		{
			fragment.timePicker.setTime(hourOfDay, minute);
			fragment.startTime = fragment.timePicker.toString();
			fragment.saveStartTime();
			fragment.startItems.get(0).setText((new StringBuilder()).append(hour).append(":").append(mnt).toString());
		} else
		{
			fragment.timePicker.setTime(hourOfDay, minute);
			fragment.endTime = fragment.timePicker.toString();
			fragment.saveEndTime();
			fragment.endItems.get(0).setText((new StringBuilder()).append(hour).append(":").append(mnt).toString());
		}
	}

	final InterceptSettingTimeFragment fragment;
	final int timeType;
}
