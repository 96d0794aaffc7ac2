package com.module.function.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.module.function.splash.xml.ResponseSplashHandler;
import com.module.sqlite.storage.DaoGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

import stubserver.StubServer;
import stubserver.UpgradeRoute;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {
    static final String URL = "http://download.vendor.example/rs2011/mobile/android/antivirus/feature/";
    Context context = RuntimeEnvironment.getApplication();
    SplashManager splash;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        File feature = new File(UpgradeRoute.folder(), "android/antivirus/feature");
        feature.mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(feature, "sp1.png"));
        splash = new SplashManager(context, 10001, "antivirus");
        splash.execute(new DaoGroup(context, "splash.db", 59));
    }

    private void writeWindow(long fromMs, long toMs) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        File rs10 = new File(context.getFilesDir(), "feature/RS10.dat");
        rs10.getParentFile().mkdirs();
        Files.write(rs10.toPath(), ("version=1\n[10001]\nspst=" + f.format(new Date(fromMs)) + "\nsped="
                + f.format(new Date(toMs)) + "\nspimg=sp1.png\n").getBytes("UTF-8"));
    }

    @Test
    public void splashInItsWindowIsDownloadedAndShown() throws Exception {
        long now = System.currentTimeMillis();
        writeWindow(now - 3600000, now + 3600000);
        splash.startUpdate(URL);
        assertTrue(new File(splash.picDir, "sp1.png").length() > 0);
        assertNotNull(splash.getSplashView());
    }

    @Test
    public void aSplashResponseParsesToItsEnd() throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new InputSource(new StringReader("<configure><splash><id>7</id>"
                + "<date from=\"2024-01-01\" end=\"2024-01-31\"/><pic>sp1.png</pic><item type=\"text\" value=\"Hi\"/>"
                + "</splash></configure>")), new ResponseSplashHandler());
    }

    @Test
    public void splashOutOfItsWindowIsNeitherDownloadedNorShown() throws Exception {
        long now = System.currentTimeMillis();
        writeWindow(now - 7200000, now - 3600000);
        splash.startUpdate(URL);
        assertFalse(new File(splash.picDir, "sp1.png").exists());
        assertNull(splash.getSplashView());
    }
}
