package project.rising.ui.activity.filemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.Screens.row;
import static project.rising.ui.fragment.Screens.start;
import static project.rising.ui.fragment.Screens.started;
import static project.rising.ui.fragment.Screens.waitUntil;
import static project.rising.ui.fragment.virus.Screens.press;
import static project.rising.ui.fragment.virus.Screens.shown;
import static project.rising.ui.fragment.virus.Screens.tap;
import static project.rising.ui.fragment.virus.Screens.text;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import project.rising.R;
import project.rising.service.DaemonService;
import project.rising.ui.activity.FunctionActivity;

@RunWith(RobolectricTestRunner.class)
public class FileManagerScreensTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private File root;

    @Before
    public void setUp() throws Exception
    {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(root, 1048576, 524288, 524288);
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("sd", root, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        for (String name : new String[] { "DCIM/a.jpg", "Music/c.mp3", "Documents/notes.txt" })
        {
            File file = new File(root, name);
            file.getParentFile().mkdirs();
            FileWriter out = new FileWriter(file);
            out.write("12345");
            out.close();
        }
    }

    @Test
    public void theFrontScreenCountsTheTypesAndItsListsOpenAndDeleteFiles() throws Exception
    {
        DaemonService daemon = project.rising.ui.fragment.virus.Screens.daemon();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DaemonService.class),
                daemon.onBind(new Intent(app, DaemonService.class)));
        final FileManageActivity front = Robolectric.buildActivity(FileManageActivity.class).setup().get();
        waitUntil(() -> ((FileTypeItemView) front.itemLayouts.get(0)).getCountText().equals("3 files"));
        assertEquals("1 files", ((FileTypeItemView) front.itemLayouts.get(1)).getCountText());
        // a type's count stands apart from its name
        Rect name = bounds(front.itemLayouts.get(0).getTextView()), count = bounds(front.itemLayouts.get(0).findViewById(R.id.text_detail));
        assertTrue(name + " " + count, count.left > name.right);

        // the pictures: a grid whose picture opens in the viewer
        front.itemLayouts.get(1).performClick();
        final MapListActivity pictures = (MapListActivity) start(started(front));
        final GridView grid = (GridView) pictures.findViewById(R.id.album_item_gridv);
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("image/*", started(pictures).getType());

        // the documents: the menu's delete removes the file
        front.itemLayouts.get(4).performClick();
        final FileMgrTypeListActivity documents = (FileMgrTypeListActivity) start(started(front));
        final ListView list = (ListView) documents.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("notes.txt", ((TextView) row(list, 0).findViewById(R.id.nameText)).getText().toString());
        assertTrue(project.rising.ui.fragment.virus.Screens.contrast((TextView) row(list, 0).findViewById(R.id.nameText)) >= 4.5f);
        // the menu's details: each value stands beside its label
        row(list, 0).findViewById(R.id.listLayout).performLongClick();
        tap((ListView) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0), 4);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        int[] labels = { R.string.file_mgr_details_path, R.string.file_mgr_details_size, R.string.file_mgr_details_date,
                R.string.file_mgr_details_read, R.string.file_mgr_details_write, R.string.file_mgr_details_gone };
        int[] values = { R.id.file_mgr_details_path, R.id.file_mgr_details_size, R.id.file_mgr_details_date,
                R.id.file_mgr_details_read, R.id.file_mgr_details_write, R.id.file_mgr_details_gone };
        for (int i = 0; i < labels.length; i++)
        {
            Rect label = bounds(text(details, app.getString(labels[i]))), value = bounds(details.findViewById(values[i]));
            assertTrue(app.getString(labels[i]), label.right <= value.left && label.top < value.bottom && value.top < label.bottom);
        }
        row(list, 0).findViewById(R.id.listLayout).performLongClick();
        ListView entries = (ListView) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(0);
        row(entries, 2).findViewById(R.id.file_manager_list_item_1st).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertFalse(new File(root, "Documents/notes.txt").exists());
    }

    @Test
    public void theBrowserWalksIntoAFolderAndOpensAFile() throws Exception
    {
        FileMgrActivity browser = Robolectric.buildActivity(FileMgrActivity.class).setup().get();
        browser.navigateTo(root.getPath());
        int music = browser.mFileEntries.indexOf(entry(browser, "Music"));
        browser.onItemClick(null, null, music, 0);
        assertEquals(new File(root, "Music").getPath(), browser.mCurrentPath);
        browser.onItemClick(null, null, browser.mFileEntries.indexOf(entry(browser, "c.mp3")), 0);
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
    }

    @Test
    public void aLongPressOnAPictureOpensItsMenuAndNotThePicture() throws Exception
    {
        project.rising.ui.fragment.virus.Screens.daemon();
        Activity front = start(new Intent(app, FunctionActivity.class).putExtra("FunctionType", 11));
        press(front.getWindow().getDecorView(), R.string.filemgr_titlebar_image_files);
        Activity pictures = start(started(front));
        final GridView grid = (GridView) pictures.findViewById(R.id.files_gridview);
        waitUntil(() -> grid.getAdapter().getCount() == 1);
        // a finger held on the picture past the long-press time, then lifted
        View cell = shown(grid, 0);
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        cell.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        cell.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(pictures).getNextStartedActivity());
    }

    private static Rect bounds(View view)
    {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    private static FileEntry entry(FileMgrActivity browser, String name)
    {
        for (FileEntry entry : browser.mFileEntries)
        {
            if (name.equals(entry.displayName))
            {
                return entry;
            }
        }
        return null;
    }
}
