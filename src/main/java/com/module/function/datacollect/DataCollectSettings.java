package com.module.function.datacollect;

import android.content.Context;
import android.text.TextUtils;

import com.module.base.http.HttpClientHelper;
import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.datacollect.modeltask.NotificationContentModel;
import com.module.function.datacollect.modeltask.NotificationTask;
import com.module.function.datacollect.modeltask.ShortcutTask;
import com.module.function.datacollect.storage.StoragePathHelper;
import com.module.function.datacollect.storage.UploadStorage;
import com.module.function.datacollect.storage.upload.UploadData;
import com.rising.crypt.nativef.CryptNative;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import project.rising.log.Logger;

/**
 * Usage data collection. Page visits are counted per page id in the upload table (type 5 rows,
 * EXTEND "count-usageMs-avgGapMs-lastMs"); events (scan results, new virus paths, filtered
 * messages) are kept encrypted as type 1 rows. Once a day, from startCollect, and at once from
 * upload, every row goes to the server: the JSON
 * {app, guid, channel, points:[{id, date, stat}], events:[{kind, data}]}, encrypted with
 * CryptNative, is written to the data-collection folder and posted as a file. The reply
 * {guid, tasks:[{id, type, title, content, icon, notiIcon}]} gives the device's guid and the tasks
 * handed to the HeartBeatListener; the rows sent are then deleted.
 */
public class DataCollectSettings extends ModuleService {
	public static final String TASK_ACTION_PREFIX = "project.rising.datacollect.TASK_";
	private static final String UPLOAD_URL = "http://collect.example/datacollect/upload";
	private static final String TAG = "DataCollect";

	private Context context;
	private int app = 10000;
	private String channel = "";
	private com.module.function.datacollect.storage.DataCollectSettings settings;
	private UploadStorage storage;
	private HeartBeatListener heartBeatListener;

	public DataCollectSettings(Context context) {
		super(context);
		this.context = context;
	}

	public void configure(int app, String channel) {
		this.app = app;
		this.channel = channel;
		if (settings != null) {
			settings.setApp(app);
			settings.setChannelsCode(channel);
		}
	}

	/** The channel the collected data is reported under. */
	public String getChannel() {
		return channel;
	}

	public void setProperty(int app, String channel) {
		configure(app, channel);
	}

	public void setHeartBeatListener(HeartBeatListener listener) {
		heartBeatListener = listener;
	}

	@Override
	public void setListener(ListenerRegistry registry) {
		try {
			settings = new com.module.function.datacollect.storage.DataCollectSettings(registry);
			storage = new UploadStorage("UploadTable", registry);
			registry.addListener(settings);
			registry.addListener(storage);
		} catch (Exception e) {
			Logger.logException(TAG, "setListener", e);
		}
	}

	@Override
	public void dispatch(ServiceHost host) {
	}

	@Override
	public void execute(Object... parameters) {
		if (storage != null) {
			return;
		}
		for (Object parameter : parameters) {
			if (parameter instanceof ListenerRegistry) {
				setListener((ListenerRegistry) parameter);
			}
		}
	}

	public void init(Object... parameters) {
		execute(parameters);
	}

	@Override
	public String[] getPermissions() {
		return new String[] {"android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE"};
	}

	/** Page id entered (type 1) or left (type 4). */
	public void record(int id, int type) {
		storage.updatePointCount(id, type);
	}

	private void addEvent(String kind, Object data) {
		try {
			String content = CryptNative.encryptData(new JSONObject().put("kind", kind).put("data", data).toString());
			UploadData row = new UploadData(String.valueOf(System.currentTimeMillis()), content, kind, 1);
			if (!storage.isDuplicate(row)) {
				storage.insertEntries(row);
			}
		} catch (Exception e) {
			Logger.logException(TAG, "addEvent", e);
		}
	}

	/** The paths of newly found viruses. */
	public void setTasks(List<String> paths) {
		addEvent("virus", new JSONArray(paths));
	}

	public void collectFilterData(String content, String number) {
		addEvent("filter", new JSONArray().put(number).put(content));
	}

	/** Scan results, each row: package or path, version or "file", description, virus name. */
	public void upload(List<ArrayList<String>> rows) {
		JSONArray data = new JSONArray();
		for (ArrayList<String> row : rows) {
			data.put(new JSONArray(row));
		}
		addEvent("scan", data);
		new Thread(new Runnable() {
			@Override
			public void run() {
				send();
			}
		}).start();
	}

	/** Sends the collected rows once a day. */
	public void startCollect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
				if (!today.equals(settings.getSaveActiceTime()) && send()) {
					settings.setSaveActiceTime(today);
				}
			}
		}).start();
	}

	private synchronized boolean send() {
		try {
			List<UploadData> points = storage.findByType(5);
			List<UploadData> events = storage.findByType(1);
			JSONArray jPoints = new JSONArray();
			JSONArray jEvents = new JSONArray();
			long[] ids = new long[points.size() + events.size()];
			int n = 0;
			for (UploadData row : points) {
				jPoints.put(new JSONObject().put("id", row.getContent()).put("date", row.getDate()).put("stat", row.getExtend()));
				ids[n++] = row.id;
			}
			for (UploadData row : events) {
				jEvents.put(new JSONObject(CryptNative.decryptData(row.getContent())));
				ids[n++] = row.id;
			}
			String payload = new JSONObject().put("app", settings.getApp()).put("guid", settings.getGuid())
					.put("channel", settings.getChannelsCode()).put("points", jPoints).put("events", jEvents).toString();
			File file = new File(StoragePathHelper.resolveStorageDir(context), "upload.dat");
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(CryptNative.encryptData(payload).getBytes("UTF-8"));
			out.close();
			String reply = new HttpClientHelper().uploadFile(UPLOAD_URL, file.getPath(), null);
			file.delete();
			if (TextUtils.isEmpty(reply)) {
				return false;
			}
			JSONObject answer = new JSONObject(reply);
			if (n > 0) {
				storage.deleteByIds(ids);
			}
			if (answer.has("guid")) {
				settings.setGuid(answer.getString("guid"));
			}
			JSONArray tasks = answer.optJSONArray("tasks");
			for (int i = 0; tasks != null && heartBeatListener != null && i < tasks.length(); i++) {
				JSONObject t = tasks.getJSONObject(i);
				if (t.getInt("type") == 100001) {
					heartBeatListener.onTaskStatus(new NotificationTask(t.getInt("id"), new NotificationContentModel(
							t.optString("notiIcon"), t.optString("icon"), t.optString("title"), t.optString("content"))), -1);
				} else if (t.getInt("type") == 100004) {
					heartBeatListener.onTaskStatus(new ShortcutTask(t.getInt("id")), -1);
				}
			}
			return true;
		} catch (Exception e) {
			Logger.logException(TAG, "send", e);
			return false;
		}
	}
}
