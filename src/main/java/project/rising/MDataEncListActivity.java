/*
 * Shows four fixed folder rows (data, picture, video, other) that swap to a pressed background and
 * icon while touched and, when tapped, start DataEncryptActivity with a folder number and the row
 * index. onCreate opens a StoreDb and builds mDataArray: the four built-in folders first, then
 * folder rows read from "DataEncryptTable". A choice dialog and a text-input dialog act on the
 * mDataArray entry at mCurrentListItem, writing each delete, insert or rename to the database and
 * then notifying mDataEncListAdapter. mCurrentInputFor carries the pending input action from
 * showInputDlg to the OK handler, and the database is closed in onDestroy.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.Function.StoreDb;

public class MDataEncListActivity extends BaseActivity
{
	/**
	 * Adapter that is told to redraw after every delete, insert or rename applied to mDataArray.
	 */
	private MDataEncListAdapter mDataEncListAdapter;
	// 记录当前点击条目的位置
	private int mCurrentListItem;
	// 当前点击弹出对话框的类型
	private int mCurrentInputFor = -1;

	// 文件夹类型
	public static final int FOLDER_TYPE = 0;
	// 文件
	public static final int FILE_TYPE = 1;
	// 自定义文件夹序号开始值
	private static final int CUSTOM_FOLDER_OFFSET = 10;

	/**
	 * Edit field of the most recent input dialog; the OK handler, insertNewFolderData and
	 * updateFolderData all read its text, and each showInputDlg call replaces it.
	 */
	private EditText myEditText_add_new;

	/**
	 * Created in onCreate before loadData needs it and closed in onDestroy; every read and write
	 * here targets "DataEncryptTable".
	 */
	private StoreDb mDb;
	/**
	 * Indexes 0 to 3 always hold the built-in folders in retainFolderId order, followed by stored
	 * folders; the four row click handlers read indexes 0 to 3 directly.
	 */
	private ArrayList<Common.TData> mDataArray;

	/**
	 * Each entry's array index becomes that folder's mIntValue_2, so reordering this array changes
	 * the numbers sent to intoFolder.
	 */
	private static int[] retainFolderId =
			{ R.string.data_folder, R.string.picture_folder,
					R.string.video_folder, R.string.other_foler };

	/**
	 * Each row pairs with the icon of the same number; its touch listener swaps both drawables
	 * together.
	 */
	private LinearLayout mLinearLayout1;
	private LinearLayout mLinearLayout2;
	private LinearLayout mLinearLayout3;
	private LinearLayout mLinearLayout4;

	private ImageView iconImageView1;
	private ImageView iconImageView2;
	private ImageView iconImageView3;
	private ImageView iconImageView4;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.data_enc_list_view_layout);

		// 加载数据
		mDb = new StoreDb(this);
		// Runs before any listener is attached, so mDataArray already holds the four built-in
		// entries when a row can first be tapped.
		loadData();

		// 获取各文件夹图标
		iconImageView1 = (ImageView) findViewById(R.id.iconImageView1);
		iconImageView2 = (ImageView) findViewById(R.id.iconImageView2);
		iconImageView3 = (ImageView) findViewById(R.id.iconImageView3);
		iconImageView4 = (ImageView) findViewById(R.id.iconImageView4);

		iconImageView1.setBackgroundResource(R.drawable.folder_data);
		iconImageView2.setBackgroundResource(R.drawable.folder_picture);
		iconImageView3.setBackgroundResource(R.drawable.folder_video);
		iconImageView4.setBackgroundResource(R.drawable.folder_other);

		// 第一项“数据”
		mLinearLayout1 = (LinearLayout) findViewById(R.id.mLinearLayout1);
		mLinearLayout1.setBackgroundResource(R.drawable.list_item_normal_header);
		mLinearLayout1.setOnTouchListener( new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				// 按下
					case MotionEvent.ACTION_DOWN:
					{
						v.setBackgroundResource(R.drawable.list_item_focus_header);
						iconImageView1.setBackgroundResource(R.drawable.folder_data_focus);
						break;
					}
					// 释放
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					{
						v.setBackgroundResource(R.drawable.list_item_normal_header);
						iconImageView1.setBackgroundResource(R.drawable.folder_data);
						break;
					}
					// During a drag the row keeps its pressed look. It is restored on
					// ACTION_UP or ACTION_CANCEL.
					case MotionEvent.ACTION_MOVE:
					{
						v.setBackgroundResource(R.drawable.list_item_focus_header);
						iconImageView1.setBackgroundResource(R.drawable.folder_data_focus);
						break;
					}
				}
				// Returning false leaves the event unconsumed, so the click listener set on the
				// same row still fires on release.
				return false;
			}
		});

		mLinearLayout2 = (LinearLayout) findViewById(R.id.mLinearLayout2);
		mLinearLayout2.setBackgroundResource(R.drawable.list_item_body_normal);
		mLinearLayout2.setOnTouchListener( new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				// 按下
					case MotionEvent.ACTION_DOWN:
					{
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView2.setBackgroundResource(R.drawable.folder_picture_focus);
						break;
					}
					// 释放
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					{
						v.setBackgroundResource(R.drawable.list_item_body_normal);
						iconImageView2.setBackgroundResource(R.drawable.folder_picture);
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView2.setBackgroundResource(R.drawable.folder_picture_focus);
						break;
					}
				}
				return false;
			}
		});

		mLinearLayout3 = (LinearLayout) findViewById(R.id.mLinearLayout3);
		mLinearLayout3.setBackgroundResource(R.drawable.list_item_body_3_normal);
		mLinearLayout3.setOnTouchListener( new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				// 按下
					case MotionEvent.ACTION_DOWN:
					{
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView3.setBackgroundResource(R.drawable.folder_video_focus);
						break;
					}
					// 释放
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					{
						v.setBackgroundResource(R.drawable.list_item_body_3_normal);
						iconImageView3.setBackgroundResource(R.drawable.folder_video);
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView3.setBackgroundResource(R.drawable.folder_video_focus);
						break;
					}
				}
				return false;
			}
		});

		mLinearLayout4 = (LinearLayout) findViewById(R.id.mLinearLayout4);
		mLinearLayout4.setBackgroundResource(R.drawable.list_item_body_4_normal);
		mLinearLayout4.setOnTouchListener( new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Prints every action code to standard output before the switch.
				System.out.println( "event.getAction(): " + event.getAction());

				switch (event.getAction())
				{
				// 按下
					case MotionEvent.ACTION_DOWN:
					{
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView4.setBackgroundResource(R.drawable.folder_other_focus);
						break;
					}
					// 释放
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					{
						v.setBackgroundResource(R.drawable.list_item_body_4_normal);
						iconImageView4.setBackgroundResource(R.drawable.folder_other);
						break;
					}
					case MotionEvent.ACTION_MOVE:
					{
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView4.setBackgroundResource(R.drawable.folder_other_focus);
						break;
					}
				}
				return false;
			}
		});

		mLinearLayout1.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Example: the data folder has mIntValue_2 0, so position is 0 + 10 = 10 and type
				// is 0; the "other" row sends 3 + 10 = 13 and 3.
				intoFolder( mDataArray.get( 0).mIntValue_2 + CUSTOM_FOLDER_OFFSET, 0);
			}
		});

		// 第二项“图片”被点击
		mLinearLayout2.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				intoFolder( mDataArray.get( 1).mIntValue_2 + CUSTOM_FOLDER_OFFSET, 1);
			}
		});

		// 第三项“视频”被点击
		mLinearLayout3.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				intoFolder( mDataArray.get( 2).mIntValue_2 + CUSTOM_FOLDER_OFFSET, 2);
			}
		});

		// 第四项"其他"被点击
		mLinearLayout4.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				intoFolder( mDataArray.get( 3).mIntValue_2 + CUSTOM_FOLDER_OFFSET, 3);
			}
		});

	}

	/**
	 * 加载数据
	 */
	private void loadData()
	{
		// 初始化文件夹
		mDataArray = new ArrayList< Common.TData>();

		// 预留的文件夹
		for (int i = 0; i < retainFolderId.length; ++i)
		{
			Common.TData tempData = new Common.TData();
			// Name comes from the string resource, type is FOLDER_TYPE and mIntValue_2 is the loop
			// index 0 to 3.
			tempData.mStringValue_1 = getString( retainFolderId[ i]);
			tempData.mIntValue_1 = FOLDER_TYPE;
			tempData.mIntValue_2 = i;
			mDataArray.add( tempData);
		}

		// 加载其他文件夹
		ArrayList< Common.TData> optionsArray = new ArrayList< Common.TData>();
		// Fills optionsArray from "DataEncryptTable", passing the "Type" column and FOLDER_TYPE as
		// the selection arguments.
		mDb.getData( "DataEncryptTable",
				optionsArray,
				"Type",
				FOLDER_TYPE,
				true);

		// Stored folders are appended after the built-ins, so the first one sits at index 4.
		for (int i = 0; i < optionsArray.size(); i++)
		{
			mDataArray.add( optionsArray.get( i));
		}
	}

	private void intoFolder(int position, int type)
	{
		// Both ints go into the extras under the keys "position" and "type"; renaming a key
		// changes what the started activity finds there.
		Intent intent = new Intent();
		intent.setClass( MDataEncListActivity.this, DataEncryptActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt( "position", position);
		bundle.putInt( "type", type);
		intent.putExtras( bundle);
		startActivity( intent);
	}

	/**
	 * 定义列表项单击后弹出的对话框
	 * 
	 * @param id
	 * @return
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// The id argument is not checked, so every dialog id gets the same choice list.
		Dialog dialog = null;

		AlertDialog.Builder builder = new AlertDialog.Builder( this);

		// 设置标题
		builder.setTitle( R.string.select_prompt);

		// 设置列表条目点击事件
		builder.setItems( R.array.pwd_coffer_context_array,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// 若是删除
						if (whichButton == 0)
						{
							// The database row is deleted before the list entry is removed,
							// because remove shifts later entries and the same index would then
							// name a different folder.
							mDb.deleteData( "DataEncryptTable",
									mDataArray.get( mCurrentListItem));
							mDataArray.remove( mCurrentListItem);
							mDataEncListAdapter.notifyDataSetChanged();
						}
						else if (1 == whichButton)
						{
							// 若是重命名
							showInputDlg(
									mDataArray.get( mCurrentListItem).mStringValue_1,
									1);
						}
					}
				});

		dialog = builder.create();

		return dialog;
	}

	/**
	 * 弹出输入对话框
	 * 
	 * @param str
	 * @param flage
	 */
	private void showInputDlg(String str, int flage)
	{
		// 记录当前对话框是什么操作.
		mCurrentInputFor = flage;
		// 将布局文件转换为视图
		LayoutInflater factory = LayoutInflater.from( this);
		// A new layout is inflated on each call, so myEditText_add_new always points at the field
		// of the dialog now shown. A flage of 0 means insert and any other value means rename.
		final View textEntryView = factory.inflate(
				R.layout.dialog_add_new,
				null);

		myEditText_add_new = (EditText) textEntryView.findViewById(R.id.new_edit);
		myEditText_add_new.setText( str);

		AlertDialog.Builder builder = new AlertDialog.Builder( this);
		builder.setTitle( R.string.new_foler_prompt);
		builder.setView( textEntryView);

		builder.setPositiveButton( R.string.button_ok,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Only an exactly empty string is rejected; whitespace-only names pass. On
						// rejection mCurrentInputFor keeps its value, since only the else branch
						// resets it.
						if ("".equals( myEditText_add_new.getText().toString()))
						{
							showWarningDialog( getString( R.string.folder_name_empty_prompt));
						}
						else
						{
							// Reads the flag stored by showInputDlg rather than a parameter,
							// because this listener runs later, after the user presses OK.
							if (mCurrentInputFor == 0)
							{
								// 插入一条新的数据
								insertNewFolderData();
							}
							else
							{
								// 更新列表项数据
								updateFolderData();
							}
							// 恢复标记
							mCurrentInputFor = -1;
						}
					}
				});
		builder.setNegativeButton( R.string.button_cancel,
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// 恢复标记
						mCurrentInputFor = -1;
					}
				});
		// show() creates the dialog from the builder and displays it.
		builder.create();
		builder.show();
	}

	/**
	 * 插入新的数据
	 */
	public void insertNewFolderData()
	{
		// The new folder is written to the database first and then appended, so it appears last in
		// the list.
		Common.TData tempData = new Common.TData();
		tempData.mStringValue_1 = myEditText_add_new.getText().toString();
		// 默认为文件夹
		tempData.mIntValue_1 = FOLDER_TYPE;

		mDb.insertData( "DataEncryptTable", tempData);
		mDataArray.add( tempData);
		mDataEncListAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新列表项数据
	 */
	public void updateFolderData()
	{
		// Renames the shared list entry in place, then passes that same object to updateData so
		// the list and the table stay equal.
		mDataArray.get( mCurrentListItem).mStringValue_1 = myEditText_add_new.getText().toString();

		mDb.updateData( "DataEncryptTable", mDataArray.get( mCurrentListItem));

		mDataEncListAdapter.notifyDataSetChanged();
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy()
	{
		// mDb is null only if onCreate did not reach its assignment.
		if (mDb != null)
		{
			mDb.close();
		}

		super.onDestroy();
	}

	private void showWarningDialog(String prompt)
	{
		// The OK listener is empty; an AlertDialog button dismisses the dialog on its own.
		new AlertDialog.Builder( MDataEncListActivity.this).setTitle( R.string.warning_title)
				.setMessage( prompt)
				.setPositiveButton( R.string.button_ok,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
							}
						}).show();
	}

	/**
	 * Menu ids are consecutive, starting at Menu.FIRST.
	 */
	private static final int MENU_ID_IMAGES = Menu.FIRST;
	private static final int MENU_ID_VIDEO = Menu.FIRST + 1;
	private static final int MENU_ID_OTHER = Menu.FIRST + 2;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		createMenu( menu);
		setMenuBackground();
		return super.onCreateOptionsMenu( menu);
	}

	void createMenu(Menu menu)
	{
		MenuItem opt1 = menu.add( 0, MENU_ID_IMAGES, 0, R.string.main_grid_item_7);
		opt1.setIcon( R.drawable.about);

		MenuItem opt2 = menu.add( 0, MENU_ID_VIDEO, 0, R.string.main_grid_item_8);
		opt2.setIcon( R.drawable.update);

		MenuItem opt3 = menu.add( 0, MENU_ID_OTHER, 0, R.string.main_grid_item_9);
		opt3.setIcon( R.drawable.help);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Returns true for every item, marking each selection as handled.
		super.onOptionsItemSelected( item);
		respondMenu( item.getItemId());
		return true;
	}

	void respondMenu(int menuIndex)
	{
		// Every id falls to the default branch, so a selection has no effect here.
		switch (menuIndex) {
			default:
				return;
		}
	}

	/**
	 * Renders one row per entry of the list it was given, showing the folder name with the check
	 * box hidden.
	 */
	public class MDataEncListAdapter extends BaseAdapter
	{

		private LayoutInflater factory;

		private ArrayList< Common.TData> dataArray;

		private ViewHolder holder;

		public MDataEncListAdapter(Context context,
				ArrayList< Common.TData> dataArray)
		{
			// Keeps the caller's list reference rather than a copy, so entries added or removed
			// there appear after notifyDataSetChanged.
			this.dataArray = dataArray;
			factory = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		}

		private class ViewHolder
		{

			ImageView mImageView;

			CheckBox mCheckBox;

			TextView mTextView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row view is inflated on every call; convertView is not reused.
			View view = factory.inflate( R.layout.list_view_layout_item, null);

			holder = new ViewHolder();
			// 构造视图显示缩略图
			holder.mImageView = (ImageView) view.findViewById(R.id.mImageView);
			holder.mImageView.setScaleType( ScaleType.FIT_CENTER);
			// 构造视图显示文件夹名称
			holder.mTextView = (TextView) view.findViewById(R.id.mTextView);
			holder.mTextView.setText( dataArray.get( position).mStringValue_1);
			// 构造视图处理选择标识
			holder.mCheckBox = (CheckBox) view.findViewById(R.id.mCheckBox);
			holder.mCheckBox.setVisibility( View.GONE);

			view.setTag( holder);

			return view;
		}

		@Override
		public final int getCount()
		{
			return dataArray.size();
		}

		@Override
		public final Object getItem(int position)
		{
			// Returns the boxed position, not the TData; callers that need the folder must index
			// the list themselves.
			return position;
		}

		@Override
		public final long getItemId(int position)
		{
			return position;
		}
	};
}
