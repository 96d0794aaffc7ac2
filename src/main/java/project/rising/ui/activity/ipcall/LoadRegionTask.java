package project.rising.ui.activity.ipcall;

import android.os.AsyncTask;

/**
 * Reads the saved except regions of the IP dial settings off the UI thread, then shows the
 * settings.
 */
class LoadRegionTask extends AsyncTask<Integer, Integer, Integer>
{
	final ToolIpOptionActivity activity;

	LoadRegionTask(ToolIpOptionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... params)
	{
		activity.loadSelections();
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		activity.refreshViews();
	}
}
