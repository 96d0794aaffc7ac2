package project.rising.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import project.rising.Host;

@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {
    private static final Object[][] TYPES = {
        {FunctionActivity.class, "FunctionType", new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15}},
        {FunctionContentActivity.class, "FunctionContentType", new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
            12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 39, 40, 41, 42, 43, 100,
            110, 112}},
        {FunctionListActivity.class, "FunctionListType", new int[] {20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
            31, 32, 33, 34, 35, 36, 37, 50, 51, 60, 61, 62, 92, 93, 94, 95, 96, 98, 100, 101, 102, 200, 210, 211,
            212, 213, 214, 215, 216, 217, 218}},
        {FunctionSettingActivity.class, "FunctionSettingType", new int[] {1, 3, 4, 5, 6, 7, 9, 10, 11, 12, 13,
            14, 53, 91}},
    };

    /** Job 3: each dispatcher opens every fragment type its switch names. */
    @Test
    public void everyTypeOpensItsFragment() throws Exception {
        Host host = new Host();
        List<String> failed = new ArrayList<>();
        for (Object[] dispatcher : TYPES) {
            for (int type : (int[]) dispatcher[2]) {
                String name = ((Class<?>) dispatcher[0]).getSimpleName() + " " + type;
                try {
                    BaseActivity screen = (BaseActivity) host.launch(new Intent(host.app, (Class<?>) dispatcher[0])
                            .putExtra((String) dispatcher[1], type));
                    host.run(1);
                    if (screen.currentFragment == null) {
                        failed.add(name + ": no fragment");
                    }
                } catch (Throwable e) {
                    failed.add(name + ": " + e);
                }
            }
        }
        assertEquals("", String.join("\n", failed));
    }
}
