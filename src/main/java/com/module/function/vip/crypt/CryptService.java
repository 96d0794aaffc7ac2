/*
 * Module service that creates the encrypted-data storage once it is given a listener registry, and
 * registers that storage as one of the registry's listeners. It also declares external storage
 * read and write permissions.
 */
package com.module.function.vip.crypt;

import android.Manifest;
import android.content.Context;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.vip.crypt.storage.DataEncryptStorage;

public class CryptService extends ModuleService {

	DataEncryptStorage storage;
	
	public CryptService(Context context) {
		super(context);
	}

	@Override
	public void dispatch(ServiceHost host) {
		
	}

	@Override
	public void execute(Object... args) {
		for (Object arg : args) {
			// Only a registry seen while storage is still null triggers setup, so if setup failed,
			// a later registry retries it.
			if (storage == null && arg instanceof ListenerRegistry) {
				setListener((ListenerRegistry) arg);
			}
		}
	}

	@Override
	public void setListener(ListenerRegistry listeners) {
		try {
			storage = new DataEncryptStorage("DataEncryptTable", listeners);
			listeners.addListener(storage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String[] getPermissions() {
		return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
	}
}
