/*
 * Wires the intelligent filter into the module host. setListener builds the filter settings and
 * the two user storages and registers each with the registry; dispatch then builds the engine from
 * them and hands it to the host with onEvent. setupEngine forwards the caller's number, rules and
 * listener, so it must be called after dispatch, because the engine only exists from then on.
 * execute repeats the storage setup whenever any of the three is still missing.
 */
package com.module.function.intelligentfilter;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.intelligentfilter.settings.FilterSettings;
import com.module.function.interceptor.storage.UserListStorage;
import com.module.function.interceptor.storage.UserLogStorage;

public class IntelligentFilterService extends ModuleService {

	IntelligentFilterEngine engine;
	private FilterSettings filterSettings;
	private UserLogStorage logStorage;
	private UserListStorage listStorage;
	private Context context;
	public IntelligentFilterService(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setListener(ListenerRegistry listener) {
		// If one constructor throws, the stack trace is printed and the later storages are not
		// built, which leaves them null for the engine.
		try {
			filterSettings = new FilterSettings(listener);
            listener.addListener(filterSettings);
            
            logStorage = new UserLogStorage("UserLogTable",listener);
            listener.addListener(logStorage);
            
            listStorage = new UserListStorage("UserListTable",listener);
			listener.addListener(listStorage);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispatch(ServiceHost host) {
		Log.e("","===mIntelligentFilterEngine"); 
		engine = new IntelligentFilterEngine(context,filterSettings,logStorage,listStorage);
		host.onEvent(0, 0, engine);
	}

	public void setupEngine(String phoneNumber, String[] filterRules,
			FilterResultListener listener) {
		engine.setup(phoneNumber, filterRules, listener);
	}
	
	@Override
	public void execute(Object... params) {
		if (filterSettings == null) {
			// The loop has no break, so when several parameters are registries the last one wins;
			// if none is, the inherited listener value is passed unchanged.
			for (int i = 0; i < params.length; i++) {
				if(params[i] instanceof ListenerRegistry){
					listener = (ListenerRegistry) params[i];
				}
			}
			// setListener rebuilds and re-registers all three objects, not only the missing one.
			setListener(listener);
		}
		
		if (logStorage == null) {
			for (int i = 0; i < params.length; i++) {
				if(params[i] instanceof ListenerRegistry){
					listener = (ListenerRegistry) params[i];
				}
			}
			setListener(listener);
		}
		
		if(listStorage == null){
			for (int i = 0; i < params.length; i++) {
				if(params[i] instanceof ListenerRegistry){
					listener = (ListenerRegistry) params[i];
				}
			}
			setListener(listener);
		}
	}

	@Override
	public String[] getPermissions() {
		String[] permissions = { 
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS,
				Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
				Manifest.permission.WRITE_CALL_LOG,
				Manifest.permission.READ_CALL_LOG,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
						};
		return permissions;
	}
}
