/*
 * Sorts one path per scanPath call into junk categories and appends a record to dataList for each
 * hit. Empty or unlistable directories become empty-folder records. Directories with entries fall
 * through to the same name tests as files. Names are lowercased and tested in a fixed order: log,
 * temp, APK with no app to open it, thumbnail images, then thumbdata files beside the thumbnails.
 * The first match wins, and nothing is recorded while enabled is false.
 */
package com.module.function.garbage;

import android.content.Context;
import android.os.Environment;

import com.module.base.util.FileOpener;

import java.io.File;
import java.util.ArrayList;

import project.rising.log.Logger;

public class JunkFileScanner extends GarbageScanner
{
	private String thumbnailDir;
	
	public JunkFileScanner()
	{
		// Later code compares the thumbnail directory against absolute paths as a plain string
		// prefix.
		thumbnailDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/.thumbnails";
	}
	
	public JunkFileScanner (Context context)
	{
		thumbnailDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/.thumbnails";
		this.context = context;
		dataList = new ArrayList<BaseGarbageEntry$Data>();
		scanType = RSGarbageCleanEngine$ScanType.SDCARD.name(); 
		type = BaseGarbageEntry$Type.GarbageFile;		
	}
	
	@Override
	public void scanPath(String path)
	{
        File file = new File (path);
        
        if (file.isDirectory())
        {
            if (!enabled)
                return;

            File[] files = file.listFiles();
            // listFiles returns null when the directory cannot be listed, so such directories are
            // also reported as empty folders, with a fixed size of 4096.
            if (files == null || files.length <= 0)
            {
				BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
				data.path = file.getAbsolutePath();
				data.childType = BaseGarbageEntry$TypeChild.EmpytFolder;
				data.size = 4096;
				data.cleanSize = 4096;
				dataList.add (data);
				return;
			}
        }
        
		// Lowercasing makes the suffix tests ignore case, e.g. "Debug.LOG" matches ".log".
		String name = file.getName().toLowerCase();
		// Every category below needs enabled.
		if (!enabled)
			return;
		if (name.endsWith(".log"))
		{
			BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
			data.path = file.getAbsolutePath();
			data.childType = BaseGarbageEntry$TypeChild.LogFile;
			data.size = getFileSize(file);
			data.cleanSize = getFileSize(file);
			dataList.add(data);
			Logger.logError ("", "===garbare log" + (data.cleanSize));
		}
		else if (name.endsWith(".tmp") || name.endsWith(".temp"))
		{
			BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
			data.path = file.getAbsolutePath();
			data.childType = BaseGarbageEntry$TypeChild.TempFile;
			data.size = getFileSize(file);
			data.cleanSize = getFileSize(file);
			dataList.add(data);
		}
		else if (name.endsWith(".apk"))
		{
			if (enabled)
			{
				// An APK counts as junk only when FileOpener finds no viewer for it.
				if (FileOpener.resolveFileViewer(context, file.getAbsolutePath()) == null)
				{
					BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
					data.path = file.getAbsolutePath();
					data.childType = BaseGarbageEntry$TypeChild.BadApk;
					data.size = getFileSize(file);
					data.cleanSize = getFileSize(file);
					dataList.add(data);
				}	
			}
		}
		else if (file.getAbsolutePath().startsWith(thumbnailDir) && (name.endsWith(".png") || name.endsWith(".jpg")))
		{
			if (enabled)
			{
				BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
				data.path = file.getAbsolutePath();
				data.childType = BaseGarbageEntry$TypeChild.Pictures;
				data.size = getFileSize(file);
				data.cleanSize = getFileSize(file);
				dataList.add(data);
			}
		}
		else if (file.getParent().startsWith(thumbnailDir) && name.startsWith(".thumbdata"))
		{
			if (enabled)
			{
				// Unlike the other categories, thumbdata records get no cleanSize and start out
				// marked.
				BaseGarbageEntry$Data data = new BaseGarbageEntry$Data();
				data.path = file.getAbsolutePath();
				data.childType = BaseGarbageEntry$TypeChild.Camera;
				data.size = getFileSize(file);
				data.marked = true;
				dataList.add(data);
			}
		}
	}

}
