package com.module.function.datacollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.module.function.datacollect.modeltask.NotificationContentModel;
import com.module.function.datacollect.modeltask.NotificationTask;
import com.module.function.datacollect.modeltask.Task;
import com.module.function.datacollect.storage.UploadStorage;
import com.module.function.datacollect.storage.upload.UploadData;
import com.module.sqlite.storage.DaoGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.DataCollectRoute;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DataCollectSettingsTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageVisitsAreCountedAndUploaded() throws Exception {
        StubServer.start();
        File task = new File(DataCollectRoute.tasks(), "7.json");
        task.getParentFile().mkdirs();
        Files.write(task.toPath(), "{\"id\":7,\"type\":100001,\"title\":\"Hi\"}".getBytes("UTF-8"));
        final List<Task> tasks = new ArrayList<Task>();
        DaoGroup db = new DaoGroup(context, "collect.db", 59);
        DataCollectSettings collector = new DataCollectSettings(context);
        collector.setHeartBeatListener(new HeartBeatListener() {
            public void onTaskStatus(Task t, int status) {
                tasks.add(t);
            }

            public void onTaskResult(Task t, int type, Object result) {
            }
        });
        collector.execute(db);
        collector.setProperty(10001, "ch");
        int before = DataCollectRoute.received().size();

        collector.record(31, 1);
        Thread.sleep(20);
        collector.record(31, 4);
        collector.record(31, 1);
        collector.startCollect();
        // the upload ends in the reply's tasks handed over, once the rows sent are deleted
        for (int i = 0; i < 200 && tasks.isEmpty(); i++) {
            Thread.sleep(100);
        }

        JSONObject sent = DataCollectRoute.received().get(before);
        assertEquals(10001, sent.getInt("app"));
        assertEquals("ch", sent.getString("channel"));
        JSONObject point = sent.getJSONArray("points").getJSONObject(0);
        assertEquals("31", point.getString("id"));
        String[] stat = point.getString("stat").split("-");
        assertEquals("2", stat[0]);
        assertTrue(Long.parseLong(stat[1]) >= 20);
        UploadStorage rows = (UploadStorage) db.getListener("UploadTable");
        assertEquals(0, rows.findByType(5).size());
        assertEquals(1, rows.findByType(4).size());
        assertEquals("Hi", ((NotificationContentModel) ((NotificationTask) tasks.get(0)).getModel()).getTitle());
        task.delete();
    }

    @Test
    public void anEventIsKeptEncryptedAndOnlyOnce() throws Exception {
        DaoGroup db = new DaoGroup(context, "collect.db", 59);
        DataCollectSettings collector = new DataCollectSettings(context);
        collector.execute(db);
        collector.collectFilterData("win a prize", "10086");
        collector.collectFilterData("win a prize", "10086");
        collector.collectFilterData("other", "10086");
        List<UploadData> events = ((UploadStorage) db.getListener("UploadTable")).findByType(1);
        assertEquals(2, events.size());
        assertFalse(events.get(0).getContent().contains("prize"));
    }
}
