/*
 * Shows the files recorded under one folder entry and lets the user encrypt, decrypt, open or
 * delete them. The folder id and kind come from the launching intent, and the matching rows of
 * DataEncryptTable are loaded into mDataArray, which backs the list adapter. Clicking a row stores
 * its index in mCurrentListItem and opens an action menu. The chosen action sets mPwdQueryFor
 * through showPwdInput and hands a path and password to FileEncrypt. FileEncrypt reports through
 * EncryptEventL, which drives the progress dialog and, on completion, reads mPwdQueryFor and
 * mCurrentListItem to update the database row and the list, while new files arrive from the
 * options menu through FileSelectDialog and fileSelectEventL.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import project.rising.Adapter.DataEncryptAdpter;
import project.rising.Function.Common;
import project.rising.Function.FileEncrypt;
import project.rising.Function.StoreDb;
import project.rising.Interface.EncryptEventListener;
import project.rising.Interface.FileSelectListener;

public class DataEncryptActivity extends BaseActivity implements AdapterView.OnItemClickListener ,FileSelectListener,EncryptEventListener
{
	/**
	 * Runs the encrypt and decrypt jobs; it is built with this activity, which implements
	 * EncryptEventListener and so receives EncryptEventL calls.
	 */
	private FileEncrypt mFileEncrypt;
	private String mTempEncryptFileName;
	/**
	 * Path the current job works on: the picked file for a new encryption, the row's plain path
	 * for re-encryption, or its encrypted path for decryption; startEncrypt and insertDataToDb
	 * read it after it has been set.
	 */
	private String mTempEncryptFilePath;
	/**
	 * Password field of the latest prompt; the job methods read its text and then clear it.
	 */
	private EditText mPwd;
	private TextView nullTextView;
	private StoreDb mDb;
	/**
	 * Rows of this folder, shared with logAdapter, so every add or remove must be followed by
	 * notifyDataSetChanged. In a row, mStringValue_1 holds the plain path, mStringValue_2 the
	 * encrypted path, and mIntValue_3 is 1 while encrypted and 0 once decrypted.
	 */
	private ArrayList<Common.TData> mDataArray;
    private ListView mListView;
	private DataEncryptAdpter logAdapter;

    /**
     * Index of the row whose menu was opened last, -1 until a row is clicked; the password, delete
     * and completion handlers read it later, so it must still name the same row when a job ends.
     */
    private int mCurrentListItem = -1;
    /**
     * Which job the password prompt serves: 0 decrypts the current row, 1 encrypts the current row
     * again, 2 encrypts a newly picked file; EncryptEventL reads it on completion to decide how to
     * record the result.
     */
    private int mPwdQueryFor = -1;
    /**
     * Recreated for each job by showProgressDlg; EncryptEventL advances or dismisses it, so every
     * job must be started through a path that calls showProgressDlg.
     */
    private ProgressDialog mProgressDialog;
    private TextView scan_list_item;
    /**
     * Folder id from the "position" extra, used to load rows and stamped into mIntValue_2 of new
     * rows.
     */
    private int mParentId;
    /**
     * Folder kind from the "type" extra; 0 to 3 choose the header text, and any other value leaves
     * the layout's own text.
     */
    private int mType;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.data_enc_details_list_view_layout);
		
		// getExtras returns null when the intent carries no extras, so the launcher must supply
		// them; getInt gives 0 for a missing key.
		Bundle bunde = getIntent().getExtras(); 
		mParentId = bunde.getInt("position");
		mType = bunde.getInt("type");
		
		mDb = new StoreDb(this);
		mDataArray = new ArrayList<Common.TData>();
		// Fills mDataArray from DataEncryptTable using the Parent column and this folder id,
		// before the adapter is created around the same list.
		mDb.getData("DataEncryptTable", mDataArray, "Parent", mParentId, true);
		
		scan_list_item = (TextView)findViewById(R.id.scan_list_item);
		if (0 ==mType)
        {
			scan_list_item.setText(R.string.data_folder);
        }else if (1 ==mType)
        {
        	scan_list_item.setText(R.string.picture_folder);
        }else if (2 ==mType)
        {
        	scan_list_item.setText(R.string.video_folder);
        }else if (3 ==mType)
        {
        	scan_list_item.setText(R.string.other_foler);
        }
		
		
		nullTextView = (TextView)findViewById(R.id.nullTextView);
        mFileEncrypt = new FileEncrypt(this);
        
        mListView = (ListView)findViewById(R.id.scanViewList);
        logAdapter = new DataEncryptAdpter(this,mDataArray);
        mListView.setAdapter(logAdapter);
        mListView.setOnItemClickListener(this);
        
		// With no rows the empty-state text replaces the list; insertDataToDb and the delete
		// methods switch this back and forth.
		if (mDataArray.size() == 0)
        {
			nullTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
        }
	}
	
        public boolean onCreateOptionsMenu(Menu menu)
        {
                // Item id 0 is the only entry and is the id matched in onOptionsItemSelected.
                menu.add(0, 0, 0, R.string.menu_add).setIcon(R.drawable.menu_add_icon);
	        setMenuBackground();
	        return super.onCreateOptionsMenu(menu);            
        }
	
        public boolean onOptionsItemSelected(MenuItem item)
        {
                super.onOptionsItemSelected(item);
                switch(item.getItemId())
                {
                        case 0:
                        // Files are picked from external storage, so without it only a warning is
                        // shown.
                        if (!Common.externalMemoryAvailable())
                        {
                                showWarningDialog(getString(R.string.no_sdcard_prompt));
                                break;
                        }
                        FileSelectDialog mFileSelectDialog;
                        // This activity is passed as the FileSelectListener, so a pick arrives in
                        // fileSelectEventL.
                        mFileSelectDialog = new FileSelectDialog(DataEncryptActivity.this,this);
                        mFileSelectDialog.setDisplay();
	                break;
                }
                return true;
        }
        
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        // Kept in a field because the dialogs opened from here act on the row after this method
        // returns.
        mCurrentListItem = position;
        createDialog();
    }
    
    protected void createDialog()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_prompt);
        ArrayList<String> list = new ArrayList<String>();
        
        String[] array = getResources().getStringArray(R.array.data_enc_context_array);
        // mIntValue_3 picks the menu: 1 for an encrypted row, 0 for a plain one. Entries come from
        // fixed positions of data_enc_context_array, so whichButton counts positions in the built
        // list, not indices into the array.
        int itemType = mDataArray.get(mCurrentListItem).mIntValue_3;
        if ( 1 == itemType )
        {
        	list.clear();
        	list.add(array[1]);
        	list.add(array[3]);
            list.add(array[4]);
            String[] arrayStr = new String[list.size()];
            for(int i = 0;i < arrayStr.length;i++){
            	arrayStr[i] = list.get(i);  
            }
        	builder.setItems(arrayStr, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// First entry for an encrypted row leads to decryption, but only once the
						// encrypted file in mStringValue_2 is confirmed to exist.
						if(whichButton == 0)
			            {
							String mTempEncryptFilePath = mDataArray.get(mCurrentListItem).mStringValue_2;
                            File file = new File(mTempEncryptFilePath);
                            if( !file.exists() )
                            {
                            	alertDialog(getString(R.string.folder_no_files));
                            }else
                            {
                            	showPwdInput(0);
                            }
			            }else if ( 1 == whichButton)
			            {
			            	// Removal for an encrypted row passes flag 0.
			            	deleteEncrypt();
			            }
					}
			});
        }else if (itemType == 0)
        {
        	list.clear();
        	list.add(array[0]);
        	list.add(array[2]);
        	list.add(array[3]);
            list.add(array[4]);
            
            String[] arrayStr = new String[list.size()];
            for(int i = 0;i < arrayStr.length;i++){
            	arrayStr[i] = list.get(i);  
            }
        	
        	builder.setItems(arrayStr, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Plain row: entry 0 opens the plain file, entry 1 encrypts it again after
						// the existence check, entry 2 offers removal with flag 1.
						if(whichButton == 0)
			            {
							File file = new File(mDataArray.get(mCurrentListItem).mStringValue_1); 
                            openFile(file);
			            }else if ( 1 == whichButton)
			            {
			            	String mTempEncryptFilePath = mDataArray.get(mCurrentListItem).mStringValue_1;
                            File file = new File(mTempEncryptFilePath);
                            if( !file.exists() )
                            {
                            	alertDialog(getString(R.string.folder_no_files));
                            }else
                            {
                            	showPwdInput(1);
                            }
			            }else if ( 2 == whichButton)
			            {
			            	deleteDecrypt();
			            }
					}
			});
        }
        AlertDialog dialog = builder.create();
    	//得到list view   
        dialog.getListView().setSelector(R.drawable.selector_nomi_list);
        dialog.show();
    }
        
	public void fileSelectEventL(String name,String path)
	{
		mTempEncryptFileName = name;
		mTempEncryptFilePath = path;
		// A path already ending in .RAD only gets a warning; any other file moves on to the
		// password prompt as job 2.
		if( mTempEncryptFilePath.endsWith(".RAD") )
		{
			alertDialog(getString(R.string.encrypt_dialog_msg));
		}else
		{
			showPwdInput(2);
		}
	}
	
    /**
     * Required by FileSelectListener; image and video picks are ignored here.
     */
    public void imagesSelectEventL(String name, String path, byte [] data)
    {
    	
    }
    
    public void vedioSelectEventL( String name,String path ,byte[] data)
    {
    	
    }
    
    private void showPwdInput(int flag)
    {
    	// Stored before the dialog opens because the OK handler runs later and reads the field,
    	// not this argument.
    	mPwdQueryFor = flag;
    	View textEntryView = LayoutInflater.from(this).inflate(R.layout.single_password_input, null);
		mPwd = (EditText)textEntryView.findViewById(R.id.e_password);
		// A fresh view is inflated on each call, so mPwd always points at the field of the newest
		// prompt.
		mPwd.setText("");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.input_pwd_prompt);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
					// An empty password shows a warning and starts nothing; otherwise mPwdQueryFor
					// is dispatched, with 0 and any unmatched value both going to decryption.
					if("".equals(mPwd.getText().toString())) {
						showWarningDialog(getString(R.string.password_empty_prompt));
					}
					else
					{
                        if ( mPwdQueryFor == 2)
                        {
                            startEncrypt();
                        }
                        else if ( mPwdQueryFor == 1)
                        {
                            encryptFile();
                        }
                        else
                        {
                            startDecrypt();
                        }
					}
				}
		});
		builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){}
			});
		builder.create();
		builder.show();
	}
    
    private void alertDialog(String msg)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.warning_title);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
            });
		builder.create();
		builder.show();
    }
    
    private void startEncrypt()
    {
    	// The password is read before the field is cleared; the progress bar then takes the source
    	// file's length in bytes as its maximum.
    	mFileEncrypt.EncryptFile(mTempEncryptFilePath, mPwd.getText().toString());
    	mPwd.setText("");
    	File file = new File(mTempEncryptFilePath);
        showProgressDlg( (int) file.length() );
    }
    
    private void startDecrypt()
    {
    	// Decryption always reads the current row's encrypted path, replacing whatever an earlier
    	// job left in the field.
    	mTempEncryptFilePath = mDataArray.get(mCurrentListItem).mStringValue_2;
    	mFileEncrypt.DecryptFile( mTempEncryptFilePath,mPwd.getText().toString());
    	mPwd.setText("");
    	File file = new File( mTempEncryptFilePath );
    	showProgressDlg( (int) file.length() );
    }
    
	/**
	 * -1 and -2 end the job with an invalid-file or wrong-password warning, a positive len
	 * advances the bar by that amount, and 0 or any other negative value counts as success. For
	 * example, a 3000-byte file reported as 1000, 1000, 1000 and then 0 fills the bar and then
	 * records the result.
	 */
	public void EncryptEventL(int len)
	{
		if( len== -1 )
		{
			mProgressDialog.dismiss();
			showWarningDialog(getString(R.string.decrypt_file_invalid));
		}else if ( len == -2 )
		{
			mProgressDialog.dismiss();
			showWarningDialog(getString(R.string.decrypt_file_wrongpwd));
		}else if ( len > 0 )
		{
		    mProgressDialog.incrementProgressBy(len);
		}else
		{
		    mProgressDialog.dismiss();
		    // Job 2 adds a new row, job 1 marks the current row encrypted and job 0 marks it
		    // plain; the row is written to the database before the adapter refreshes.
		    if ( 2 == mPwdQueryFor )
		    {
		        insertDataToDb();
		    }else if ( 1 == mPwdQueryFor )
		    {
		    	mDataArray.get(mCurrentListItem).mIntValue_3 = 1;
		    	mDb.updateData("DataEncryptTable", mDataArray.get(mCurrentListItem) );
		    	logAdapter.notifyDataSetChanged();
		    }
		    else
		    {
		    	mDataArray.get(mCurrentListItem).mIntValue_3 = 0;
		    	mDb.updateData("DataEncryptTable", mDataArray.get(mCurrentListItem) );
		    	logAdapter.notifyDataSetChanged();
		    }
		}
	}
	
    private void showProgressDlg(int max)
    {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getString(R.string.wait_progress_title));
        mProgressDialog.setMessage("");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(max);
        // Not cancelable, so the dialog stays until EncryptEventL dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
    
    private void insertDataToDb()
    {
        Common.TData tempData = new Common.TData();
        // The new row keeps the source path and the name FileEncrypt derives for its encrypted
        // copy, and it starts as encrypted (mIntValue_3 = 1) under this folder.
        tempData.mStringValue_1 = mTempEncryptFilePath;
        tempData.mStringValue_2 = FileEncrypt.getEncryptPathName( mTempEncryptFilePath );
        tempData.mIntValue_1 = 1;
        tempData.mIntValue_2 = mParentId;
        tempData.mIntValue_3 = 1;
        mDb.insertData("DataEncryptTable", tempData);
        
        mDataArray.add(tempData);
        // Always true after the add; it undoes any empty state left by onCreate or a delete.
        if (mDataArray.size() > 0)
        {
        	nullTextView.setVisibility(View.GONE);
        	mListView.setVisibility(View.VISIBLE);
        }
		logAdapter.notifyDataSetChanged();
    }
        
    private void encryptFile()
    {
    	// Re-encryption starts from the row's plain path and then follows the same steps as a new
    	// file.
    	mTempEncryptFilePath = mDataArray.get(mCurrentListItem).mStringValue_1;
    	startEncrypt();
    }
    
    
    private void showWarningDialog(String prompt)
	{
		new AlertDialog.Builder(this)
			.setTitle(R.string.warning_title)
			.setMessage(prompt)
			.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
	}

    /**
     * flage 0 comes from an encrypted row and 1 from a plain row; choice 0 removes only the
     * record, choice 1 also deletes the file on disk.
     */
    private void showDeleteSelectDialog(final int flage)
    {
        final String[] items = new String[]
        {
        	getString(R.string.encrypt_delete_log),
        	getString(R.string.encrypt_delete_file)
        };
        
        new AlertDialog.Builder(this)
        .setTitle(R.string.vip_message_delete_title)
        .setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,  final int item)
            {
                switch(item)
                {
                case 0:
                    {
                        if ( flage == 0 )
                        {
                            deleteEncryptInfo(0);
                        }else
                        {
                            deleteDecryptInfo(0);
                        }
                        break;
                    }
                case 1:
                    {
                        if ( flage == 0 )
                        {
                            deleteEncryptInfo(1);
                        }else
                        {
                            deleteDecryptInfo(1);
                        }
                        break;
                    }
                }
            }
        }).show();
    }
    
    private void deleteEncryptInfo(int flage)
    {
    	switch( flage )
    	{
    	case 1:
    		// For an encrypted row the encrypted copy in mStringValue_2 is deleted; a null or
    		// missing path skips the file and only the record goes.
    		String fileName = mDataArray.get(mCurrentListItem).mStringValue_2;
    		if( fileName != null )
    		{
    			File file = new File(fileName);
    			if ( file.exists() )
    			{
    				file.delete();
    			}
    		}
    		break;
    	}
        // The record is deleted before the list entry is removed because both look the row up by
        // mCurrentListItem.
        mDb.deleteData("DataEncryptTable", mDataArray.get(mCurrentListItem));
        mDataArray.remove(mCurrentListItem);
        logAdapter.notifyDataSetChanged();
    	if (mDataArray.size() == 0)
        {
			nullTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
        }
    }
    
    private void deleteDecryptInfo(int flage)
    {
        switch( flage )
        {
        case 1:
            // For a plain row the plain file in mStringValue_1 is the one deleted.
            String fileName = mDataArray.get(mCurrentListItem).mStringValue_1;
            if( fileName != null )
            {
                File file = new File(fileName);
                if ( file.exists() )
                {
                    file.delete();
                }
            }
            break;
        }
        mDb.deleteData("DataEncryptTable", mDataArray.get(mCurrentListItem));
        mDataArray.remove(mCurrentListItem);
        logAdapter.notifyDataSetChanged();
        // Removing the last row brings the empty-state text back.
        if (mDataArray.size() == 0)
        {
            nullTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }
    
    private void deleteEncrypt( )
    {
    	showDeleteSelectDialog(0);
    }
    
    private void deleteDecrypt( )
    {
    	showDeleteSelectDialog(1);
    }
    
    
    private void  openFile(File f){
        Intent intent = new Intent();
        // NEW_TASK starts the viewer in a new task; the intent pairs the file URI with a wildcard
        // MIME type from getMIMEType.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        String type = getMIMEType(f);
        intent.setDataAndType(Uri.fromFile(f), type);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /* 判断文件MimeType的方法 */
    private String  getMIMEType(File f){
        String type="";
        String fName = f.getName();
        /* 取得扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") +1,fName.length()).toLowerCase();

        /* 依扩展名的类型决定MimeType */
        if(end.equals("m4a") ||end.equals("mp3") ||end.equals("mid") ||end.equals("xmf") ||end.equals("ogg") ||end.equals("wav")){
            type = "audio";
        }
        else if(end.equals("3gp") ||end.equals("mp4")){
            type = "video";
        }
        else if(end.equals("jpg") ||end.equals("gif") ||end.equals("png") ||end.equals("jpeg") ||end.equals("bmp")){
            type = "image";
        }
        else{
            type = "*";
        }
        // With no dot, lastIndexOf gives -1 and the substring starts at 0, so a bare name such as
        // "mp3" is matched as if it were the extension.
        type +="/*";
        return type;
    }
    
    @Override
    protected void onDestroy()
    {
    	// Closes the database helper opened in onCreate, guarded in case onCreate never got that
    	// far.
    	if( mDb != null )   	
    	{
    		mDb.close();
    	}
    	super.onDestroy();
    }


}
