/*
 * Wires OneSoundFilter into the service host. setListener(ListenerRegistry) must run first: it
 * builds SpamSettings and a UserListDao over UserListTable and adds both to the registry. dispatch
 * then takes the host's context, builds the filter from those objects and hands it to
 * host.onEvent. execute repeats the storage setup only while either object is still null.
 */
package com.module.function.onesoundfilter;

import android.Manifest;
import android.content.Context;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.onesoundfilter.storage.SpamSettings;
import com.module.function.onesoundfilter.storage.UserListDao;

/**
 * OneSoundFilterService creates the storage of OneSoundFilter and registers the filter with the service host.
 *
 */
public class OneSoundFilterService extends ModuleService {
	private Context context;
	private OneSoundFilter filter;
	private SpamSettings settings;
	private UserListDao userList;
	private String contactName;
	public OneSoundFilterService(Context context,String contactName) {
		super(context);
		this.contactName = contactName;
	}

	@Override
	public void setListener(ListenerRegistry listener) {
		// Each store is built in its own try, so a failure in one leaves that field null but still
		// lets the other be created.
		try {
			settings = new SpamSettings(listener);
			listener.addListener(settings);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			userList = new UserListDao("UserListTable", listener);
			listener.addListener(userList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispatch(ServiceHost host) {
		context = host.getContext();
		filter = new OneSoundFilter(context, settings, userList, contactName);
		host.onEvent(0, 0, filter);
	}
	
	/**
	 * filter is created only in dispatch, so call this after dispatch.
	 */
	public void setListener(OneSoundListener listener) {
		filter.setListener(listener);
	}

	@Override
	public void execute(Object... args) {
		if (settings == null || userList == null) {
			for (int i = 0; i < args.length; i++) {
				if (args[i] instanceof ListenerRegistry)
					listener = (ListenerRegistry)args[i];
			}
			
			setListener(listener);
		}
	}

	@Override
	public String[] getPermissions() {
		return new String[] {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.CALL_PRIVILEGED,
				Manifest.permission.READ_PHONE_STATE
		};
	}
	
	public UserListDao getUserList(){
		return userList;
	}
}
