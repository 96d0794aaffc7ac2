package project.rising.ui.activity.virus;

import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.storage.model.VirusScanLog;

import java.util.List;

/**
 * The risk kinds of the older virus screens, by their index: 0 rogue, 1 fraud, 2 spread, 3 adware,
 * 4 payment, 5 system hole, 6 privacy, 7 remote control (the engine's labels); the engine's other
 * kinds count as rogue. Also the last scan time, from the engine's scan logs.
 */
final class VirusTypes
{
	static final String[] VIRUS_TYPES = { "rogue", "fraud", "spread", "adware", "payment", "system", "privacy", "remote" };

	private VirusTypes()
	{
	}

	/** The index of the kind the engine gives a virus name. */
	static int getVirusType(VirusEngine engine, String virusName)
	{
		String label = engine.toVirusType(virusName).name().toLowerCase();
		for(int i = 0; i < VIRUS_TYPES.length; i++)
		{
			if(VIRUS_TYPES[i].equals(label))
			{
				return i;
			}
		}
		return 0;
	}

	/** The time (ms) of the newest scan log, or null before any scan. */
	static String getLastScanTime(VirusEngine engine)
	{
		List<VirusScanLog> logs = engine.getResultStore().listGroups();
		long last = 0;
		if(null != logs)
		{
			for(VirusScanLog log : logs)
			{
				last = Math.max(last, log.date);
			}
		}
		return last > 0 ? String.valueOf(last) : null;
	}

	/** Whole hours from a time (ms) to now. */
	static long hoursSince(long time)
	{
		return (System.currentTimeMillis() - time) / (60L * 60L * 1000L);
	}
}
