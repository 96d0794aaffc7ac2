package project.rising.ui.fragment.appmgr;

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
import static project.rising.ui.fragment.virus.Screens.shown;
import static project.rising.ui.fragment.virus.Screens.tap;
import static project.rising.ui.fragment.virus.Screens.touch;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import com.rising.appmanager.ApkInfo;

import project.rising.AntiVirusDefined;
import project.rising.R;
import project.rising.ui.activity.BaseViewPaperActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.view.ItemLayout;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		install("com.example.notes", "Notes", 0, "0a0b0c");
		install("com.example.game", "Game", ApplicationInfo.FLAG_EXTERNAL_STORAGE, "0d0e");
		install("com.android.calendar", "Calendar", ApplicationInfo.FLAG_SYSTEM, "0f");
	}

	@Test
	public void installedAppsShowSizeAndTrustMarkAndAreUninstalledOrPutOnTheHomeScreen() throws Exception {
		// the certificate of Notes is on the white list of the feature library
		File whiteList = new File(AntiVirusDefined.getFeatureRs11Path(app));
		whiteList.getParentFile().mkdirs();
		write(whiteList, md5(new Signature("0a0b0c").toByteArray()) + "=Example\n");

		Activity manage = open(FunctionListActivity.class, "FunctionListType", 26);
		FragmentActivity tabs = (FragmentActivity) start(pressRow(manage, 0));
		final List<SoftwareUninstallFragment> pages = pages(tabs, SoftwareUninstallFragment.class);
		final ListView user = pages.get(0).listView;
		waitUntil(() -> pages.get(0).items.size() == 2 && mark(rowOf(user, "Notes")) == View.VISIBLE);
		View notes = rowOf(user, "Notes");
		assertEquals("11 B  Size: 11 B", text(notes, R.id.rdf_common_checkbtn_layout2_textView));
		assertEquals(View.GONE, mark(rowOf(user, "Game")));
		assertEquals(View.GONE, notes.findViewById(R.id.rdf_common_checkbtn_layout2_checkbox).getVisibility());
		waitUntil(() -> pages.get(1).items.size() == 1);
		assertTrue(rowOf(pages.get(1).listView, "Calendar") != null);

		// the row's button uninstalls the app
		touch(shown(user, position(user, "Notes")).findViewById(R.id.cleaner_clean_groupitem_imagebutton));
		Intent uninstall = started(tabs);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.notes", uninstall.getDataString());

		// a tap on the row offers its actions; the third puts the app on the home screen
		tap(user, position(user, "Notes"));
		ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		row(actions, 2).findViewById(R.id.backgroundcontainer).performClick();
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Notes", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("com.example.notes",
				((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getPackageName());
	}

	@Test
	public void appsMoveBetweenPhoneAndCardAndPackagesFoundOnTheCardInstall() throws Exception {
		FragmentActivity tabs = (FragmentActivity) start(pressRow(open(FunctionListActivity.class, "FunctionListType", 26), 1));
		final List<SoftwareMoveFragment> pages = pages(tabs, SoftwareMoveFragment.class);
		waitUntil(() -> pages.get(0).items.size() == 1 && pages.get(1).items.size() == 1);
		View notes = rowOf(pages.get(0).listView, "Notes");
		assertEquals(app.getString(R.string.softwre_move_tosdcard), text(notes, R.id.cleaner_clean_groupitem_imagebutton));
		assertEquals(app.getString(R.string.softwre_move_tophone),
				text(rowOf(pages.get(1).listView, "Game"), R.id.cleaner_clean_groupitem_imagebutton));
		tap(pages.get(0).listView, 0);
		Intent move = started(tabs);
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", move.getAction());
		assertEquals("package:com.example.notes", move.getDataString());

		// an installation package on the card: the screen asks how far to look, then lists it
		File apk = apkOnCard("com.example.tool", "2.0");
		Activity install = start(pressRow(open(FunctionListActivity.class, "FunctionListType", 26), 2));
		pressInDialog(R.id.positiveButton);
		final SoftwareInstallFragment screen = (SoftwareInstallFragment) ((FragmentActivity) install)
				.getSupportFragmentManager().getFragments().get(0);
		waitUntil(() -> screen.items.size() == 1 && rowOf(screen.listView, "com.example.tool") != null);
		View tool = rowOf(screen.listView, "com.example.tool");
		assertEquals(app.getString(R.string.soft_manager_version, "2.0"), text(tool, R.id.rdf_common_checkbtn_layout2_textView));
		tap(screen.listView, 0);
		touch(shown(screen.listView, 0).findViewById(R.id.rdf_common_checkbtn_layout2_imagebutton1));
		Intent setup = started(install);
		assertEquals("application/vnd.android.package-archive", setup.getType());
		assertEquals(apk.getPath(), setup.getData().getPath());

		// "Select" stands clear of the header's count and, touched, turns the rows into boxes to choose
		View select = install.findViewById(R.id.list_right_text);
		assertFalse(Rect.intersects(bounds(select), bounds(install.findViewById(R.id.list_title_text))));
		assertFalse(Rect.intersects(bounds(select), bounds(install.findViewById(R.id.list_status_text))));
		touch(select);
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals(View.VISIBLE, shown(screen.listView, 0).findViewById(R.id.rdf_common_checkbtn_layout2_checkbox).getVisibility());
		// the box that replaces "Select" chooses every package
		touch(install.findViewById(R.id.list_right_checkbox));
		assertTrue(((ApkInfo) screen.items.get(0)).checked);
	}

	@Test
	public void theMoveScreensActionListShowsItsLabels() throws Exception {
		SoftwareMoveFragment$SystemListAdapter actions = new SoftwareMoveFragment$SystemListAdapter(null, app,
				java.util.Arrays.asList("Open", "Details"), new com.rising.appmanager.AppData());
		assertEquals(2, actions.getCount());
		assertEquals("Details", text(actions.getView(1, null, null), R.id.action));
	}

	@Test
	public void aPackageOnTheCardWithAHigherTwoDigitVersionIsShownNewer() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.tool";
		installed.versionName = "9.0";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = "com.example.tool";
		shadowOf(app.getPackageManager()).installPackage(installed);
		apkOnCard("com.example.tool", "10.0");
		Activity install = start(pressRow(open(FunctionListActivity.class, "FunctionListType", 26), 2));
		pressInDialog(R.id.positiveButton);
		final SoftwareInstallFragment screen = (SoftwareInstallFragment) ((FragmentActivity) install)
				.getSupportFragmentManager().getFragments().get(0);
		waitUntil(() -> screen.items.size() == 1 && rowOf(screen.listView, "com.example.tool") != null);
		assertEquals(app.getString(R.string.soft_install_installed_show),
				text(rowOf(screen.listView, "com.example.tool"), R.id.rdf_common_checkbtn_layout2_secondtextView));
	}

	@Test
	public void aSystemAppIsFrozenOnlyThroughTheAccessibilityService() throws Exception {
		FragmentActivity tabs = (FragmentActivity) start(pressRow(open(FunctionListActivity.class, "FunctionListType", 26), 0));
		final List<SoftwareUninstallFragment> pages = pages(tabs, SoftwareUninstallFragment.class);
		waitUntil(() -> pages.get(1).items.size() == 1);
		View calendar = rowOf(pages.get(1).listView, "Calendar");
		assertEquals(app.getString(R.string.software_freeze_text), text(calendar, R.id.cleaner_clean_groupitem_imagebutton));
		// the service is off: the screen asks to turn it on and opens its settings
		calendar.findViewById(R.id.cleaner_clean_groupitem_imagebutton).performClick();
		pressInDialog(R.id.negativeButton);
		assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, started(tabs).getAction());
	}

	@Test
	public void anAppWithAnAdaptiveIconIsPutOnTheHomeScreen() throws Exception {
		install("com.example.paint", "Paint", 0, "1a");
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("com.example.paint",
				new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.BLUE)));
		FragmentActivity tabs = (FragmentActivity) start(pressRow(open(FunctionListActivity.class, "FunctionListType", 26), 0));
		final List<SoftwareUninstallFragment> pages = pages(tabs, SoftwareUninstallFragment.class);
		final ListView user = pages.get(0).listView;
		waitUntil(() -> pages.get(0).items.size() == 3);
		tap(user, position(user, "Paint"));
		ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		row(actions, 2).findViewById(R.id.backgroundcontainer).performClick();
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Paint", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
	}

	@Test
	public void anAppRowsActionDialogLaysOutAndItsRowsAct() throws Exception {
		FragmentActivity tabs = (FragmentActivity) start(pressRow(open(FunctionListActivity.class, "FunctionListType", 26), 0));
		final List<SoftwareUninstallFragment> pages = pages(tabs, SoftwareUninstallFragment.class);
		final ListView user = pages.get(0).listView;
		waitUntil(() -> pages.get(0).items.size() == 2);
		tap(user, position(user, "Notes"));
		ListView actions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		actions.getChildAt(1).findViewById(R.id.backgroundcontainer).performClick();
		assertEquals("package:com.example.notes", started(tabs).getDataString());
	}

	@Test
	public void theTabsKeepTheirAppsWhenTheScreenIsRestored() throws Exception {
		final List<SoftwareUninstallFragment> pages = pages(restored(0), SoftwareUninstallFragment.class);
		waitUntil(() -> pages.get(0).items.size() == 2 && rowOf(pages.get(0).listView, "Game") != null);
		final List<SoftwareMoveFragment> places = pages(restored(1), SoftwareMoveFragment.class);
		waitUntil(() -> places.get(1).items.size() == 1 && rowOf(places.get(1).listView, "Game") != null);
	}

	/** The tabs of the app manager's menu row, rebuilt from their saved state as after the process was ended. */
	private static FragmentActivity restored(int row) {
		Intent intent = pressRow(open(FunctionListActivity.class, "FunctionListType", 26), row);
		Bundle state = new Bundle();
		Robolectric.buildActivity(BaseViewPaperActivity.class, intent).setup().saveInstanceState(state);
		return (FragmentActivity) Robolectric.buildActivity(BaseViewPaperActivity.class, intent).setup(state).get();
	}

	/** The title and both tab states read, before and after a touch on the other tab; the marker stands clear of its tab's title. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void theTitleAndTabsReadAndTheSelectedTabsMarkerStandsClearOfItsTitle() throws Exception {
		FragmentActivity tabs = (FragmentActivity) start(pressRow(open(FunctionListActivity.class, "FunctionListType", 26), 0));
		View header = tabs.findViewById(R.id.headerView);
		assertTrue(contrast(((TextView) header.findViewById(R.id.header_title)).getCurrentTextColor(), header) >= 4.5);
		ViewGroup row = (ViewGroup) tabs.findViewById(R.id.tabs);
		for (int selected = 0; selected < 2; selected++) {
			touch(((ViewGroup) row.getChildAt(selected)).getChildAt(0));
			for (int i = 0; i < 2; i++) {
				ViewGroup tab = (ViewGroup) ((ViewGroup) row.getChildAt(i)).getChildAt(0);
				assertTrue(selected + " " + i, contrast(((TextView) tab.getChildAt(1)).getCurrentTextColor(), (View) tab.getParent()) >= 4.5);
			}
			android.graphics.Rect marker = new android.graphics.Rect(), title = new android.graphics.Rect();
			ViewGroup tab = (ViewGroup) ((ViewGroup) row.getChildAt(selected)).getChildAt(0);
			tab.getChildAt(0).getGlobalVisibleRect(marker);
			tab.getChildAt(1).getGlobalVisibleRect(title);
			assertTrue(marker + " " + title, !marker.isEmpty() && !android.graphics.Rect.intersects(marker, title));
		}
	}

	private static double contrast(int ink, View back) {
		float a = Color.luminance(ink), b = Color.luminance(((ColorDrawable) back.getBackground()).getColor());
		return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
	}

	/** Presses a row of the app manager's menu and returns what it starts. */
	private static Intent pressRow(Activity manage, int row) {
		find(manage.findViewById(android.R.id.content), ItemLayout.class).get(row).performClick();
		return started(manage);
	}

	private static <T extends Fragment> List<T> pages(FragmentActivity screen, Class<T> type) throws Exception {
		final List<T> pages = new ArrayList<T>();
		waitUntil(() -> {
			pages.clear();
			for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
				if (type.isInstance(fragment) && fragment.getView() != null) {
					pages.add(type.cast(fragment));
				}
			}
			return pages.size() == 2;
		});
		return pages;
	}

	private static View rowOf(ListView list, String label) {
		int position = position(list, label);
		return position < 0 ? null : row(list, position);
	}

	private static int position(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (label.equals(text(row(list, i), R.id.cleaner_image_itemlist_textview1))) {
				return i;
			}
		}
		return -1;
	}

	private static Rect bounds(View view) {
		Rect rect = new Rect();
		view.getGlobalVisibleRect(rect);
		return rect;
	}

	private static int mark(View row) {
		return row == null ? -1 : row.findViewById(R.id.cleaner_image_itemlist_imageview2).getVisibility();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void install(String name, String label, int flags, String signature) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.signatures = new Signature[] { new Signature(signature) };
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		File apk = new File(app.getCacheDir(), name + ".apk");
		write(apk, "11 bytes...");
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(name,
				new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		ComponentName main = new ComponentName(name, name + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/** An APK packed by aapt, left in the Download folder of the mounted card. */
	private File apkOnCard(String name, String version) throws Exception {
		File root = Environment.getExternalStorageDirectory();
		shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
				new StorageVolumeBuilder("sd", root, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		File manifest = new File(app.getCacheDir(), "AndroidManifest.xml");
		write(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + name
				+ "\" android:versionName=\"" + version + "\"><application/></manifest>");
		File apk = new File(root, "Download/tool.apk");
		apk.getParentFile().mkdirs();
		java.lang.Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
		assertEquals(0, aapt.waitFor());
		return apk;
	}

	private static void write(File file, String text) throws Exception {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	private static String md5(byte[] data) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}
}
