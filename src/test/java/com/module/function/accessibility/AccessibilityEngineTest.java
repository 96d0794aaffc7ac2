package com.module.function.accessibility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityEngineTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> steps = new ArrayList<String>();

    static AccessibilityNodeInfo window(String button, boolean enabled) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(button);
        node.setClickable(true);
        node.setEnabled(enabled);
        shadowOf(root).addChild(node);
        return root;
    }

    static List<Integer> pressed(AccessibilityNodeInfo window) {
        return shadowOf(window.getChild(0)).getPerformedActions();
    }

    String opened() {
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        return intent.getData().getSchemeSpecificPart();
    }

    @Test
    public void clearingStopsEachAppThroughItsSystemPage() {
        AccessibilityEngine engine = new AccessibilityEngine(app);
        engine.setEngineListener(new INotifyServiceListener() {
            @Override
            public void onEngineEvent(INotifyServiceListener$EngineEvent event) {
                steps.add("back");
            }
        });
        engine.startClearing(Arrays.asList("com.a", "com.b"), new EngineCallback() {
            public void onStart() { steps.add("start"); }
            public void onPackageStart(Object p) { steps.add("+" + p); }
            public void onPackageFinish(Object p) { steps.add("-" + p); }
            public void onCleared() { steps.add("cleared"); }
            public void onFinish() { steps.add("finish"); }
        });
        assertEquals("com.a", opened());
        AccessibilityNodeInfo page = window("Force stop", true);
        engine.onWindowEvent("AppInfo", page);
        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), pressed(page));
        AccessibilityNodeInfo dialog = window("OK", true);
        engine.onWindowEvent("AlertDialog", dialog);
        assertEquals(Arrays.asList(AccessibilityNodeInfo.ACTION_CLICK), pressed(dialog));
        assertEquals("com.b", opened());
        engine.onWindowEvent("AppInfo", window("Force stop", false)); // stopped already
        assertEquals(Arrays.asList("start", "+com.a", "back", "-com.a", "+com.b", "back", "-com.b", "cleared", "finish"), steps);
    }
}
