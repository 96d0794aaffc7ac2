package project.rising.ui.activity.flow;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.module.base.setting.FirewallSetting;
import com.module.function.netmonitor.INetTrafficStorage;

import project.rising.R;
import project.rising.storage.impl.TrafficStorage;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.view.LoadingDialog;

/**
 * Shows per-app traffic; the list is filled by an AppLoadTask started from onResume.
 */
public class FlowAppListActivity extends BaseActivity {
	
	ScrollBackListView listView;
	private AppLoadTask loadTask;
	Context context;
	boolean flowEnabled;
	INetTrafficStorage trafficStorage;
	LoadingDialog loadingDialog;
	

	private void initViews(){
		
		listView=(ScrollBackListView)findViewById(R.id.flow_app_list);
		 
	}
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		trafficStorage=new TrafficStorage(dataSource);
		flowEnabled=FirewallSetting.isEnabled();
		setBodyLayoutAndTitle(R.layout.flow_app_list_act, "流量排行榜");
		initViews();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}


	@Override
	protected void onResume() {
		// An AsyncTask can run only once, so a finished or cancelled task is replaced by a new one.
		// A running task that was not cancelled is kept and no second load is started. A task that
		// was created but never run is executed as it is.
		super.onResume();
		// Start a new load unless one is still running
		if (loadTask==null) {
			loadTask=new AppLoadTask(this);
		}else if(loadTask.getStatus()==AsyncTask.Status.FINISHED || loadTask.isCancelled()){
			loadTask=new AppLoadTask(this);
		}else if (loadTask.getStatus()==AsyncTask.Status.RUNNING) {
			return;
		}
		loadTask.execute(0);
	}
	
}
