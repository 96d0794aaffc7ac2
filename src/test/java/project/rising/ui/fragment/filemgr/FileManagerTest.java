package project.rising.ui.fragment.filemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.Screens.find;
import static project.rising.ui.fragment.Screens.open;
import static project.rising.ui.fragment.Screens.pressInDialog;
import static project.rising.ui.fragment.Screens.row;
import static project.rising.ui.fragment.Screens.start;
import static project.rising.ui.fragment.Screens.started;
import static project.rising.ui.fragment.Screens.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import com.module.base.util.ZipUtils;
import com.module.function.filemgr.FileScanManager;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.service.DaemonService;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.view.ItemLayout;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private File root;

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(root, 1048576, 524288, 524288);
		shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
				new StorageVolumeBuilder("sd", root, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		for (String name : new String[] { "DCIM/a.jpg", "DCIM/b.png", "Music/c.mp3", "Documents/notes.txt" }) {
			File file = new File(root, name);
			file.getParentFile().mkdirs();
			FileWriter out = new FileWriter(file);
			out.write("12345");
			out.close();
		}
	}

	@Test
	public void filesAreCountedByTypeListedOpenedAndDeleted() throws Exception {
		// the daemon service the screen binds, which counts the files
		DaemonService daemon = project.rising.ui.fragment.virus.Screens.daemon(); // its start-up run to its end
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DaemonService.class),
				daemon.onBind(new Intent(app, DaemonService.class)));

		ShadowStatFs.registerStats(root, 1048576, 65536, 65536); // 256 MB left: the space runs low
		final Activity files = open(FunctionActivity.class, "FunctionType", 11);
		final List<ItemLayout> rows = find(files.findViewById(android.R.id.content), ItemLayout.class);
		waitUntil(() -> mark(rows.get(0)).equals("4 files"));
		// the low-space banner's colour lets its white words read
		assertTrue(project.rising.ui.fragment.virus.Screens.banner(files, R.color.main_bg_color) >= 4.5f);
		assertEquals("2 files", mark(rows.get(1)));
		assertEquals("0 files", mark(rows.get(2)));
		assertEquals("1 files", mark(rows.get(3)));
		assertEquals("1 files", mark(rows.get(4)));
		// each type's count stands apart from its name; the banner shows no blank button
		Rect name = bounds(rows.get(1).getTextView()), number = bounds(rows.get(1).findViewById(R.id.text_mark));
		assertTrue(name + " " + number, number.left > name.right);
		assertFalse(files.findViewById(R.id.function_area_button).isShown());

		// the pictures: a grid of the two images, a tap opens one
		rows.get(1).performClick();
		Activity pictures = start(started(files));
		final TextView count = (TextView) pictures.findViewById(R.id.count_text);
		waitUntil(() -> count.getText().toString().equals("2 pictures, 10 B"));
		GridView grid = (GridView) pictures.findViewById(R.id.files_gridview);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent view = started(pictures);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertTrue(view.getData().getPath().startsWith(new File(root, "DCIM").getPath()));

		// the documents: a tap opens one; a long press offers the menu, whose second entry deletes the file
		rows.get(4).performClick();
		Activity documents = start(started(files));
		final ListView list = find(documents.findViewById(android.R.id.content), ListView.class).get(0);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		View notes = row(list, 0);
		assertEquals("notes.txt", ((TextView) notes.findViewById(R.id.cleaner_image_itemlist_textview1)).getText().toString());
		project.rising.ui.fragment.virus.Screens.tap(list, 0);
		assertEquals(Intent.ACTION_VIEW, started(documents).getAction());
		list.getOnItemLongClickListener().onItemLongClick(list, notes, 0, 0);
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		ListView entries = find(menu.getContentView(), ListView.class).get(0);
		row(entries, 2).findViewById(R.id.file_manager_list_item_1st).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 0);
		assertFalse(new File(root, "Documents/notes.txt").exists());
	}

	@Test
	public void thePictureGridChangesOnTheUiThreadAndCountsEachPictureOnce() throws Exception {
		project.rising.ui.fragment.virus.Screens.daemon();
		Activity files = open(FunctionActivity.class, "FunctionType", 11);
		final List<ItemLayout> rows = find(files.findViewById(android.R.id.content), ItemLayout.class);
		waitUntil(() -> mark(rows.get(0)).equals("4 files"));
		// the daemon's file scan is under way, so the grid's timer loads again every 2 s
		Field scanning = FileScanManager.class.getDeclaredField("scanning");
		scanning.setAccessible(true);
		Object scan = AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.FILEMGR);
		scanning.set(scan, true);
		rows.get(1).performClick();
		Activity pictures = start(started(files));
		final MapListFragment grid = (MapListFragment) ((FunctionListActivity) pictures).currentFragment;
		for (int i = 0; i < 2000 && grid.scanCount == 0; i++) {
			Thread.sleep(10); // the UI thread does not run meanwhile
		}
		assertEquals(0, grid.adapter.getCount());
		waitUntil(() -> grid.scanCount >= 2);
		scanning.set(scan, false);
		waitUntil(() -> grid.scanTask == null);
		assertEquals("2 pictures, 10 B", ((TextView) pictures.findViewById(R.id.count_text)).getText().toString());
	}

	@Test
	public void searchFindsFilesByName() throws Exception {
		Activity search = open(FunctionContentActivity.class, "FunctionContentType", 43);
		((EditText) search.findViewById(R.id.keyword_edittext)).setText("mp3");
		((Button) search.findViewById(R.id.search_btn)).performClick();
		final TextView found = (TextView) search.findViewById(R.id.size_text);
		waitUntil(() -> found.getText().toString().equals("1 files found"));
		ListView results = (ListView) search.findViewById(R.id.search_listview);
		assertEquals("c.mp3", ((TextView) row(results, 0).findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void theBrowserDeletesTheCheckedFiles() throws Exception {
		Activity browser = open(FunctionListActivity.class, "FunctionListType", 214);
		final ListView list = (ListView) browser.findViewById(R.id.file_list);
		list.performItemClick(row(list, 0), 0, 0);
		int dcim = position(list, "DCIM");
		list.performItemClick(row(list, dcim), dcim, 0);
		assertEquals(2, list.getAdapter().getCount());
		// a long press starts choosing; the chosen file is deleted once confirmed
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		String chosen = name(row(list, 0));
		list.performItemClick(row(list, 0), 0, 0);
		browser.findViewById(R.id.footer_delete).performClick();
		pressInDialog(R.id.positiveButton);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertFalse(new File(root, "DCIM/" + chosen).exists());
		assertTrue(new File(root, "DCIM").list().length == 1);
	}

	@Test
	public void theStorageLabelEndsChoosingBeforeGoingBackToTheRoot() throws Exception {
		Activity browser = open(FunctionListActivity.class, "FunctionListType", 214);
		final ListView list = (ListView) browser.findViewById(R.id.file_list);
		list.performItemClick(row(list, 0), 0, 0);
		int dcim = position(list, "DCIM");
		list.performItemClick(row(list, dcim), dcim, 0);
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		list.performItemClick(row(list, 0), 0, 0);
		// back at the root, a tap opens the volume rather than checking it
		browser.findViewById(R.id.storage).performClick();
		list.performItemClick(row(list, 0), 0, 0);
		assertTrue(position(list, "DCIM") >= 0);
	}

	@Test
	public void aNewFolderIsMadeInAnEmptyFolder() throws Exception {
		new File(root, "Empty").mkdirs();
		Activity browser = open(FunctionListActivity.class, "FunctionListType", 214);
		final ListView list = (ListView) browser.findViewById(R.id.file_list);
		list.performItemClick(row(list, 0), 0, 0);
		int empty = position(list, "Empty");
		list.performItemClick(row(list, empty), empty, 0);
		assertEquals(0, list.getAdapter().getCount());
		project.rising.ui.fragment.virus.Screens.touch(browser.findViewById(R.id.new_folder));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("Made");
		pressInDialog(android.R.id.button1);
		assertTrue(new File(root, "Empty/Made").isDirectory());
		assertEquals("Made", name(row(list, 0)));
	}

	@Test
	public void anArchiveWithFolderEntriesIsUnpacked() throws Exception {
		File zip = new File(root, "photos.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("Photos/"));
		out.putNextEntry(new ZipEntry("Photos/a.jpg"));
		out.write("12345".getBytes());
		out.close();
		ZipUtils.unzipFile(zip, new File(root, "out").getPath());
		assertEquals(5, new File(root, "out/Photos/a.jpg").length());
	}

	@Test
	public void anArchiveWithChineseNamesIsUnpackedUnderThoseNames() throws Exception {
		File zip = new File(root, "photos.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("照片/a.jpg"));
		out.write("12345".getBytes());
		out.close();
		ZipUtils.unzipFile(zip, new File(root, "解压").getPath());
		assertEquals(5, new File(root, "解压/照片/a.jpg").length());
	}

	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(name(row(list, i)))) {
				return i;
			}
		}
		return -1;
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.filemanager_str_recycle_filename)).getText().toString();
	}

	private static Rect bounds(View view) {
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		return rect;
	}

	private static String mark(ItemLayout row) {
		return ((TextView) row.findViewById(R.id.text_mark)).getText().toString();
	}
}
