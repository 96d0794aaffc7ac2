/*
 * Sets up the call and message interceptors and the storage they share. setListener or execute
 * creates the settings, list, log and spam-report stores through initStorage; dispatch then builds
 * the two interceptors from those objects and hands each to the host. Both interceptors receive
 * the same settings and storages, so a store left null by a failed constructor reaches them as
 * null. setRequestListener only reaches interceptors that already exist, so it must be called
 * after dispatch.
 */
package com.module.function.interceptor;

import android.Manifest;
import android.content.Context;

import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ServiceHost;
import com.module.function.interceptor.storage.InterceptorSettings;
import com.module.function.interceptor.storage.SpamReportStore;
import com.module.function.interceptor.storage.UserListStorage;
import com.module.function.interceptor.storage.UserLogStorage;

public class InterceptorService extends InterceptorEngine{

	private Context context;
	private InterceptorSettings settings;
	private InterceptorSettings secondarySettings;
	private UserListStorage userListStorage;
	private UserLogStorage userLogStorage;
	private SpamReportStore spamReportStorage;
	private CallInterceptor messageInterceptor;
	private CallMessageInterceptor callInterceptor;

	public InterceptorService(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Each object is built only while its field is null, so repeated calls neither rebuild nor
	 * re-register it. A constructor failure is swallowed and leaves that field null, so the next
	 * call tries again.
	 */
	private void initStorage(ListenerRegistry listener,boolean setupListener) {
		if (secondarySettings==null) {
			try {
				secondarySettings = new InterceptorSettings(listener);
				if(setupListener){
					listener.addListener(secondarySettings);
				}
			} catch (Exception e) {
			}
		}
		if (settings==null) {
			try {
				settings = new InterceptorSettings(listener);
				if(setupListener){
					listener.addListener(settings);
				}
			} catch (Exception e) {
			}
		}
		if (userListStorage == null) {
			try {
				userListStorage = new UserListStorage("UserListTable", listener);
				if(setupListener){
					listener.addListener(userListStorage);
				}
			} catch (Exception e) {
			}
		}
		if (userLogStorage == null) {
			try {
				userLogStorage = new UserLogStorage("UserLogTable",listener);
				if(setupListener){
					listener.addListener(userLogStorage);
				}
			} catch (Exception e) {
			}
		}
		if (spamReportStorage ==null) {
			try {
				spamReportStorage = new SpamReportStore("SpamReportTable",listener);
				if(setupListener){
					listener.addListener(spamReportStorage);
				}
			} catch (Exception e) {
			}
		}
	}
	private void initInterceptors() {
		if (messageInterceptor==null) {
			// The CallInterceptor goes into messageInterceptor and the CallMessageInterceptor into
			// callInterceptor; both receive settings, not secondarySettings.
			messageInterceptor = new CallInterceptor(context, settings, userListStorage, userLogStorage);
		}
		if (callInterceptor==null) {
			callInterceptor = new CallMessageInterceptor(context,settings,userListStorage,userLogStorage);
		}
	}
	@Override
	public void setListener(ListenerRegistry l) {
		initStorage(l,true);
	}

	@Override
	public void dispatch(ServiceHost host) {
		// Interceptors are created only once, so storages set up after the first dispatch never
		// reach them.
		initInterceptors();
		host.onEvent(0, 0, messageInterceptor);
		host.onEvent(0, 0, callInterceptor);
	}

	public void setRequestListener(OnInterceptorResquestListener l) {
		if (messageInterceptor!=null) {
			messageInterceptor.setRequestListener(l);
		}
		if (callInterceptor!=null) {
			callInterceptor.setRequestListener(l);
		}
	}
	
	@Override
	public void execute(Object... params) {
		// Only the first parameter is checked. The storages are registered here, so their tables
		// are created when the application opens the database after executing its modules.
		if(params[0] instanceof ListenerRegistry){
			initStorage((ListenerRegistry) params[0],true);
		}
		
		
	}
	
	@Override
	public String[] getPermissions() {
		String[] permissions = { Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_SMS,
				Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_SMS,
				Manifest.permission.WRITE_CALL_LOG,
				Manifest.permission.READ_CALL_LOG,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, };
		return permissions;
	}

	/**
	 * These getters return null until initStorage has built the matching object.
	 */
	public InterceptorSettings getSettings() {
		return this.settings;
	}

	public UserListStorage getUserListStorage() {
		return userListStorage;
	}

	public UserLogStorage getUserLogStorage() {
		return userLogStorage;
	}
	public SpamReportStore getSpamReportStorage() {
		return spamReportStorage;
	}

	
}
