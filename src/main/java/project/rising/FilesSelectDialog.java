/*
 * Shows a file browser dialog rooted at /sdcard and lets the user step through directories and
 * pick one file. setDisplay loads the layout, fills the parallel items and paths lists through
 * getFileDir and binds them to a new adapter. A click on a directory rebuilds both lists and sets
 * a fresh adapter. A click on a file hands its name and path to the listener and closes the
 * dialog. Every getFileDir call adds label and path in pairs, so position i in items always
 * matches position i in paths.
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
import project.rising.Interface.MFileSelectListener;
import project.rising.util.FileTool;

public class FilesSelectDialog extends Dialog implements AdapterView.OnItemClickListener
{
	private ListView mListView;
	private FileSelectorAdapter mFileSelectorAdapter;
	private MFileSelectListener  mListener;

	private Window window = null;


    /**
     * items holds the display labels and paths the matching file paths. getFileDir replaces both
     * lists with new ones rather than clearing them, which is why the adapter is rebuilt after
     * each call.
     */
    private ArrayList<String> items = null;
    private ArrayList<String> paths = null;
    private static final String rootPath = "/sdcard";
    
	public FilesSelectDialog(Context context, MFileSelectListener listener)
	{
		super(context);

		mListener = listener;

	}

    /**
     * Must be called to show the dialog, because the constructor only stores the listener.
     */
    public void setDisplay()
    {
        setContentView(R.layout.file_select_dlg);

        mListView = (ListView) findViewById(R.id.fileList);
        mListView.setOnItemClickListener(this);
        mListView.setCacheColorHint(0);
        mListView.setSelector(R.drawable.selector_nomi_list);
        mListView.setBackgroundResource(R.drawable.white);
        
        getFileDir(rootPath);
        mFileSelectorAdapter = new FileSelectorAdapter(getContext(),
                                     items, paths);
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
        wl.y = 180;
        wl.alpha = 1.0f;
        wl.gravity=Gravity.BOTTOM;
        window.setAttributes(wl);
    }
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        /*
         * 判断用户选中的是文件还是目录，如果是目录则继续显示目录下的 内容，如果是文件则把文件名和路径返回 *
         */
        // 这里是响应列表的点击事件
        if (!(paths.get(position).toString().length() > 0))
        {
            return;
        }
        File file = new File(paths.get(position));

        // 判断用户选中的是文件还是目录，如果是目录则继续显示目录下的内容
        if (file.isDirectory())
        {
            getFileDir(paths.get(position).toString());
            mFileSelectorAdapter = new FileSelectorAdapter(getContext(),
                    items, paths);
            mListView.setAdapter(mFileSelectorAdapter);
        } else
        {
            // 如果用户选择了一个文件，就把文件名和路径交给监听者
        	mListener.fileSelectEventL(items.get(position), paths.get(position));
        	dismiss();
        }
    }
    private void getFileDir(String filePath)
    {
        items = new ArrayList<String>();
        paths = new ArrayList<String>();

        File f = new File(filePath);

        // Only directories other than the exact string /sdcard get a leading back row pointing to
        // the parent. For example, /sdcard/DCIM gets a first row whose path is /sdcard.
        if (!filePath.equals(rootPath))
        {
            // 目录列表的第一项用于返回上级目录
            items.add(getContext().getString(R.string.file_select_back));
            paths.add(f.getParent());
            
        }
        
        // Directories are listed before files, and each group is ordered by FileTool.comparator.
        File[] files = FileTool.getDirs(f.getAbsolutePath(), FileTool.comparator);
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];
				items.add(file.getName());
				paths.add(file.getPath());
			}
		}

		files = FileTool.getFiles(f.getAbsolutePath(), FileTool.comparator);
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				File file = files[i];
				items.add(file.getName());
				paths.add(file.getPath());
			}
		}
		
        // When nothing was found, a single no-files row with an empty path keeps the list from
        // being blank.
        if (items.size() == 0) {
            items.add(getContext().getString(R.string.folder_no_files));
            paths.add("");
        }
        
    }
}
