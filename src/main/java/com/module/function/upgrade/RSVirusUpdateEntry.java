/*
 * Update entry for the virus database that hands the work to the VirusEngine and relays progress
 * to an update listener. update stores the listener, registers this object with the engine and
 * asks it to update; the engine then calls onVirusUpdateState, which maps each state to the
 * same-named listener state. onEvent maps HTTP events of request sequence 0 to download states,
 * using the total size remembered from code 0. update must run before any callback arrives,
 * because both callbacks use listener directly.
 */
package com.module.function.upgrade;

import android.content.Context;

import com.module.base.http.HttpRequestListener;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.http.HttpRequester;
import com.module.base.upgrade.UpdateEngine.MUpdateListener;
import com.module.base.upgrade.UpdateEngine.MUpdateListener.UpdateState;
import com.module.base.upgrade.UpdateEntry;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.VirusUpdateStatesListener;
import com.module.function.virusscan.VirusUpdateStatesListener$VirusUpdateState;

public class RSVirusUpdateEntry extends UpdateEntry implements HttpRequestListener,VirusUpdateStatesListener {
	private UpdateEngine.MUpdateListener listener;
	private VirusEngine virusEngine;
	private Context context;
	private int totalSize;
	private HttpRequester httpClient;
	public RSVirusUpdateEntry(Context context) {
		this.context = context;
		httpClient = new HttpRequester();
	}
	
	@Override
	public void cancel() {
		httpClient.cancel();
	}

	@Override
	public boolean checkUpdate(String url) {
		
		// Always reports an update as available, whatever the url.
		return true;
	}

	@Override
	public void onEvent(int seq, HttpRequestListener.HttpMethod method, int code, Object object) {
		// code 0 带总大小, code 1 带当前下载进度
		if (seq == 0) {
			switch (code) {
				case 0:
					// The total arrives as an object whose string form is parsed; a non-numeric
					// value throws NumberFormatException.
					totalSize = Integer.parseInt(String.valueOf(object));
					break;
				case 1:
					// For example, a total of 2048 followed by code 1 with 512 reports DOWNLOADING
					// at 512 of 2048.
					listener.onUpdateState(key, UpdateEngine.MUpdateListener.UpdateState.DOWNLOADING, Integer.parseInt(String.valueOf(object)), 
							totalSize);
					break;
				case 2:
					// Finishing reports the stored total as both progress and total.
					listener.onUpdateState(key, UpdateEngine.MUpdateListener.UpdateState.FINISHED, totalSize, totalSize);
					break;
				case 3:
					listener.onUpdateState(key, UpdateEngine.MUpdateListener.UpdateState.WAIT, 0, 0);
					break;
				case 4:
					listener.onUpdateState(key, UpdateEngine.MUpdateListener.UpdateState.NOTIFY, 0, 0);
					break;
				default:
					break;
			}
		}
	}
	
	
	public void setVirusEngine(VirusEngine virusEngine){
		this.virusEngine = virusEngine;
	}

	@Override
	public void onVirusUpdateState(VirusUpdateStatesListener$VirusUpdateState stateCode, int progress, int total) {
		switch (stateCode) {
			case Get_File: //取文件解析 
				// Engine states are reported with an empty key, not this entry's key.
				listener.onUpdateState("", UpdateEngine.MUpdateListener.UpdateState.Get_File, progress, total);
				break;
			case Update_Db: //更新病毒库
				listener.onUpdateState("", UpdateEngine.MUpdateListener.UpdateState.Update_Db, progress, total);
				break;
			case ERROR: //病毒库更新错误
				listener.onUpdateState("", UpdateEngine.MUpdateListener.UpdateState.ERROR, progress, total);
				break;
			case FINISHED: //病毒库更新完成
				listener.onUpdateState("", UpdateEngine.MUpdateListener.UpdateState.FINISHED, progress, total);
				break;
			case Not_Update: //不需要更新病毒库
				listener.onUpdateState("", UpdateEngine.MUpdateListener.UpdateState.Not_Update, progress, total);
				break;	
			default:
				break;
		}
		
	}

	@Override
	public boolean update(UpdateEngine.MUpdateListener listener) {
		this.listener = listener;
		// With no engine set, nothing starts and no state callback follows.
		if(virusEngine != null){
			virusEngine.setUpdateListener(this);
			// 更新病毒库
			virusEngine.updateVirusDb();
		}
		// Returns false whether or not an update was started; results come only through the
		// listener.
		return false;
	}
}
