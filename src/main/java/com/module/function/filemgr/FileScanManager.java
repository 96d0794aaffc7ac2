package com.module.function.filemgr;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.module.base.file.StorageUtils;
import com.module.base.registry.ListenerRegistry;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The file manager's counts: walks the storage volumes once per scan and sorts the files by type
 * (file name extension); AllFile holds every file.
 */
public class FileScanManager extends ModuleService {

	/** Picture to Document in the order of the screens' own type lists; AllFile last. */
	public enum FileType {
		Picture, Video, Music, Document, AllFile;

		/** The type of an ordinal, AllFile for any other number. */
		public static FileType fromOrdinal(int ordinal) {
			return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : AllFile;
		}
	}

	private static final String[][] EXTENSIONS = {
			{ "jpg", "jpeg", "png", "gif", "bmp", "webp" },
			{ "mp4", "3gp", "avi", "rmvb", "rm", "mkv", "wmv", "flv", "mov" },
			{ "mp3", "wma", "wav", "amr", "aac", "ogg", "m4a", "mid", "ape", "flac" },
			{ "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "wps", "chm", "ebk", "umd" } };

	private final Context context;
	private ScanListener listener;
	private String[] roots = new String[0];
	private final Map<FileType, List<String>> files = new EnumMap<FileType, List<String>>(FileType.class);
	private volatile boolean scanning;

	public FileScanManager(Context context) {
		super(context);
		this.context = context;
		prepareScan();
	}

	public void init(ScanListener listener) {
		this.listener = listener;
	}

	/** Finds the storage volumes to scan. */
	public void prepare(Object owner) {
		roots = StorageUtils.getStorageVolumes(context);
	}

	/** Clears the previous scan's lists. */
	public synchronized void prepareScan() {
		for (FileType type : FileType.values()) {
			files.put(type, new ArrayList<String>());
		}
	}

	/**
	 * Scans in the background; the listener hears type 1 when done, on the main thread (the daemon
	 * hands it to the screens there). Ignored while a scan runs.
	 */
	public synchronized void startScan() {
		if (scanning) {
			return;
		}
		scanning = true;
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String root : roots) {
					walk(new File(root));
				}
				scanning = false;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onScanUpdate(1, getFileCount(FileType.AllFile), null);
						}
					}
				});
			}
		}, "FileScanManager").start();
	}

	public boolean isScanning() {
		return scanning;
	}

	public synchronized List<String> getFileList(FileType type) {
		return new ArrayList<String>(files.get(type));
	}

	public synchronized int getFileCount(FileType type) {
		return files.get(type).size();
	}

	private void walk(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.getName().startsWith(".")) {
				continue;
			}
			if (child.isDirectory()) {
				walk(child);
			} else {
				add(child);
			}
		}
	}

	private synchronized void add(File file) {
		String path = file.getAbsolutePath();
		files.get(FileType.AllFile).add(path);
		String name = file.getName().toLowerCase(Locale.US);
		String extension = name.indexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
		for (int i = 0; i < EXTENSIONS.length; i++) {
			for (String known : EXTENSIONS[i]) {
				if (known.equals(extension)) {
					files.get(FileType.values()[i]).add(path);
				}
			}
		}
	}

	@Override
	public void setListener(ListenerRegistry listener) {
	}

	@Override
	public void dispatch(ServiceHost host) {
	}

	@Override
	public void execute(Object... parameters) {
	}

	@Override
	public String[] getPermissions() {
		return new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	}
}
