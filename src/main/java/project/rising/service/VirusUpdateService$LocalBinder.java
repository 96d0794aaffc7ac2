/*
 * Binder that carries a reference to the VirusUpdateService instance that created it.
 */
package project.rising.service;

import android.os.Binder;

public class VirusUpdateService$LocalBinder extends Binder
{
	final VirusUpdateService service;
	
	public VirusUpdateService$LocalBinder(VirusUpdateService service)
	{
        this.service = service;
	}
}
