package project.rising.ui.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpGetThreadTest {

    /** The tap that makes the download's thread marks the download under way, so a second tap before the thread runs starts none. */
    @Test
    public void theDownloadIsUnderWayBeforeItsThreadRuns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        new HttpGetThread(main, "http://downloads.example/update/appcenter.apk", "AppCenter.apk");
        assertTrue(main.downloading);
    }
}
