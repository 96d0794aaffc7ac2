package project.rising.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

import project.rising.Host;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private Host host;

    @Before
    public void openMainScreen() throws Exception {
        host = new Host();
        host.app.getSharedPreferences("ris_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        host.launch(new Intent(host.app, FunctionContentActivity.class));
        host.run(5);
    }

    private AdapterView<?> tab(int page, int list) throws Exception {
        ((ViewPager) host.top.findViewById(R.id.viewPager)).setCurrentItem(page, false);
        host.run(1);
        return (AdapterView<?>) host.top.findViewById(list);
    }

    private Intent click(AdapterView<?> view, int position) throws Exception {
        view.performItemClick(null, position, position);
        Intent started = shadowOf(host.app).getNextStartedActivity();
        host.step();
        return started;
    }

    /** Touches row i of the list as a finger does. */
    private Intent tap(ListView list, int position) throws Exception {
        Screens.tap(list, position);
        Intent started = shadowOf(host.app).getNextStartedActivity();
        host.step();
        return started;
    }

    /** Job 2, home tab: the one-tap scan runs and shows its score and its items. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void homeScanShowsScoreAndItems() throws Exception {
        host.run(10);
        assertTrue(((TextView) host.top.findViewById(R.id.scan_score_text)).getText().toString().matches("\\d+"));
        assertTrue(((ListView) host.top.findViewById(R.id.scan_result_list)).getAdapter().getCount() > 0);
        // the square dial draws the score as its figure, in ink that stands out from its disc
        View dial = host.top.findViewById(R.id.gv_scanning_circle);
        assertEquals(dial.getWidth(), dial.getHeight());
        assertTrue(scoreContrast(dial) > 4.5f);
        // after Optimize by touch the dial steps back (HideAnimatorListener ends it), its score still reading
        final View status = host.top.findViewById(R.id.scan_wait_layout);
        Screens.touch(host.top.findViewById(R.id.scan_primary_button));
        Screens.waitFor("the optimize's end", () -> {
            host.step();
            return status.getVisibility() == View.GONE;
        });
        assertTrue(scoreContrast(dial) >= 4.5f);
    }

    /** The dial's figure (the score) against its disc, both faded by the alpha of the dial and its parents over the page under them. */
    private float scoreContrast(View dial) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888));
        dial.draw(canvas);
        ShadowCanvas.TextHistoryEvent figure = shadowOf(canvas).getDrawnTextEvent(0);
        assertEquals(((TextView) host.top.findViewById(R.id.scan_score_text)).getText().toString(), figure.text);
        float alpha = 1;
        View page = dial;
        for (; !(page.getBackground() instanceof ColorDrawable); page = (View) page.getParent())
            alpha *= page.getAlpha();
        int under = ((ColorDrawable) page.getBackground()).getColor();
        float ink = Color.luminance(ColorUtils.blendARGB(under, figure.paint.getColor(), alpha));
        float disc = Color.luminance(ColorUtils.blendARGB(under, host.app.getColor(R.color.scan_graduation_bg_color), alpha));
        return (Math.max(ink, disc) + 0.05f) / (Math.min(ink, disc) + 0.05f);
    }

    /** Home tab: after Optimize, Done and Optimize again no label lies over the result rows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void rescanLeavesNoLabelOverTheRows() throws Exception {
        host.run(10);
        for (int i = 0; i < 3; i++) {
            Screens.touch(host.top.findViewById(R.id.scan_primary_button));
            host.run(10);
        }
        ListView list = (ListView) host.top.findViewById(R.id.result_list);
        assertTrue(list.isShown() && list.getChildCount() > 0);
        List<TextView> labels = new ArrayList<TextView>();
        labels(host.top.getWindow().getDecorView(), list, labels);
        for (int i = 0; i < list.getChildCount(); i++) {
            Rect row = bounds(list.getChildAt(i));
            row.intersect(bounds(list));
            for (TextView label : labels)
                assertFalse(label.getText() + " over row " + i, Rect.intersects(row, bounds(label)));
        }
    }

    /** Home turned to landscape: the main screen keeps portrait, where its rows and OPTIMIZE are in reach. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void mainScreenKeepsPortrait() throws Exception {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                host.app.getPackageManager().getActivityInfo(host.top.getComponentName(), 0).screenOrientation);
    }

    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The shown texts outside the list. */
    private static void labels(View view, View list, List<TextView> found) {
        if (view == list || !view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            found.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            labels(((ViewGroup) view).getChildAt(i), list, found);
    }

    /** Home tab: a new scan shows the running apps it finds as a count with the finished scan's label. */
    @Test
    public void homeScanShowsTheRunningAppCount() throws Exception {
        final TextView primary = (TextView) host.top.findViewById(R.id.scan_primary_button);
        waitForPrimary(primary, R.string.home_optimize_button_title);
        tab(0, R.id.app_gridview);
        ((ViewPager) host.top.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // the finished scan is kept while the tab is away: Optimize, then its Done starts the new scan
        primary.performClick();
        waitForPrimary(primary, R.string.button_finish);
        final List<String> shown = new ArrayList<String>();
        ((TextView) host.top.findViewById(R.id.scan_value_text)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        host.top.findViewById(R.id.scan_primary_button).performClick();
        host.run(10);
        String label = host.app.getString(R.string.can_end_process).toUpperCase();
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("\\d+ \\Q" + label + "\\E")));
    }

    /** Home tab: a scan that has finished is kept when the user turns to another tab and back; its button still optimizes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void aFinishedScanOutlastsATurnToAnotherTab() throws Exception {
        final TextView primary = (TextView) host.top.findViewById(R.id.scan_primary_button);
        waitForPrimary(primary, R.string.home_optimize_button_title);
        tab(0, R.id.app_gridview);
        ((ViewPager) host.top.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        host.step();
        assertEquals(host.app.getString(R.string.home_optimize_button_title), primary.getText().toString());
        Screens.touch(primary);
        waitForPrimary(primary, R.string.button_finish);
    }

    /** Waits until the home tab's primary button is shown with the given text. */
    private void waitForPrimary(TextView primary, int text) throws Exception {
        Screens.waitFor(host.app.getString(text), () -> {
            host.step();
            return primary.getVisibility() == View.VISIBLE && host.app.getString(text).equals(primary.getText().toString());
        });
    }

    /** Job 2, apps tab: 15 tiles; privacy, anti-theft and backup go through the login, the plugin tile starts no screen. */
    @Test
    public void eachTileOpensItsScreenOrTheLogin() throws Exception {
        AdapterView<?> grid = tab(0, R.id.app_gridview);
        assertEquals(15, grid.getAdapter().getCount());
        for (int i = 0; i < 15; i++) {
            Intent started = click(grid, i);
            if (i == 3 || i == 6 || i == 7) {
                assertEquals(FunctionContentActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(4, started.getIntExtra("FunctionContentType", 0));
            } else if (i == 13) {
                assertNull(started);
            } else {
                assertEquals(FunctionActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(i + 1, started.getIntExtra("FunctionType", 0));
            }
        }
    }

    /** Jobs 2 and 5, settings tab: switches are stored, the status entry follows its switch, rows open what they name. */
    @Test
    public void settingsRowsDoWhatTheySay() throws Exception {
        ListView list = (ListView) tab(2, R.id.app_lv);
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(1000));
        Screens.tap(list, 0);
        assertFalse(host.app.getSharedPreferences("ris_pref", Context.MODE_PRIVATE).getBoolean("ShowInStatusBar", true));
        // the notification list is one for the whole run: an earlier test's daemon, its traffic timer still going, may post there
        Notification entry = shadowOf(notifications).getNotification(1000);
        assertTrue(entry == null || shadowOf(entry.contentIntent).getSavedContext() != host.app);
        Screens.tap(list, 0);
        assertNotNull(shadowOf(notifications).getNotification(1000));
        tap(list, 4);
        assertFalse(host.app.getSharedPreferences("ris_pref", Context.MODE_PRIVATE).getBoolean("CloudSuppor", true));
        assertEquals(Intent.ACTION_VIEW, tap(list, 5).getAction());
        assertEquals(34, tap(list, 6).getIntExtra("FunctionContentType", 0));
        assertEquals(33, tap(list, 9).getIntExtra("FunctionContentType", 0));
        Screens.tap(list, 8);
        assertEquals("com.rising.UPDATE", shadowOf(host.app).peekNextStartedService().getAction());
    }
}
