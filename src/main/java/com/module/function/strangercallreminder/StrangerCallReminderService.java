/*
 * Module service that wires the stranger-call check into the host. execute looks for a
 * ListenerRegistry among its arguments and, while either store is still missing, builds the
 * reminder settings and user-list stores and registers both with it. dispatch(ServiceHost) then
 * creates the call filter engine from those stores and hands it to the host.
 * dispatch(CallFilterListener) passes a callback to that engine.
 */
package com.module.function.strangercallreminder;

import android.content.Context;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.callbelong.CallBelongQuery;
import com.module.function.onesoundfilter.storage.UserListDao;
import com.module.function.strangercallreminder.storage.ReminderSettings;

public class StrangerCallReminderService extends ModuleService {

	private ReminderSettings settingsStorage;
	private UserListDao userListStorage;
	private CallBelongQuery belongStorage;
	private Context context;
	
	UnknowCallFilterEngine engine;
	public StrangerCallReminderService(Context context,CallBelongQuery belongStorage) {
		super(context);
		this.context = context;
		this.belongStorage = belongStorage;
	}

	@Override
	public void execute(Object... params) {
		// Each loop keeps the last ListenerRegistry found in params. Because setListener builds
		// both stores, a successful first block also satisfies the second null check.
		if(settingsStorage == null){
			for (int i = 0; i < params.length; i++) {
				if(params[i] instanceof ListenerRegistry ){
					listener = (ListenerRegistry)params[i];
				}
			}
			this.setListener(listener);
		}
		if(userListStorage == null){
			for (int i = 0; i < params.length; i++) {
				if(params[i] instanceof ListenerRegistry ){
					listener = (ListenerRegistry)params[i];
				}
			}
			this.setListener(listener);
		}
	}

	@Override
	public void setListener(ListenerRegistry listener) {
		try {
			settingsStorage = new ReminderSettings(listener);
			listener.addListener(settingsStorage);
			userListStorage = new UserListDao("UserListTable",listener);
			listener.addListener(userListStorage);
		} catch (Exception e) {
			// A failure is only printed, and any store not yet built stays null.
			e.printStackTrace();
		}
	}

	@Override
	public void dispatch(ServiceHost host) {
		engine = new UnknowCallFilterEngine(context, belongStorage, settingsStorage, userListStorage);
		host.onEvent(0, 0, engine);
	}
	
	/**
	 * Must follow dispatch(ServiceHost), because engine is created there and is null before it.
	 */
	public void dispatch(CallFilterListener listener){
		engine.setListener(listener);
	}

	@Override
	public String[] getPermissions() {
		String[] permissions=new String[]{
				"android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.READ_PHONE_STATE",
				"android.permission.CALL_PHONE"
		};
		return permissions;
	}
}
