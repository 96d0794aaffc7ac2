package project.rising.ui.activity.batteryAssistant;

import android.os.Handler;
import android.os.Looper;

/**
 * The software ranking's handler on the main thread; the screen sends it nothing yet.
 */
class RankingHandler extends Handler
{
	final SoftwareRankingActivity activity;

	RankingHandler(SoftwareRankingActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
