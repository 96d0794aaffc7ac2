/*
 * Lists files of one category, chosen by the fileType intent extra, in a ScrollBackListView and
 * builds a four-entry action menu labelled open, delete, rename and details. onCreate reads
 * fileType, sets the title, builds views and the menu, then starts a Timer that runs ScanTimerTask
 * while loadingLayout is shown and mainLayout hidden. The adapter's items list is the shared
 * state: the rename and details dialogs index it by row position. On Back, deleteCount goes back
 * to the caller with result code 20.
 */
package project.rising.ui.activity.filemgr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.FileMgrItem;
import project.rising.ui.view.FileMgrListMenu;
import project.rising.ui.view.LoadingDialog;
import com.module.base.file.FileUtils;
import com.module.base.util.SizeUtils;

public class FileMgrTypeListActivity extends BaseActivity {

	private ScrollBackListView listView;
	FileMgrTypeListActivity$AppAdapter adapter;
	LinearLayout loadingLayout;
	LinearLayout mainLayout;
	Context context;
	TextView titleCountText;
	ImageView titleImage;
	LoadingDialog loadingDialog;
	EditText renameEdit;
	/**
	 * Indexed directly by fileType, so the extra must be 0 to 4; the default of -1 would fall
	 * outside the array.
	 */
	private int[] fileTypeTitles = { R.string.pic_file_txt,
			R.string.video_file_txt, R.string.music_file_txt,
			R.string.document_file_txt, R.string.u_disk_file_txt };
	/**
	 * Static and shared by every instance; SimpleDateFormat keeps internal state, so it is used
	 * only from the UI thread here.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	FileMgrListMenu menu;
	protected LayoutInflater inflater;

	int fileType;

	long startTime;
	long lastRefreshTime;
	/**
	 * Reset in onCreate and returned under the "deletecount" extra when Back is pressed.
	 */
	int deleteCount;

	List<String> selectedPaths;

	TimerTask timerTask;
	private Timer timer;
	/**
	 * Reset to 0 each time startTimer runs.
	 */
	int timerTick;
	/**
	 * Defaults to the name comparator from FileUtils; static, so it is shared by all instances.
	 */
	static Comparator<File> fileComparator = FileUtils.nameComparator;
	String rootPath;
	/**
	 * Created at construction with this activity, before onCreate runs.
	 */
	Handler handler = new ListHandler(this);

	/**
	 * BigDecimal(float) keeps the exact binary value, so 1.25f rounds to 1.3 but 2.35f, stored as
	 * 2.3499999…, rounds to 2.3.
	 */
	private float roundToOneDecimal(float f) {
		BigDecimal b = new BigDecimal(f);
		float rounded = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		return rounded;
	}

	/**
	 * Must run before initMenu and startTimer: it sets context, which showMenu uses, and the two
	 * layouts that startTimer toggles.
	 */
	private void initViews() {
		context = this;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listView = (ScrollBackListView) findViewById(R.id.listView);
		// The adapter starts empty and is attached to the list at once.
		adapter = new FileMgrTypeListActivity$AppAdapter(this, context, new ArrayList<FileItem>());
		listView.setAdapter(adapter);

		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		titleCountText = (TextView) findViewById(R.id.titlePkgCountText);
		titleImage = (ImageView) findViewById(R.id.titleImage);
		titleImage.setVisibility(View.GONE);

	}

	/**
	 * Position indexes adapter.items, so it must be a row that is still present.
	 */
	void showRenameDialog(int position) {

        String path = adapter.items.get(position).path;
        final File file = new File(path);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.dialog_add_new, null);
		// Kept in a field rather than a local, and prefilled with the current name so the user
		// edits it in place.
		renameEdit = (EditText) layout.findViewById(R.id.new_edit);
		renameEdit.setText(file.getName());
		String sub = getString(R.string.rename_file_prompt);

		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle(sub);
		builder.setCustomView(layout);
		builder.setPositiveButton(getString(R.string.ok),
				new RenameOkClickListener(this, file, position));
		builder.setNegativeButton(getString(R.string.cancel),
				new RenameCancelClickListener(this));
		builder.create().show();
	}

	void openFile(File file) {
		Intent intent = new Intent();
		// NEW_TASK lets the viewer start even when the Intent is not launched from an activity
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = getMimeType(file);
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	private String getMimeType(File file) {
		String name = file.getName();
		String end = name.substring(name.lastIndexOf(".") + 1, name.length())
				.toLowerCase();
		String type = "";
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} else if (end.equals("apk")) {
			return "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		type += "/*";
		return type;
	}

	/**
	 * Each item's itemType is the code the menu's click listener receives: 0 open, 1 delete, 2
	 * rename, 3 details.
	 */
	private void initMenu() {

		List<FileMgrItem> items = new ArrayList<FileMgrItem>();
		// 初始化菜单项目
		FileMgrItem item = new FileMgrItem();
		item.label = getString(R.string.open);
		item.itemType = 0;
		items.add(item);

		item = new FileMgrItem();
		item.label = getString(R.string.delete);
		item.itemType = 1;
		items.add(item);

		item = new FileMgrItem();
		item.label = getString(R.string.rename);
		item.itemType = 2;
		items.add(item);

		item = new FileMgrItem();
		item.label = getString(R.string.menu_details);
		item.itemType = 3;
		items.add(item);
		// The menu is built once here during onCreate and kept in the menu field.
		showMenu(items);

	}

	/**
	 * Switches the screen to its loading state before scanning begins.
	 */
	private void startTimer() {
		timerTick = 0;
		loadingLayout.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
		timer = new Timer();
		timerTask = new ScanTimerTask(this);
		// First run after 500 ms, then every 2000 ms on the Timer's own thread until the task or
		// timer is cancelled.
		timer.schedule(timerTask, 500, 2000);
	}

	/**
	 * Reads every detail live from disk, so a missing file shows size 0 and a last-modified time
	 * of 0 (the epoch).
	 */
	void showDetailsDialog(int position) {
		String path = adapter.items.get(position).path;
		final File file = new File(path);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.file_mgr_details_dialog, null);
		((TextView) layout.findViewById(R.id.file_mgr_details_path))
				.setText(file.getAbsolutePath());
		((TextView) layout.findViewById(R.id.file_mgr_details_size))
				.setText(SizeUtils.formatFileSize(file.length()));
		((TextView) layout.findViewById(R.id.file_mgr_details_date))
				.setText(dateFormat.format(new Date(file.lastModified())));
		((TextView) layout.findViewById(R.id.file_mgr_details_read))
				.setText(file.canRead() ? R.string.yes : R.string.no);
		((TextView) layout.findViewById(R.id.file_mgr_details_write))
				.setText(file.canWrite() ? R.string.yes : R.string.no);
		((TextView) layout.findViewById(R.id.file_mgr_details_gone))
				.setText(file.isHidden() ? R.string.yes : R.string.no);
		// Only a positive button is set; the dialog has no cancel action.
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle(file.getName());
		builder.setCustomView(layout);

		builder.setPositiveButton(getString(R.string.file_mgr_details_button), new DetailsOkClickListener(this));
		builder.create().show();
	}

	/**
	 * Replaces any previous menu each time it is called and attaches the item and dismiss
	 * listeners built on this activity.
	 */
	public void showMenu(List<FileMgrItem> items) {

		menu = new FileMgrListMenu(context, items,
				new MenuItemClickListener(this));

		menu.update();
		menu.setOnDismissListener(new MenuDismissListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before setTitleRes, which indexes fileTypeTitles with it.
		fileType = getIntent().getIntExtra("fileType", -1);
		deleteCount = 0;
		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/aaaa";
		// Sets the page layout and the title chosen by fileType.
		setTitleRes(R.layout.file_mgr_type,
				this.fileTypeTitles[this.fileType]);
		initViews();
		initMenu();
		startTimer();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer stops its thread and drops any scheduled runs of ScanTimerTask.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cancels only the task; the Timer thread is cancelled in onDestroy. Result code 20 carries the
		// delete count back to the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Null only if startTimer never ran.
			if (timerTask != null)
				timerTask.cancel();
			Intent intent =new Intent();
			intent.putExtra("deletecount", deleteCount);
			this.setResult(20, intent);
			return super.onKeyDown(keyCode, event);

		}
		// Returns false for every other key without calling super.
		return false;
	}
}
