/*
 * Service module that passes the data string of incoming intents to a DataStringListener and
 * offers checks on package signatures. Once dispatched it is registered with the host for event
 * 128, and onStateChanged then reads the intent's data string and hands it to the listener set
 * through setListener(DataStringListener). isCounterSignatureValid checks a package's RSA
 * signature file for a counter-signature, and isWhiteCert looks up the MD5 of the package's
 * signature in the feature engine.
 */
package com.module.function.anva;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.com.ixvolio.trusttracker.sdk.TTCounterSignatureTracker;
import cn.com.ixvolio.trusttracker.sdk.TTCounterSignatureVerifier;
import cn.org.bjca.sign.check.APKCheck;
import cn.org.bjca.sign.check.ICheck;

import com.module.base.phonestate.PhoneEventListener;
import com.module.base.registry.ListenerRegistry;
import com.module.base.util.FileOpener;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.featurelib.FeatureEngine;

import project.rising.log.Logger;

public class ANVAManager extends ModuleService implements PhoneEventListener {
	
	private Context context;
	private ICheck checker;
	private DataStringListener listener2;
	
	public ANVAManager(Context context) {
		super(context);
		this.context = context;
	}

	
	//反签名
	private ICheck createChecker() {
		// The new checker is kept only when reload returns nonzero; otherwise null is returned and
		// execute stores null, so the next execute tries again.
		checker = new APKCheck();
		if(checker.reload()!=0){
			return checker; 
		}
		return null;
	}

	@Override
	public void setListener(ListenerRegistry listener) {
	}
	public void setListener(DataStringListener listener) {
		this.listener2 = listener;
	}
	@Override
	public void dispatch(ServiceHost host) {
		// Registers for event 128, the same id onStateChanged accepts.
		host.onEvent(128, 0, this);
	}

	@Override
	public void execute(Object... args) {
		if(this.checker==null){
			 this.checker=createChecker();
		}

	}
	/*
	 * 返回 true 表示数据为空
	 */
	@Override
	public boolean onStateChanged(int eid, Object msg) {
		// Only event 128 with a non-null message is handled, and that message must be an Intent.
		// An empty or missing data string returns true; every other path returns false, whether or
		// not a listener is set.
		if(128 == eid && msg != null){
			
			Intent intent= (Intent)msg;
			String data = intent.getDataString();
			if(TextUtils.isEmpty(data))
				return true;
			if(listener2!=null){
				listener2.onDataString(data);
			}
		}
		
		return false;
	}
	/**
	 * 校验安装包的反签名
	 */
	public boolean isCounterSignatureValid(PackageInfo info){
		 try {
	           byte[] signatureFileBuffer = TTCounterSignatureTracker.readRSAFile(info);
	           
	           TTCounterSignatureVerifier verifier = new TTCounterSignatureVerifier(signatureFileBuffer);
	           // Returns false when there is no counter-signature, or when reading or verifying
	           // throws, in which case the error is logged.
	           if (verifier.hasCounterSignature()) {
	               return verifier.verifyCounterSignature();
	           }
			} catch (Exception e) {
				Logger.logError("ANVAManager", e.getMessage());
			}
			return false;
		
	}

	
	public boolean isWhiteCert(String packageName) {
		String cert = FileOpener.getSignatureMd5(context,packageName);
		String result =FeatureEngine.judgeWhiteCert(cert);
		// Any non-empty result from judgeWhiteCert counts as a match; null or empty means the
		// certificate is not white-listed.
		if(result!=null &&!"".equals(result))
			return true;
			
		return false;
	}

	public static enum VerifyState{
		ACCESS,FAILED,UNKNOW
	}

	@Override
	public String[] getPermissions() {
	
		return new String[]
				{"android.permission.RESTART_PACKAGES"
				,"android.permission.READ_EXTERNAL_STORAGE"};
	}



	
}
