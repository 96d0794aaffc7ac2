package project.rising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.EnumSet;

import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Job 1: modules and database, splash, the three guide pages, the daemon, the home tab. */
    @Test
    public void firstStartGoesThroughGuideToHomeTab() throws Exception {
        Host host = new Host();
        for (AntiVirusDefined$FunctionModule m : EnumSet.complementOf(EnumSet.of(AntiVirusDefined$FunctionModule.COMMON,
                AntiVirusDefined$FunctionModule.ANTISPAM, AntiVirusDefined$FunctionModule.DATAREPORT,
                AntiVirusDefined$FunctionModule.FILEMGR))) {
            assertNotNull(m.name(), AntiVirusApplication.moduleCache.get(m).get());
        }
        assertNotNull(AntiVirusApplication.getDatabase());
        host.launch(new Intent(host.app, FunctionContentActivity.class));
        host.run(3);
        ViewPager guide = (ViewPager) host.top.findViewById(R.id.guidePages);
        assertEquals(3, guide.getAdapter().getCount());
        guide.setCurrentItem(2, false);
        host.top.findViewById(R.id.start_btn).performClick();
        host.run(4);
        assertEquals(MainActivity.class, host.top.getClass());
        assertEquals(1, ((ViewPager) host.top.findViewById(R.id.viewPager)).getCurrentItem());
        assertFalse(host.app.getSharedPreferences("ris_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
    }

    @Test
    public void laterStartSkipsGuide() throws Exception {
        Host host = new Host();
        host.app.getSharedPreferences("ris_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        host.launch(new Intent(host.app, FunctionContentActivity.class));
        host.run(6);
        assertEquals(MainActivity.class, host.top.getClass());
    }
}
