/*
 * A dialog that browses /sdcard and hands one chosen file to a FileSelectListener. setDisplay must
 * be called to build the content, load the root listing and show the dialog. items and paths are
 * parallel lists of row labels and full paths, and a new pair is built on every folder change, so
 * a new adapter is created each time. Tapping a folder or the back row reloads the lists, while
 * tapping a file passes its name and path to the listener and dismisses the dialog.
 */
package project.rising;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import project.rising.Adapter.FileSelectorAdapter;
import project.rising.Interface.FileSelectListener;

public class FileSelectDialog extends Dialog 
implements AdapterView.OnItemClickListener 
{
	private static final String rootPath = "/sdcard";
	private FileSelectorAdapter mFileSelectorAdapter;
	private ListView mListView;
	private Window window = null;
	private ArrayList<String> items=null;
	private ArrayList<String> paths=null;
	private FileSelectListener mListener;
	
	public FileSelectDialog(Context context,FileSelectListener listener)
	{
		super(context);
		mListener = listener;
	}

	public void setDisplay()
	{
		setContentView(R.layout.file_select_dlg);	
		mListView = (ListView)findViewById(R.id.fileList);
		mListView.setOnItemClickListener(this);
		mListView.setCacheColorHint(0);
		mListView.setSelector(R.drawable.selector_nomi_list);
		mListView.setBackgroundResource(R.drawable.white);
		getFileDir(rootPath);
		mFileSelectorAdapter = new FileSelectorAdapter(getContext(), items, paths);
		mListView.setAdapter(mFileSelectorAdapter);
		setProperty();
		setTitle(getContext().getString(R.string.file_select_title));
		show();
	}
	
	public void setProperty()
	{
    	window = getWindow();		
    	
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// With BOTTOM gravity, y moves the window up from the bottom edge by this many pixels; an
		// alpha of 1.0 keeps it fully opaque.
		wl.y = 180;
		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) 
	{	
		// An empty path marks the "no files" placeholder row, which does nothing when tapped.
		if(paths.get(position).length()>0)
		{
			File file = new File(paths.get(position));
			if(file.isDirectory())
			{
				getFileDir(paths.get(position));
				mFileSelectorAdapter = new FileSelectorAdapter(getContext(), items, paths);
				mListView.setAdapter(mFileSelectorAdapter);
			}
			else
			{
				mListener.fileSelectEventL(items.get(position),paths.get(position));
				dismiss();
			}
		}
	}
	
	/**
	 * listFiles returns null for an unreadable path or a non-directory, which yields a single
	 * placeholder row with an empty path. An empty folder yields an empty array and shows no
	 * placeholder. Outside the root, the back row is always index 0.
	 */
	private void getFileDir(String filePath) 
	{		
		items = new ArrayList<String>();
		paths = new ArrayList<String>();
		File f = new File(filePath);
		File[] files = f.listFiles();
	
		if(!filePath.equals(rootPath))
		{
			items.add(getContext().getString(R.string.file_select_back));
			paths.add(f.getParent());
		}
		if(files==null)
		{
			items.add(getContext().getString(R.string.folder_no_files));
			paths.add("");
		}
		else
		{
			for(int i=0;i<files.length;i++)
			{
				File file = files[i];
				items.add(file.getName());
				paths.add(file.getPath());
			}
		}
	}
}
