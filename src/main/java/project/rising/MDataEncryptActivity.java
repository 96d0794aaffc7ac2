/*
 * Lists file records kept in the "DataEncryptTable" table and lets the user pick images, videos or
 * other files to encrypt, or switch a listed file between encrypted and plain. Each job goes
 * through enc, enc_file or dec: these show a spinner, count the job in mJobs, run the native call
 * on a worker thread and post a result code to mProgressHandler. The handler then renames files,
 * updates the table and refreshes the list on the main thread. Fields such as
 * mTempEncryptFilePath, mCurrentListItem, imgNo, mParentId and result carry state from the pick to
 * the handler, so a second job started before the first reports overwrites them. The database is
 * closed only when the screen is gone and no job is pending.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.Function.Common.TData;
import project.rising.Function.FileEncrypt;
import project.rising.Function.NativeFunction;
import project.rising.Function.StoreDb;
import project.rising.Interface.EncryptEventListener;
import project.rising.Interface.MFileSelectListener;

/**
 * Receives plain-file picks from FilesSelectDialog through MFileSelectListener, and row taps
 * through OnItemClickListener.
 */
public class MDataEncryptActivity extends BaseActivity implements OnItemClickListener, MFileSelectListener, EncryptEventListener  {
	/**
	 * Holds the records loaded in onCreate. The adapter holds this same list, so every change
	 * needs notifyDataSetChanged. In the code, mStringValue_1 is the plain path, mStringValue_2
	 * the encrypted path, mIntValue_2 the kind (2 image, 3 video, 4 other) and mIntValue_3 the
	 * status (1 encrypted, 0 plain).
	 */
	private ArrayList<TData> mDataArray;
	private ListView mListView = null;
	private EditText mPwd = null;
	private MDataEncryptAdpter logAdapter;
	private TextView nullTextView = null;
	private StoreDb mDb = null;
	/**
	 * Index of the last tapped row, or -1 before any tap. Dialog callbacks read it, and so do
	 * handler cases 20 and 40 when their job finishes.
	 */
	private int mCurrentListItem = -1;
	/**
	 * Set by showPwdInput. On OK, 2 runs startEncrypt, 1 runs encryptFile and any other value runs
	 * startDecrypt.
	 */
	private int mPwdQueryFor = -1;
	private FileEncrypt mFileEncrypt = null;
	/**
	 * Path of the file in the current job. It is written on the main thread before the worker
	 * starts, then read by the worker and by the handler.
	 */
	private String mTempEncryptFilePath = null;
	private String mTempEncryptFileName = null;
	/**
	 * Most recent progress dialog; the handler dismisses whichever one this field refers to at
	 * that moment.
	 */
	private ProgressDialog mProgressDialog = null;

	/**
	 * Ids of the three options-menu entries handled in respondMenu.
	 */
	private static final int MENU_ID_IMAGES = Menu.FIRST;
	private static final int MENU_ID_VIDEO = Menu.FIRST + 1;
	private static final int MENU_ID_OTHER = Menu.FIRST + 2;

	/**
	 * Request codes for the gallery pickers, matched in onActivityResult.
	 */
	private static final int IMAGES = 10;
	private static final int VIDEO = 20;
	/**
	 * Kind of the file being encrypted as new (2 image, 3 video, 4 other). It is copied into the
	 * new record's mIntValue_2 and decides which thumbnail table handler case 10 deletes from.
	 */
	private int mParentId;
	/**
	 * Thumbnail JPEG bytes passed to the native encryptFile, with extendlen as their length, or
	 * null and 0 when there is no thumbnail.
	 */
	private byte [] extendData;
	private int extendlen;
	
	/**
	 * Passed to the native encryptFile: 4 by default, and 5 for paths ending in ".txt" in
	 * enc_file.
	 */
	private int encryptType;
	/**
	 * Native return code of the last job, where 0 means success; set to 6 when the call throws.
	 * The worker writes it and encError reads it in handler case 30.
	 */
	private int result;
	/**
	 * True when the job should add a new record (message 10); false when it re-encrypts the tapped
	 * row (message 40).
	 */
	private boolean newed;
	/**
	 * MediaStore _ID of the item picked in the gallery, kept as a string. It is null when the pick
	 * did not resolve through the content resolver, and for jobs started from the list.
	 */
	private String imgNo;
	/**
	 * Set in onDestroy so the handler stops touching dialogs and closes the database once mJobs
	 * reaches zero.
	 */
	private boolean mDestroyed = false;
	/**
	 * Number of started jobs whose result message the handler has not yet handled. loading
	 * increments it and each handled message decrements it.
	 */
	private int mJobs;
	
	/**
	 * Loads all table rows into mDataArray before building the adapter, then swaps the list for
	 * the empty-state text when there are no rows.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.data_enc);

		mDb = new StoreDb(this);
		
		mDataArray = new ArrayList<TData>();	
		mDb.getData("DataEncryptTable", mDataArray, true);
		
		nullTextView = (TextView)findViewById(R.id.nullTextView);
		mFileEncrypt = new FileEncrypt(this);
		
		mListView = (ListView)findViewById(R.id.scanViewList);
		logAdapter = new MDataEncryptAdpter(this, mDataArray);
		mListView.setAdapter(logAdapter);
		mListView.setOnItemClickListener(this);
		
		if (mDataArray.size() == 0) {
			nullTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} 
	}

	/**
	 * Stores the tapped position first, because createDialog and the callbacks it creates read
	 * mCurrentListItem.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		mCurrentListItem = position;
		createDialog();		
	}
	
	/**
	 * Builds a different action list depending on the row's status. A status other than 0 or 1
	 * sets no items, so the dialog shows only its title.
	 */
	protected void createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_prompt);
		
		ArrayList<String> list = new ArrayList<String>();
		String[] array = getResources().getStringArray(R.array.data_enc_context_array);
		// Encrypted rows offer entries 1, 3 and 4 of the string array: choice 0 decrypts, 1 opens
		// the delete dialog, and the last only closes. Plain rows offer entries 0, 2, 3 and 4:
		// open, encrypt again, delete, close.
		int status = mDataArray.get(mCurrentListItem).mIntValue_3;
		if (1 == status) {
			list.clear();
			list.add(array[1]);
			list.add(array[3]);
			list.add(array[4]);
			String [] arrayStr = new String[list.size()];
			for (int i = 0; i < arrayStr.length; i++) {
				arrayStr[i] = list.get(i);
			}
			builder.setItems(arrayStr, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{	
					if (whichButton == 0) {		
						dec();
					} 
					else if (1 == whichButton) {
						deleteEncrypt();
					} 
				}
			});
		} 
		else if (status == 0) {
			list.clear();
			list.add(array[0]);
			list.add(array[2]);
			list.add(array[3]);
			list.add(array[4]);
			String [] arrayStr = new String[list.size()];
			for (int i = 0; i < arrayStr.length; i++) {
				arrayStr[i] = list.get(i);
			}
			builder.setItems(arrayStr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					if (whichButton == 0) {
						// Opens the plain path, since the row is in the plain state.
						File file = new File(mDataArray.get(mCurrentListItem).mStringValue_1);
						openFile(file);
					} 
					else if (1 == whichButton) {
						// Clearing imgNo means handler case 40 deletes no thumbnail row for this
						// re-encryption.
						imgNo = null;
						mTempEncryptFilePath = mDataArray.get(mCurrentListItem).mStringValue_1;
						int parentId = mDataArray.get(mCurrentListItem).mIntValue_2;
						byte [] b = null;
						// 2: image, 3: video, 4: other file
						if (parentId == 2) {
							Bitmap bitmap = BitmapFactory.decodeFile(mTempEncryptFilePath);
							try {
								b = getImageSnap(bitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							enc(mTempEncryptFilePath,b,false);
						} 
						else if (parentId == 3) {
								// For videos, the thumbnail comes from MediaStore by file path;
								// when none is found, b stays null.
								Bitmap bitmap = queryVideoThumbnails(mTempEncryptFilePath);
								if (bitmap != null) {
									try {
										b = getImageSnap(bitmap);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								enc(mTempEncryptFilePath,b,false);
						} 
						else if (parentId == 4) {
							// Other files have no thumbnail; the name is empty and newed is false,
							// so the handler posts 40 and updates this row.
							enc_file("",mTempEncryptFilePath,false);
						} 
					} 
					else if (2 == whichButton) {
						deleteDecrypt();
					} 

				}
			});		
		}

		// The selector only changes how a pressed item is drawn in the dialog's list.
		AlertDialog dialog = builder.create();
		dialog.getListView().setSelector(R.drawable.selector_nomi_list);
		dialog.show();		
	}
	
	/**
	 * The flag decides which action the OK button runs. An empty entry only shows a warning and
	 * starts nothing.
	 */
	private void showPwdInput(int flag) {
		mPwdQueryFor = flag;
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.single_password_input, null);
		mPwd = (EditText)textEntryView.findViewById(R.id.e_password);
		mPwd.setText("");		
			
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.input_pwd_prompt);
	    builder.setView(textEntryView);

	    builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {	        	
	        	if("".equals(mPwd.getText().toString())) {
	        		showWarningDialog(getString(R.string.password_empty_prompt));
	        	} 
	        	else {
		        	if (mPwdQueryFor == 2) {
		        		startEncrypt();
		        	} else if (mPwdQueryFor == 1) {
		        		encryptFile();
		        	} else {
		        		startDecrypt();
		        	}
	        	}
	        }
	    });

	    builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) { }
	    });

	    builder.create();
	    builder.show();
	}
	
	/**
	 * Shows msg in a warning dialog whose OK button only closes it.
	 */
	private void alertDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.warning_title);
	    builder.setMessage(msg);
	    builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener(){
	          @Override
	          public void onClick(DialogInterface dialog, int whichButton) {
	          }       	      
	          
	    });
	    builder.create();
	    builder.show();		
	}

	/**
	 * Hands the path to FileEncrypt. Unlike enc, this shows no spinner and does not increment
	 * mJobs.
	 */
	private void startEncrypt() {
		mFileEncrypt.EncryptFile(mTempEncryptFilePath, "123");
	}
	
	/**
	 * Decrypts the row's encrypted path with the typed password, then clears the field. A
	 * determinate bar is shown whose maximum is the file length in bytes.
	 */
	private void startDecrypt() {
		mTempEncryptFilePath = mDataArray.get(mCurrentListItem).mStringValue_2;
		mFileEncrypt.DecryptFile(mTempEncryptFilePath, mPwd.getText().toString());
		mPwd.setText("");		
		File file = new File(mTempEncryptFilePath);
		showProgressDlg((int)file.length());
	}

	/**
	 * Posts 10 whatever len is, so the handler treats the event as a new file encrypted and adds a
	 * record.
	 */
	public void EncryptEventL(int len) {
		mProgressHandler.sendEmptyMessage(10);
	}
	
	/**
	 * Not cancelable, so it stays until the handler dismisses it.
	 */
	private void showProgressDlg(int max) {
		mProgressDialog = new ProgressDialog(this);  
		mProgressDialog.setTitle(getString(R.string.wait_progress_title));
		mProgressDialog.setMessage("");  
		mProgressDialog.setIndeterminate(false);  
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(max);
		mProgressDialog.setCancelable(false);  
		mProgressDialog.show();
	}	
	
	/**
	 * Created while the activity is constructed on the main thread, so messages run there and can
	 * change views and the list.
	 */
	private Handler mProgressHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message counts as one finished job. The count drops first so the close check
			// at the end sees the final value.
			mJobs--;
			// Once onDestroy has run, the dialog is left alone.
			if (mProgressDialog != null && !mDestroyed) {
				mProgressDialog.dismiss();
			}
			switch (msg.what) {
				case 10: // new file encrypted, add record
					// insertDataToDb renames the file and stores the record, using
					// mTempEncryptFilePath and mParentId from the finished job.
					insertDataToDb();
					
					// Only a file picked from the gallery has a media id whose thumbnail is dropped.
					if (imgNo != null && mParentId == 2) getContentResolver().delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails.IMAGE_ID + "=?", new String[]{imgNo});
					// Videos use the VIDEO_ID column; the image branch above matches IMAGE_ID.
					if (imgNo != null && mParentId == 3) getContentResolver().delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{imgNo});
					
					notifyImageChange();
					break;
					
				case 20: // decrypt succeeded
					// Decryption renames the encrypted file back to the plain path and sets both
					// path fields to it. For example, a record with plain "/x/a.jpg" and encrypted
					// path E ends with E renamed to "/x/a.jpg" and mStringValue_2 = "/x/a.jpg".
					mDataArray.get(mCurrentListItem).mIntValue_3 = 0;
					File orignFile = new File(mDataArray.get(mCurrentListItem).mStringValue_2);
					File nowFile = new File(mDataArray.get(mCurrentListItem).mStringValue_1);
					orignFile.renameTo(nowFile);

					mDataArray.get(mCurrentListItem).mStringValue_2 = mDataArray.get(mCurrentListItem).mStringValue_1;
					mDb.updateData("DataEncryptTable", mDataArray.get(mCurrentListItem));
					
					notifyImageChange();
					
					logAdapter.notifyDataSetChanged();
					break;
					
				case 40: // existing record encrypted again
					// Re-encryption computes the encrypted name from the plain path, renames the
					// plain file to it and stores status 1.
					mDataArray.get(mCurrentListItem).mIntValue_3 = 1;
					mDataArray.get(mCurrentListItem).mStringValue_2 = FileEncrypt.getEncryptPathName(mTempEncryptFilePath);
					File file = new File(mDataArray.get(mCurrentListItem).mStringValue_1);
					File file1 = new File(mDataArray.get(mCurrentListItem).mStringValue_2);
					file.renameTo(file1);
					mDataArray.get(mCurrentListItem).mStringValue_2 = mDataArray.get(mCurrentListItem).mStringValue_2;
					mDb.updateData("DataEncryptTable", mDataArray.get(mCurrentListItem));
					
					// Deletes by "_id" in the image thumbnail table only when imgNo is set.
					if (imgNo != null) getContentResolver().delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "_id=?", new String[]{imgNo});
					
					notifyImageChange();
					
					logAdapter.notifyDataSetChanged();
					break;
					
				case 30: // error
					// encError turns the code into text; code 0 or an unlisted code gives an empty
					// message.
					if (!mDestroyed) showWarningDialog(encError(result));
					
					break;
				default:
					break;
			}
			// A screen left while a job ran still records its result, then closes the database.
			if (mDestroyed && mJobs <= 0) mDb.close();
		}
		
		 /**
		  * notice system that media changed
		 */
		private void notifyImageChange() {
			 // Asks the media scanner to rescan the external storage root so media listings
			 // reflect renamed or removed files.
			 sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					 Uri.parse("file://"+Environment.getExternalStorageDirectory())));
		 }
	};

	/**
	 * Runs only after a successful new encryption. It renames the plain file to its encrypted
	 * name, stores status 1 and the kind from mParentId, and adds the record to the table and the
	 * list.
	 */
	private void insertDataToDb() {
		TData tempData = new TData();		
		tempData.mStringValue_1 = mTempEncryptFilePath;
		tempData.mStringValue_2 = FileEncrypt.getEncryptPathName(mTempEncryptFilePath);
		tempData.mIntValue_1 = 1;
		tempData.mIntValue_2 = mParentId;
		tempData.mIntValue_3 = 1;
		File file = new File(mTempEncryptFilePath);
		File file1 = new File(tempData.mStringValue_2);
		file.renameTo(file1);
		
		mDb.insertData("DataEncryptTable", tempData);
		
		mDataArray.add(tempData);		
		// Always true after the add above; it switches from the empty-state text back to the list.
		if (mDataArray.size() > 0) {
			nullTextView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}	
		logAdapter.notifyDataSetChanged();
	}
		
	/**
	 * Takes the plain path of the tapped row before encrypting it.
	 */
	private void encryptFile() {
		mTempEncryptFilePath = mDataArray.get(mCurrentListItem).mStringValue_1;
		startEncrypt();
	}

	/**
	 * Message dialog whose OK button only closes it.
	 */
	private void showWarningDialog(String prompt) {
		new AlertDialog.Builder(this)
		.setTitle(R.string.warning_title)
		.setMessage(prompt)
		.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { }	
		})
		.show();
	}

	/**
	 * flage 0 means an encrypted row and anything else a plain row. Item 0 removes only the
	 * record; item 1 also deletes the file on disk.
	 */
	private void showDeleteSelectDialog(final int flage) {
		final String[] items = {getString(R.string.encrypt_delete_log), getString(R.string.encrypt_delete_file)};
		new AlertDialog.Builder(this)
		.setTitle(R.string.vip_message_delete_title)
		.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch(item) {
					case 0:
						if (flage == 0) {
							deleteEncryptInfo(0);
						} 
						else {
							deleteDecryptInfo(0);
						}
						break;
					case 1:
						if (flage == 0) {
							deleteEncryptInfo(1);
						} 
						else {
							deleteDecryptInfo(1);
						}					
						break;
				}
			}
		}).show();			
	}
	
	/**
	 * With flage 1, deletes the encrypted file at mStringValue_2 if it exists; the record is
	 * removed in both cases.
	 */
	private void deleteEncryptInfo(int flage) {
		switch(flage) {
			case 0:
				
				break;
			case 1:
				String fileName = mDataArray.get(mCurrentListItem).mStringValue_2; 
				if(fileName != null) {
					File file = new File(fileName);
					if(file.exists()) {
						file.delete();
					}
				}				
				break;
		}
		// The database delete runs before the list remove because it reads the item still at
		// mCurrentListItem.
		mDb.deleteData("DataEncryptTable", mDataArray.get(mCurrentListItem));
		mDataArray.remove(mCurrentListItem);
		logAdapter.notifyDataSetChanged();
		if (mDataArray.size() == 0) {
			nullTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Like deleteEncryptInfo, but flage 1 deletes the plain file at mStringValue_1.
	 */
	private void deleteDecryptInfo(int flage) {
		switch(flage) {
			case 0:
				
				break;
			case 1:
				String fileName = mDataArray.get(mCurrentListItem).mStringValue_1; 
				if(fileName != null) {
					File file = new File(fileName);
					if(file.exists()) {
						file.delete();
					}
				}				
				break;
		}
		mDb.deleteData("DataEncryptTable", mDataArray.get(mCurrentListItem));
		mDataArray.remove(mCurrentListItem);
		logAdapter.notifyDataSetChanged();
		if (mDataArray.size() == 0) {
			nullTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}		
	}

	private void deleteEncrypt() {
		showDeleteSelectDialog(0);
	}

	private void deleteDecrypt() {
		showDeleteSelectDialog(1);
	}
	
	/**
	 * Views the file with a wildcard MIME type from getMIMEType. If no app can handle it, nothing
	 * happens and no message is shown.
	 */
	private void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase(); // 获取文件后缀名

		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || 
				end.equals("ogg") || end.equals("wav")) {
			type = "audio";
		} 
		else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video";
		} 
		else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image";
		} 
		else {
			type = "*";
		}

		type += "/*";
		return (type);
	}

	/**
	 * When jobs are still pending, closing is left to the handler, which does it after the last
	 * job reports.
	 */
	@Override
	protected void onDestroy() {
		mDestroyed = true;
		if (mDb != null && mJobs <= 0) {
			mDb.close();
		}
		
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {					
		createMenu(menu);
		setMenuBackground();
		return super.onCreateOptionsMenu(menu);
    }
	
	/**
	 * Adds three entries: image folder, video folder and other files.
	 */
	void createMenu(Menu menu) {		
		menu.add(0, MENU_ID_IMAGES, 0, R.string.picture_folder)
				.setIcon(R.drawable.menu_images);
		menu.add(0, MENU_ID_VIDEO, 0, R.string.video_folder)
				.setIcon(R.drawable.menu_video);
		menu.add(0, MENU_ID_OTHER, 0, R.string.other_foler)
				.setIcon(R.drawable.menu_other);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        respondMenu(item.getItemId());
        return true;
    }
    
    /**
     * Every entry first checks that external storage is present and mounted. Images and videos
     * open a system picker whose result arrives in onActivityResult; other files open
     * FilesSelectDialog with this activity as its listener.
     */
    void respondMenu(int menuIndex) {
		switch (menuIndex) {
			case MENU_ID_IMAGES:
				if (!Common.externalMemoryAvailable()) {
					showWarningDialog(getString(R.string.no_sdcard_prompt));
					return;
				}
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					showWarningDialog(getString(R.string.filedownloader_sdcard_error));
					return;
				}
				
				Intent intent = new Intent();
			    /* 开启Pictures画面Type设定为image */
			    intent.setType("image/*");
			    /* 使用Intent.ACTION_GET_CONTENT这个Action */
			    intent.setAction(Intent.ACTION_GET_CONTENT); 
			    /* 取得相片后返回本画面 */
			    startActivityForResult(intent, IMAGES);
				
				break;
				
			case MENU_ID_VIDEO:
				if (!Common.externalMemoryAvailable()) {
					showWarningDialog(getString(R.string.no_sdcard_prompt));
					return;
				}
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					showWarningDialog(getString(R.string.filedownloader_sdcard_error));
					return;
				}
				
				 Intent intent1 = new Intent();
			    intent1.setType("video/*");
			    /* 使用Intent.ACTION_GET_CONTENT这个Action */
			    intent1.setAction(Intent.ACTION_GET_CONTENT); 
			    startActivityForResult(intent1, VIDEO);
				
				
				break;
			case MENU_ID_OTHER:
				if (!Common.externalMemoryAvailable()) {
					showWarningDialog(getString(R.string.no_sdcard_prompt));
					return;
				}
				if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					showWarningDialog(getString(R.string.filedownloader_sdcard_error));
					return;
				}
				new FilesSelectDialog(this, this).setDisplay();
				break;
		}		
    }
        
	/**
	 * Marks the kind as 4 (other) and encrypts the chosen path as a new record.
	 */
	public void fileSelectEventL(String name, String path) {
		mParentId = 4;
		enc_file(name,path,true);
	}
	
	/**
	 * Copies its arguments into shared fields for the worker and handler. A null or empty path, or
	 * unmounted storage, starts no job, so mJobs is not touched.
	 */
	private void enc_file(String name, String path,boolean newed){
		this.newed = newed;
		imgNo = null;
		mTempEncryptFileName = name;
		mTempEncryptFilePath = path;
		encryptType = 4;
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showWarningDialog(getString(R.string.filedownloader_sdcard_error));
		} else {
			// Only a path ending in ".txt" changes the type to 5.
			if( (mTempEncryptFilePath != null)&&(mTempEncryptFilePath.endsWith(".txt"))){
				encryptType = 5;
			}
			if(mTempEncryptFilePath != null){
				if(!"".equals(mTempEncryptFilePath)){
					// loading increments mJobs before the thread starts, so the handler's
					// decrement for this job always has a matching increment.
					loading();
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								result = NativeFunction.encryptFile(mTempEncryptFilePath,"123",encryptType,null,0);
								System.out.println("result: " + result);
								if (result == 0) {
									// Refreshes the bitmap of a row with the same plain path. For
									// a new file no row exists yet, so only re-encryption matches.
									for(int i = 0 ; i < mDataArray.size(); i++){
										String path = mDataArray.get(i).mStringValue_1;
										if(mTempEncryptFilePath.equals(path)){
											mDataArray.get(i).bitmap = BitmapFactory.decodeFile(mTempEncryptFilePath);
										    break;
										}
									}
									if(MDataEncryptActivity.this.newed){
										mProgressHandler.sendEmptyMessage(10);
									} else {
										mProgressHandler.sendEmptyMessage(40);
									}
								} else {
									mProgressHandler.sendEmptyMessage(30);
								}
							} catch (Exception e) {
								// A thrown exception is reported as code 6, which encError shows
								// with the same text as codes 2, 4 and 5.
								result = 6;
								e.printStackTrace();
								mProgressHandler.sendEmptyMessage(30);
							}
						}
					}).start();
				}
			}
		}
	}

	/**
	 * Only records the kind as image; the name, path and bytes are ignored.
	 */
	public void imagesSelectEventL(String name, String path, byte[] b) {
		mParentId = 2;
	}

	/**
	 * Only records the kind as video; the name, path and bytes are ignored.
	 */
	public void vedioSelectEventL(String name, String path, byte[] b) {
		mParentId = 3;
	}
	
	/**
	 * Same flow as enc_file, but passes the thumbnail bytes to the native call and always uses
	 * type 4.
	 */
	private void enc(String path,byte [] b,boolean newed){
		
		this.newed = newed;
		mTempEncryptFilePath = path;
		extendData = b;
		encryptType = 4;
		if(extendData != null){
			extendlen = extendData.length;
		} else {
			extendlen = 0;
		}
		
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showWarningDialog(getString(R.string.filedownloader_sdcard_error));
		} else {
			if(mTempEncryptFilePath != null){
				if(!"".equals(mTempEncryptFilePath)){
					loading();
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								result = NativeFunction.encryptFile(mTempEncryptFilePath,"123",encryptType,extendData,extendlen);
								System.out.println("result: " + result);
								if (result == 0) {
									// After success, reads the snapshot back from the file and, if
									// it decodes, puts it on the row whose plain path matches.
									byte[] b = NativeFunction.getSnapImage(mTempEncryptFilePath);
									if (b != null) {
										Bitmap bitmap = bytes2Bimap(b);
										if (bitmap != null) {
											for(int i = 0 ; i < mDataArray.size(); i++){
												String path = mDataArray.get(i).mStringValue_1;
												if(mTempEncryptFilePath.equals(path)){
													mDataArray.get(i).bitmap = bitmap;
													System.out.println("11111111111111111");
												    break;
												}
											}
										}
									}
									
									if(MDataEncryptActivity.this.newed){
										mProgressHandler.sendEmptyMessage(10);
									} else {
										mProgressHandler.sendEmptyMessage(40);
									}
								} else {
									mProgressHandler.sendEmptyMessage(30);
								}
							} catch (Exception e) {
								result = 6;
								mProgressHandler.sendEmptyMessage(30);
							}
						}
					}).start();
				}
			}
		}
	}
	
	/**
	 * Decrypts the tapped row's encrypted path; success posts 20, which restores the plain name
	 * and status.
	 */
	private void dec(){		
		mTempEncryptFilePath = mDataArray.get(mCurrentListItem).mStringValue_2;
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showWarningDialog(getString(R.string.filedownloader_sdcard_error));
		} else {
			if(mTempEncryptFilePath != null){
				if(!"".equals(mTempEncryptFilePath)){
					loading();
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								result = NativeFunction.decryptFile(mTempEncryptFilePath,"123");
								System.out.println("result: " + result);
								if (result == 0) {
									mProgressHandler.sendEmptyMessage(20);
								} else {
									mProgressHandler.sendEmptyMessage(30);
								}
							} catch (Exception e) {
								result = 6;
								e.printStackTrace();
								mProgressHandler.sendEmptyMessage(30);
							}
						}
					}).start();
				}
			}
		}
	}
	
	/**
	 * Each call counts one job, so every job must post exactly one handler message. The spinner
	 * can be cancelled, but the job keeps running.
	 */
	private void loading(){
		mJobs++;
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.progressbar));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}
	
	/**
	 * Scales to exactly 48x48 without keeping the aspect ratio. For example, a 96x48 bitmap gets
	 * scales 0.5 and 1.0.
	 */
	public Bitmap getScaleBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float newWidth = 48;
		float newHeight = 48;
		float scaleWidth = newWidth / width;
		float scaleHight = newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return resizedBitmap;
	}
	
    /**
     * An empty array gives null without decoding; decodeByteArray also returns null for data it
     * cannot decode.
     */
    private Bitmap bytes2Bimap(byte[] b) {
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        else {
            return null;
        }
    }
    
    /**
     * Code 1 maps to error_1 and code 3 to error_3. Codes 2, 4, 5 and 6 share error_2, and any
     * other code gives "".
     */
    private String encError(int result){
    	String error = "";
    	switch(result) {
    		case 1: 
    			error = getString(R.string.data_enc_error_1);
    		    break;
    		case 2: 
    			error = getString(R.string.data_enc_error_2);
    			break;
    		case 3: 
    			error = getString(R.string.data_enc_error_3);
    			break;
    		case 4: 
    			error = getString(R.string.data_enc_error_2);
    			break;
    		case 5: 
    			error = getString(R.string.data_enc_error_2);
    			break;
    		case 6: 
    			error = getString(R.string.data_enc_error_2);
    			break;
    	}
    	
    	return error;
    }
    
    /**
     * Scales the bitmap to 48x48, writes it as JPEG at quality 100 to a temporary file, reads the
     * bytes back and deletes the file. It recycles both the scaled bitmap and the caller's bitmap,
     * so the caller must not use it afterwards.
     */
    byte[] getImageSnap(Bitmap bitmap) throws Exception {
    	
    	String tempPath = "/sdcard/snap.jpg";
    	int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int s = 48;
		
		float scaleWidth = (float) s / w;
		float scaleHight = (float) s / h;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h,
				matrix, true);
		FileOutputStream b = new FileOutputStream(tempPath);
        BufferedOutputStream bos = new BufferedOutputStream(b);
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
    	
		File file = new File(tempPath);
    	FileInputStream fis = new FileInputStream(file);
    	// For a local file, available() gives its remaining length, so the array is sized to the
    	// whole JPEG.
    	byte ret[] = new byte[fis.available()];
    	fis.read(ret);
    	fis.close();
    	file.delete();
    	bitmap.recycle();
    	resizedBitmap.recycle();
		
    	return ret;
    }
    /**
     * Resolves the picked URI through the content resolver. If the row has a DATA column, imgNo
     * and the path come from it; otherwise the URI's encoded path is used as the path and imgNo
     * stays null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      if (resultCode == RESULT_OK) {
    	
    	  String imgpath = null;
    	  imgNo = null;
    	  Uri uri = data.getData();
    	  
			    Log.e("uri",uri.toString());
			    Cursor cursor = getContentResolver().query(uri, null, null, null, null); 
			    if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.MediaColumns.DATA) >= 0) {
			 	imgNo = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)); // 获取媒体ID
			 	Log.v("imgNo", imgNo+"");
			     imgpath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)); // 获取照片路径
			 	Log.v("imagpath", imgpath+"");
			    String imgSize = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)); // 获取照片大小
			 	Log.v("imgSize", imgSize+"");
			 	String imgName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)); // 获取照片名字
			 	Log.v("imgName", imgName+"");
			    }else {
			    	imgpath = uri.getEncodedPath(); // 得到选择图片的路径
			    }
			    if (cursor != null) {
			    	cursor.close();
			    }
				byte [] b = null;
		    
	    
    	 // Images get a thumbnail from the decoded file. Videos get one from MediaStore, only when
    	 // a media id was found. Both are then encrypted as new records.
    	 switch (requestCode) {
         case IMAGES:
           mParentId = 2;
           if(imgpath!=null){
        	   Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
        		if(bitmap != null){
        			try {
						b = getImageSnap(bitmap);
						
					} catch (Exception e1) {
						e1.printStackTrace();
					}
        		}
           }
            enc(imgpath,b,true);
            
           break;
         case VIDEO:
         
    	   mParentId = 3;
    	   if(imgNo != null){
    		   // The _ID string is parsed to a number for the thumbnail lookup.
    		   long _id = Long.valueOf(imgNo);
	           Bitmap bitmap = queryVideoThumbnails(_id);
				if (bitmap != null) {
					try {
						b = getImageSnap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
    	   }
    	   enc(imgpath,b,true);
         
           break;
       }
    	 
      }
      super.onActivityResult(requestCode, resultCode, data);
    }  
    
    /**
     * Returns the MICRO_KIND thumbnail of the video with this media id, or null when MediaStore
     * has none.
     */
    public Bitmap queryVideoThumbnails(long _id) {
    	BitmapFactory.Options options = new BitmapFactory.Options();    
    	options.inDither = false;    
    	options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
    	Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), _id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
        System.out.println("bitmap::>>"+bitmap);
        return bitmap;
    }
    
    /**
     * Finds the video id by exact DATA path and uses the first match; returns null when no row
     * matches. managedQuery leaves the cursor to the activity to manage.
     */
    public Bitmap queryVideoThumbnails(String data) {
    	BitmapFactory.Options options = new BitmapFactory.Options();    
    	options.inDither = false;    
    	options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
    	String selection = MediaStore.Video.Media.DATA+"=?";
		String[] selectionArgs = null;
		selectionArgs = new String[] { data };
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        Bitmap bitmap = null;
        if (cursor.moveToFirst()) {  
            long video_id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
		    bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), video_id, MediaStore.Video.Thumbnails.MICRO_KIND, options);
        } 
        System.out.println("bitmap::>>"+bitmap);
        return bitmap;
    }
    
	/**
	 * MDataEncrypt adpter class.
	 */
	public class MDataEncryptAdpter extends BaseAdapter 
	{
		/**
		 * Shares the activity's record list, so changes made there appear after
		 * notifyDataSetChanged.
		 */
		private Context context = null;
		private LayoutInflater factory = null;
		private ArrayList<TData> dataArray = null;
		private ViewHolder holder = null;
		
		/**
		 * Constructor.
		 * @param context	application context.
		 * @param dataArray	encrypted data list array.
		 */
		public MDataEncryptAdpter(Context context, ArrayList<TData> dataArray) {
			this.context = context;
			this.dataArray = dataArray;
			factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Inflates a fresh row on every call and ignores convertView. The icon starts as the
		 * default, is replaced by the file's snapshot if one decodes, and is finally forced to the
		 * "y" icon for encrypted rows of kind 4.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = factory.inflate(R.layout.data_enc_list_view_layout_item, null);
			holder = new ViewHolder();
			
			String fileName = dataArray.get(position).mStringValue_1;
			// When mIntValue_1 is 1, as set for every record added here, the row shows and reads
			// the encrypted path instead of the plain one.
			if (dataArray.get(position).mIntValue_1 == 1) {
				fileName = dataArray.get(position).mStringValue_2;
			}

			holder.mImageView1 = (ImageView)view.findViewById(R.id.mImageView1);
			holder.mImageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.mImageView1.setImageResource(R.drawable.selector_data_enc_icon_n);
			
			byte[] b = NativeFunction.getSnapImage(fileName);
			if (b != null) {
				Bitmap bitmap = bytes2Bimap(b);
				if (bitmap != null) {
					holder.mImageView1.setImageBitmap(bitmap);
				}
			}
			if ((dataArray.get(position).mIntValue_2 == 4) && (dataArray.get(position).mIntValue_3 == 1)) {
				holder.mImageView1.setImageResource(R.drawable.selector_data_enc_icon_y);
			}
			
			holder.mTextView1 = (TextView)view.findViewById(R.id.mTextView1);
			holder.mTextView1.setText(fileName);
			holder.mTextView2 = (TextView)view.findViewById(R.id.mTextView2);
			// Any status above 0 shows the encrypted label; otherwise the other label is shown.
			holder.mTextView2.setText(dataArray.get(position).mIntValue_3 > 0 ? context.getString(R.string.encrypt_flag) : context.getString(R.string.decrypt_delete));

			view.setTag(holder);
			return view;
		}
		
		@Override
		public final int getCount() {
			return dataArray.size();
		}
		
		@Override
		public final Object getItem(int position) {
			// Returns the position itself, not the record.
			return position;
		}
		
		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		/**
		 * Private inner class for view holder.
		 */
		private class ViewHolder {
			/**
			 * Filled in getView and set as the row's tag; nothing here reads it back.
			 */
			TextView mTextView1;
			TextView mTextView2;
			ImageView mImageView1;
		}
	}
}
