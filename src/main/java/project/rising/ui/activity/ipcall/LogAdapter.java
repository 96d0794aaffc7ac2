package project.rising.ui.activity.ipcall;

import android.os.AsyncTask;

/**
 * The region screen's load task: reads the saved except regions off the UI thread, then shows the
 * except list when the screen picks them.
 */
class LogAdapter extends AsyncTask<Integer, Integer, Integer>
{
	final RegionIpOptionActivity activity;

	LogAdapter(RegionIpOptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... params)
	{
		activity.loadData();
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		if ("dial_except".equals(activity.regionType))
		{
			activity.resetExceptList();
		}
	}
}
