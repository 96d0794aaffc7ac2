package com.module.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.module.base.http.HttpRequestListener.HttpMethod;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientHelperTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void getSendsParamsInTheQueryAndReturnsTheBody() throws Exception {
        byte[] body = new HttpClientHelper().request(HttpMethod.GET, "http://echo.example/cfg",
                Collections.singletonMap("ver", "a b"));
        assertEquals("GET /cfg?ver=a+b", new String(body, "UTF-8"));
    }

    @Test
    public void postSendsParamsAsAFormBody() throws Exception {
        byte[] body = new HttpClientHelper().request(HttpMethod.POST, "http://echo.example/list",
                Collections.singletonMap("info", "abc"));
        assertEquals("POST /list\ninfo=abc", new String(body, "UTF-8"));
    }

    @Test
    public void getOfAMissingPageGivesNull() {
        assertNull(new HttpClientHelper().getBytes2("http://nowhere.example/x"));
    }

    @Test
    public void downloadWritesTheFileAndReportsStartProgressDone() throws Exception {
        final List<Integer> states = new ArrayList<Integer>();
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/file.bin");
        boolean ok = new HttpClientHelper().downloadToFile(HttpMethod.GET,
                "http://echo.example/f.apk", null, out.getPath(), new HttpRequestListener() {
                    @Override
                    public void onEvent(int code, HttpMethod method, int status, Object obj) {
                        states.add(code == 0 ? status : code);
                    }
                });
        assertTrue(ok);
        assertEquals("GET /f.apk", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
        assertEquals(Integer.valueOf(0), states.get(0));
        assertTrue(states.contains(1));
        assertEquals(Integer.valueOf(2), states.get(states.size() - 1));
    }
}
