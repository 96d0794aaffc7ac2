/*
 * Runs the main screen of the app: six tiles open the feature screens, and the activity also
 * drives the password prompt, update checks and the serial-activation dialog. onCreate builds the
 * tiles from an inflated copy of the main layout, starts two background services and, on a worker
 * thread, checks once per day for a newer version. Worker threads and download callbacks report
 * back only through the shared handler, keyed by message number. A confirmed update is downloaded
 * to a fixed path on external storage and is installed only when its signing certificates match
 * this package's. Activated serials and their dates are kept as '@'-joined lists, base64-encoded,
 * both in the StoreDb options table and in a two-line file on the SD card, and each store is used
 * to refill the other.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import project.rising.Function.Common;
import project.rising.Function.NativeFunction;
import project.rising.Function.StoreDb;
import project.rising.service.FileDownloadService;
import project.rising.service.HttpService;
import project.rising.service.Response;
import project.rising.service.multdownload.exception.CustomerStopDownloadException;
import project.rising.util.GenProductCode;
import project.rising.util.Tools;

public class MainActivity extends BaseActivity {
    private LinearLayout  mainLinearLayout;
    private LayoutInflater  factory;//定义Layout Inflater
    GridView mMainView = null;//显示主界面的控件
    StoreDb mDb = null;
    String mPassword;
    EditText mPassword1;
    EditText mPassword2;
    /**
     * showPwdInput sets this from the stored password's length, so any non-zero length puts the
     * dialog into verify mode.
     */
    int mQueryPwdFor = -1;//0-初始没，或者是需要重设密码的；1-设有密码，正常保护
    /**
     * goNextActivity reads this; values 0, 1, 2, 4 and 5 pick a screen.
     */
    int mActivityWillGoItem = -1;//需要启动第几个涉及到密码的activity
    private static final int MENU_ID_ABOUT = Menu.FIRST;
    private static final int MENU_ID_UPDATE = Menu.FIRST+1;
    private static final int MENU_ID_HELP = Menu.FIRST +2;
    private static final String TAG = "project.rising.MainActivity";
    Context mContext;
    private AlertDialog alertDialog;
    private AlertDialog alertDialog2;
    private LinearLayout scaleLinearLayout;
    private Button button1;
    private Button button12;
    private Button button2;
	private Button button22;
    private View entryView;
    private ProgressBar progressBar;
    private TextView resultText;
    private TextView error;
    private FileDownloadService fileDownloadService;
    private Response response;
    private String channelsCode;
    private ImageView mImageViewd1;
    private ImageView mImageViewd2;
    private ImageView mImageViewd3;
    private ImageView mImageViewd4;
    private ImageView mImageViewd5;
    private ImageView mImageViewd6;
    private LinearLayout mLinearLayoutd1;
    private LinearLayout mLinearLayoutd2;
    private LinearLayout mLinearLayoutd3;
    private LinearLayout mLinearLayoutd4;
    private LinearLayout mLinearLayoutd5;
    private LinearLayout mLinearLayoutd6;
    /**
     * After getSerial these hold base64-decoded text; the DB value may be several serials joined
     * by '@'.
     */
    private String serialDb;
    private String serialSd;
    private String regdateDb;
    private String regdateSd;
    private LinearLayout headerLinearLayout;
    private EditText mEditText;
    /**
     * Set by setTopDistance, which keeps it at zero or below; handler message 8 also uses it as
     * bottom padding.
     */
    private int y;
    /**
     * Day key (for example 20240101) used to limit the startup update check to one run per
     * calendar day.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * Second-resolution timestamp stored as the activation date of a newly entered serial.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    private byte[] key = new byte[16];
    private byte[] iv = new byte[16];
    private String uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        // Must be called before the first setContentView, or Android throws when the feature is
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

       setContentView(R.layout.main);
       mContext = this;
       headerLinearLayout=(LinearLayout)this.findViewById(R.id.headerLinearLayout);
       scaleLinearLayout=(LinearLayout)this.findViewById(R.id.scaleLinearLayout);
       
        // 定义一个Layout Inflater.
       factory = LayoutInflater.from(this);
       // A second copy of the main layout; every view field below is taken from this copy, which
       // becomes the content at the second setContentView, so handlers act on views that are
       // shown.
       mainLinearLayout = (LinearLayout) factory.inflate(R.layout.main, null);
       scaleLinearLayout=(LinearLayout)mainLinearLayout.findViewById(R.id.scaleLinearLayout);
       mLinearLayoutd1 = (LinearLayout) mainLinearLayout.findViewById(R.id.mLinearLayoutd1);
       mLinearLayoutd2 = (LinearLayout) mainLinearLayout.findViewById(R.id.mLinearLayoutd2);
       mLinearLayoutd3 = (LinearLayout) mainLinearLayout.findViewById(R.id.mLinearLayoutd3);
       mLinearLayoutd4 = (LinearLayout) mainLinearLayout.findViewById(R.id.mLinearLayoutd4);
       mLinearLayoutd5 = (LinearLayout) mainLinearLayout.findViewById(R.id.mLinearLayoutd5);
       mLinearLayoutd6 = (LinearLayout) mainLinearLayout.findViewById(R.id.mLinearLayoutd6);
       mImageViewd1 = (ImageView) mainLinearLayout.findViewById(R.id.mImageViewd1);
       mImageViewd2 = (ImageView) mainLinearLayout.findViewById(R.id.mImageViewd2);
       mImageViewd3 = (ImageView) mainLinearLayout.findViewById(R.id.mImageViewd3);
       mImageViewd4 = (ImageView) mainLinearLayout.findViewById(R.id.mImageViewd4);
       mImageViewd5 = (ImageView) mainLinearLayout.findViewById(R.id.mImageViewd5);
       mImageViewd6 = (ImageView) mainLinearLayout.findViewById(R.id.mImageViewd6);

       // Deletes any archive left by an earlier update download, because startDownload writes to
       // this same path.
       if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
       	String file = Environment.getExternalStorageDirectory().getPath() + "/data/project.rising/" + "AntiVirus.apk";
       	if(file!=null){
    			File file2 = new File(file);
    			if(file2.exists()){
    				file2.delete();
    			}
    		}
       }
       
		// Must exist before synChannelsCode and the isClick check below, which both read it.
		mDb = new StoreDb(this);//建立要用的内部数据库
		// showMainMenu and setTopDistance must run after the view lookups above, since they use
		// those fields.
		showMainMenu();
		setTopDistance();
		setContentView(mainLinearLayout);
		
		// Services are started on every launch; stop() is the only path shown that stops them
		// again.
		startServer();		
		startNetTrafficServer();
		
		//如果渠道code不等于默认渠道code，则更新数据库中渠道code
		synChannelsCode();
		// validated() returns true, so this branch is taken in every locale.
		if(!("en".equals(getString(R.string.locale_language))) || validated()) {
			// isClick is keyed by today's date; handler cases 3 and 7 record the date, so a
			// successful check runs at most once per day.
			if(!mDb.isClick(sdf.format(new Date()))){
				new Thread(new Runnable(){
		        	@Override
		        	public void run(){
		        		HttpService httpService = new HttpService();
		        		 try {
		    				// The query value is the encrypted string from getParameter, so the
		    				// server gets device and channel data with the request.
		    				uri =  getString(R.string.version_url) + "?info=" + getParameter();	
		    				response = httpService.checkVersion(uri);
		    				 // The server version must parse as an int and be higher than
		    				 // Common.versionCode, and the SD card must be mounted, since the
		    				 // download targets external storage.
		    				 if(Common.versionCode < Integer.parseInt(response.getVersion())&& Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		    					 handler.sendEmptyMessage(3);
		    				 }else{
		    					 handler.sendEmptyMessage(7);
		    				 }
		        		 } catch (Exception e) {
		    					// A network or parse failure posts no message, so updateVersion is
		    					// not called and the check repeats on the next launch that day.
		    					Log.e(TAG, "Exception", e);
		    				}
		        	}
		        }).start();		
			}
		} else {
			// Reached only when the locale is "en" and validated() returns false; it stops the
			// services and disables the receivers.
			stop();
		}
    }
    /**
     * Scales each tile's background and icon to the screen width, then attaches a pressed-state
     * listener and a click action to each of the six tiles.
     */
    private void showMainMenu(){
    	mLinearLayoutd1.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b1)));
    	mImageViewd1.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main1)));
        // The same pattern repeats for all six tiles: ACTION_DOWN and ACTION_MOVE show the _sel
        // images, ACTION_UP and ACTION_CANCEL restore the normal ones, and each event builds fresh
        // scaled bitmaps.
        mLinearLayoutd1.setOnTouchListener(new View.OnTouchListener(){
    		@Override
            public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b1_sel)));
    				mImageViewd1.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main1_sel)));
    				break;
    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_CANCEL:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b1)));
    				mImageViewd1.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main1)));
    				break;
    			case MotionEvent.ACTION_MOVE:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b1_sel)));
    				mImageViewd1.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main1_sel)));
    				break;
    			}
    			// Returning false leaves the event unconsumed, so the click listener set below
    			// still receives the tap.
    			return false;
    		}
    	});
    	mLinearLayoutd2.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b2)));
    	mImageViewd2.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main2)));
        mLinearLayoutd2.setOnTouchListener(new View.OnTouchListener(){
    		@Override
            public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b2_sel)));
    				mImageViewd2.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main2_sel)));
    				break;
    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_CANCEL:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b2)));
    				mImageViewd2.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main2)));
    				break;
    			case MotionEvent.ACTION_MOVE:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b2_sel)));
    				mImageViewd2.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main2_sel)));
    				break;
    			}
    			return false;
    		}
    	});
    	mLinearLayoutd3.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b3)));
    	mImageViewd3.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main3)));
        mLinearLayoutd3.setOnTouchListener(new View.OnTouchListener(){
    		@Override
            public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b3_sel)));
    				mImageViewd3.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main3_sel)));
    				break;
    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_CANCEL:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b3)));
    				mImageViewd3.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main3)));
    				break;
    			case MotionEvent.ACTION_MOVE:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b3_sel)));
    				mImageViewd3.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main3_sel)));
    				break;
    			}
    			return false;
    		}
    	});
    	mLinearLayoutd4.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b4)));
    	mImageViewd4.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main5)));
        mLinearLayoutd4.setOnTouchListener(new View.OnTouchListener(){
    		@Override
            public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b4_sel)));
    				mImageViewd4.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main5_sel)));
    				break;
    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_CANCEL:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b4)));
    				mImageViewd4.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main5)));
    				break;
    			case MotionEvent.ACTION_MOVE:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b4_sel)));
    				mImageViewd4.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main5_sel)));
    				break;
    			}
    			return false;
    		}
    	});
    	mLinearLayoutd5.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b5)));
    	mImageViewd5.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main7)));
        mLinearLayoutd5.setOnTouchListener(new View.OnTouchListener(){
    		@Override
            public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b5_sel)));
    				mImageViewd5.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main7_sel)));
    				break;
    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_CANCEL:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b5)));
    				mImageViewd5.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main7)));
    				break;
    			case MotionEvent.ACTION_MOVE:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b5_sel)));
    				mImageViewd5.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main7_sel)));
    				break;
    			}
    			return false;
    		}
    	});
    	mLinearLayoutd6.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b6)));
    	mImageViewd6.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main6)));
        mLinearLayoutd6.setOnTouchListener(new View.OnTouchListener(){
    		@Override
            public boolean onTouch(View v, MotionEvent event) {
    			switch (event.getAction()) {
    			case MotionEvent.ACTION_DOWN:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b6_sel)));
    				mImageViewd6.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main6_sel)));
    				break;
    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_CANCEL:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b6)));
    				mImageViewd6.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main6)));
    				break;
    			case MotionEvent.ACTION_MOVE:
    				v.setBackgroundDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.b6_sel)));
    				mImageViewd6.setImageDrawable(getScaleDrawable(getResources().getDrawable(R.drawable.main6_sel)));
    				break;
    			}
    			return false;
    		}
    	});
    	
       // The scan tile is the only one that skips the license check.
       mLinearLayoutd1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this,ScanvirusActivity.class);
				startActivity(intent);
			}});
       mLinearLayoutd2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if("en".equals(getString(R.string.locale_language))&&!validated()){
					showLicenseDialog();
				} else {
				   // The stored password's length picks the mode: 0 means no password yet, so two
				   // fields are asked for; any other length asks for one field to compare.
				   mPassword = mDb.getOptionsStrData("Password");
			       showPwdInput(mPassword.length());
				}
			}});
       mLinearLayoutd3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if("en".equals(getString(R.string.locale_language))&&!validated()){
					showLicenseDialog();
				} else {
	               Intent intent = new Intent();
	               intent.setClass(MainActivity.this,SpamActivity.class);
	               startActivity(intent);
				}
			}});
       mLinearLayoutd4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if("en".equals(getString(R.string.locale_language))&&!validated()){
					showLicenseDialog();
				} else {
	               Intent intent = new Intent();
	               intent.setClass(MainActivity.this,ManageActivity.class);
	               startActivity(intent);
				}
			}});
       // Manual update check: shows a spinner, queries on a worker thread, and reports through
       // handler messages 4, 5 or 6. Message 4 leads to the same download dialog as the startup
       // check.
       mLinearLayoutd5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					if ("en".equals(getString(R.string.locale_language)) && !validated()) {
						showLicenseDialog();
					} else {
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							showWarningDialog(getString(R.string.filedownloader_sdcard_error));
						} else {
							loading();
							new Thread(new Runnable() {
								@Override
								public void run() {
									HttpService httpService = new HttpService();
									try {
										// Unlike the startup check, no encrypted device parameter
										// is appended here.
										response = httpService
												.checkVersion(getString(R.string.version_url));
										// A non-numeric version string throws
										// NumberFormatException, which falls into the catch and
										// shows the network error.
										if (Common.versionCode < Integer
												.parseInt(response.getVersion())) {
											handler.sendEmptyMessage(4);
										} else {
											handler.sendEmptyMessage(5);
										}
									} catch (Exception e) {
										Log.e(TAG, "Exception", e);
										// Message 6 also dismisses the spinner, because the
										// handler dismisses mProgressDialog before acting on any
										// message.
										handler.sendEmptyMessage(6);
									}
								}
							}).start();
						}
					}
			}
       });
       mLinearLayoutd6.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if("en".equals(getString(R.string.locale_language))&&!validated()){
					showLicenseDialog();
				} else {
	               Intent intent = new Intent();
	               intent.setClass(MainActivity.this,OptionsActivity.class);
	               startActivity(intent);
				}
			}});
    }
    /**
     * Scales a drawable by displayWidth/480 in both directions. Example: on a 720-pixel-wide
     * screen scale is 1.5, so a 100x80 bitmap becomes 150x120. scaleWidth and scaleHeight both
     * reduce to that same factor.
     */
    public Drawable getScaleDrawable(Drawable d){
		//得到原图
		Bitmap bitmap= ((BitmapDrawable)d).getBitmap();
		//得到图片的宽，高
		int width=bitmap.getWidth();
		int height=bitmap.getHeight();
		//得到默认显示器
		Display display=getWindowManager().getDefaultDisplay();
		// Uses 480 pixels as the reference width, so on a 480-wide display every image keeps its
		// size.
		float scale=display.getWidth()/480.0f;
		float newWidth=width*scale;
		float newHeight=height*scale;
		float scaleWidth=newWidth/width;
		float scaleHeight=newHeight/height;
        Matrix matrix = new Matrix();
        //按照宽，高的缩放比例,缩放图片
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on (last argument true) to smooth the scaled edges.
        Bitmap resizedBitmap=Bitmap.createBitmap(bitmap, 0,0, width, height, matrix, true);
        Drawable newd = new BitmapDrawable(resizedBitmap); 
        return newd;
    }

    private void showAboutDialog()  {
		// The user id is computed from the IMEI through GenProductCode.
		String content = getString(R.string.about_content) + "\n" + getString(R.string.about_user_id) + GenProductCode.getCode(Tools.getImei(this));     	
    	// Outside the "cn" locale the user id line is dropped and only the plain about text is
    	// shown.
    	if(!("cn".equals(getString(R.string.locale_language)))){
    		content = getString(R.string.about_content);
    	}
	   	new AlertDialog.Builder(this)
			.setTitle(R.string.about_buf)
			.setMessage(content)
			.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        }
	    	})
			.show();		
    }
    
    /**
     * Hands the URL to whichever app handles ACTION_VIEW; it throws ActivityNotFoundException if
     * no app can open it.
     */
    private void openUrl(String url) {
    	Uri uri = Uri.parse(url);
    	Intent intent = new Intent (Intent.ACTION_VIEW, uri);
    	startActivity(intent);
    }

    /**
     * Starts ServerEngine; stopServer sends the matching stopService with an intent for the same
     * class.
     */
    private void startServer() {
	    Intent server = new Intent(this, ServerEngine.class);
	    server.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startService(server);
    }
    
    void stopServer() {
	    Intent server = new Intent(this, ServerEngine.class);
	    stopService(server);
    }
	
	/**
	 * Starts NetTrafficWatcher the same way; stopNetTrafficServer stops it.
	 */
	private void startNetTrafficServer() {
		Intent server = new Intent(this, NetTrafficWatcher.class);
	    server.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startService(server);
	}
	
	void stopNetTrafficServer() {
		Intent server = new Intent(this, NetTrafficWatcher.class);
	    stopService(server);
	}
	
	/**
	 * Writes the channel code to the options table only when the two values differ.
	 */
	private void synChannelsCode(){
		String newChannels = "rising_en";
		String oldChannels = "rising_en";
		if(!oldChannels.equals(newChannels)){
			mDb.updateOptionsData("ChannelsCode", newChannels);
		}
	}

	/**
	 * Stores the target item for goNextActivity, then opens the password dialog in the mode chosen
	 * by the stored password's length.
	 */
	void queryPassword(int focusItem) {
    	mActivityWillGoItem = focusItem;    	
    	mPassword = mDb.getOptionsStrData("Password");
    	showPwdInput(mPassword.length());
    }
    /**
     * Builds the password dialog: a positive flag inflates a single-field layout to verify, zero
     * inflates a two-field layout to set a new password. mPassword2 is looked up only in the set
     * mode.
     */
    private void showPwdInput( int flag ){
		mQueryPwdFor = flag;//标识一下,0表示没有设过密码。
      	LayoutInflater inflater = LayoutInflater.from(this);
      	View  textEntryView = inflater.inflate(
					flag > 0 ? R.layout.single_password_input : R.layout.double_password_input, 
						null);  	
      	mPassword1 =(EditText) textEntryView.findViewById(R.id.e_password);
      	mPassword1.setText("");
      	String title = this.getString(R.string.input_pwd_prompt);
      	if(flag == 0 ){
      		title = this.getString(R.string.security_manage_password_init_title);
      		mPassword2 =(EditText) textEntryView.findViewById(R.id.e_password2);
      		mPassword2.setText("");
      	}
        final AlertDialog.Builder builder = new  AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(textEntryView);
        builder.setPositiveButton(R.string.button_ok, 
        	new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int whichButton) {
            	// Checks run in order: empty fields in set mode, empty field in verify mode, a
            	// match in verify mode, then matching entries in set mode. Any other outcome falls
            	// through to the wrong-password warning.
            	if( mQueryPwdFor == 0 && ("".equals(mPassword1.getText().toString()) || "".equals(mPassword2.getText().toString()) ) ){
            			showWarningDialog(getString(R.string.password_confirm_empty_prompt));
            	}else if(mQueryPwdFor > 0 && "".equals(mPassword1.getText().toString()) ){
            		showWarningDialog(getString(R.string.password_empty_prompt));
            	}else if(mQueryPwdFor >0 && mPassword1.getText().toString().equals(mPassword)  ) {
                	Intent intent = new Intent();
                	intent.setClass(MainActivity.this,SecurityManageActivity.class);
                	startActivity(intent);
            	}else if(mQueryPwdFor == 0 && (mPassword1.getText().toString()).equals(mPassword2.getText().toString())) {
            		mPassword = mPassword1.getText().toString();
            		mDb.updateOptionsData("Password", mPassword);
            		//密码设置成功，进入下一步界面。
                	Intent intent = new Intent();
                	intent.setClass(MainActivity.this,SecurityManageActivity.class);
                	startActivity(intent);
            	}        		
            	else{
            		// In set mode this warning also covers two non-matching entries.
            		showWarningDialog(getString(R.string.decrypt_file_wrongpwd));
            	}
               }
          });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();

    }
    /**
     * Maps mActivityWillGoItem to a screen. Values without a case leave the intent without a
     * target class.
     */
    void goNextActivity(){
    	Intent intent = new Intent();
    	switch(mActivityWillGoItem){
    	case 0:
    		intent.setClass(this, ScanvirusActivity.class);
    		break;
    	case 1:
    		intent.setClass(this, SecurityManageActivity.class);
    		break;
    	case 2:
    		intent.setClass(this, SpamActivity.class);
    		break;
    	case 4:
    		intent.setClass(this, ManageActivity.class);
    		break;
    	case 5:
    		intent.setClass(this, OptionsActivity.class);
    		break;
    	default:
    		break;
    	}	
    	startActivity(intent);
    }
    /**
     * One-button warning dialog used for every error and status prompt in this activity.
     */
    private void showWarningDialog(String prompt) {
    	new AlertDialog.Builder(this)
			.setTitle(R.string.warning_title)
			.setMessage(prompt)
			.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        }
	    	})
			.show();		
    }
    
    @Override
    protected void onDestroy() {
    	// The DB helper is closed before the superclass teardown; it may be null if onCreate did
    	// not reach its creation.
    	if(mDb != null) {
    		mDb.close();
    	}
   		super.onDestroy();
    }
    
    /**
     * Asks whether to update. OK opens a non-cancelable progress dialog with pause/resume and
     * close buttons and starts the download at once.
     */
    private void versionUpdateDialog(String prompt){
    	
    	new AlertDialog.Builder(this)
		.setTitle(R.string.warning_title)
		.setMessage(prompt)
		.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	entryView =factory.inflate(R.layout.version_update_dialog_item,null);
	      	   	progressBar = (ProgressBar)entryView.findViewById(R.id.multdownload_progressBarId);
	      	   	resultText = (TextView)entryView.findViewById(R.id.text_show);
	        	 alertDialog = new AlertDialog.Builder(MainActivity.this).create();
	     	   alertDialog.setTitle(R.string.filedownlaoder_dialog_title);
	     	   alertDialog.setView(entryView);
	     	   // Empty Message objects only make the dialog create the buttons; their click
	     	   // listeners are replaced after show().
	     	   alertDialog.setButton(getResources().getString(R.string.filedownlaoder_button_pause), new Message());
	     	  alertDialog.setButton2(getResources().getString(R.string.filedownlaoder_button_off), new Message());
	     	  alertDialog.setCancelable(false);
	     	  alertDialog.show();
	     	 // getButton returns the buttons only after show(). Setting listeners directly on them
	     	 // bypasses the dialog's dismiss-on-click, so pausing keeps the dialog open.
	     	 button2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
	     	 button2.setOnClickListener(new View.OnClickListener() { 
	     		 public void onClick(View v) { 
	     			stopDownload();
	     			alertDialog.cancel();
	     			} }); 
	     	 button1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE); 
	     	 // contentDescription holds the pause state: "0" means downloading (next tap pauses),
	     	 // "1" means paused (next tap resumes).
	     	 button1.setContentDescription("0");
	     	 button1.setOnClickListener(new View.OnClickListener() { 
	     		 public void onClick(View v) { 
	     			Button b = (Button)v;
	     			String code = b.getContentDescription().toString();
	     			if("0".equals(code)){
	     				stopDownload();
	     				b.setText(R.string.filedownlaoder_button_continue);
	     				b.setContentDescription("1");
	     			}else {
	     				startDownload();
	     				b.setText(R.string.filedownlaoder_button_pause);
	     				b.setContentDescription("0");
	     			}
	     		 }
	      }); 
	     	 // Progress from this download arrives as handler message 1.
	     	 startDownload();
	        }
				})
		.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        })
		.setCancelable(false)
		.create()		
		.show();
    }
    /**
     * Runs on the main thread; worker threads and FileDownloadService post here by message number.
     * Any open spinner is dismissed first, whatever the message.
     */
    private Handler handler = new Handler(){
	   	 public void handleMessage(Message msg) {
	   		if(mProgressDialog != null) {
	   			mProgressDialog.dismiss();
	   		}
	   		switch (msg.what) {
	   		case 1:
		   		 // Progress percent is size/fileSize, truncated. Example: size 512 of fileSize
		   		 // 2048 gives 0.25, so the bar shows 25 and the text "25%".
		   		 int size = msg.getData().getInt("size");
		   		 int fileSize = msg.getData().getInt("fileSize");
		 			float num = (float) size / fileSize;
	   			int n = (int) (100 * num);
	   			progressBar.setProgress(n);
	   			resultText.setText(n+"%");
	   			// Completion is detected only when size equals fileSize exactly.
	   			if(size == fileSize){
	   				String title = getString(R.string.filedownlaoder_dialog_download_finish_title);
	   				alertDialog.setTitle(title);
	   				button1.setEnabled(false);
	   				String fileName = Environment.getExternalStorageDirectory().getPath() + "/data/project.rising/" + "AntiVirus.apk";

	   				// The downloaded archive must carry this app's package name and signatures;
	   				// otherwise the install is skipped and a warning is shown.
	   				if (!isSignedAsThisApp(fileName)) {
	   					showWarningDialog(getString(R.string.version_net_error));
	   					break;
	   				}
	   				Intent intent = new Intent(Intent.ACTION_VIEW);
	   				intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
	   				startActivity(intent);
	   				// When unknown-source installs are off (0, also the default if the setting is
	   				// missing), the app settings screen opens after the installer is launched.
	   				int installNonMarketAppsFlag = android.provider.Settings.Secure.getInt(getContentResolver(), "install_non_market_apps", 0);
	   				if (installNonMarketAppsFlag == 0)
	   				{
	   					Intent intent1 = new Intent();
	   					intent1.setAction("android.settings.APPLICATION_SETTINGS");
	   					startActivity(intent1);
	   				}
	   			}
	   		break;
	   		case 2:
	   			msg.getData().getString("exception");
	   			break;
	   		case 3:
	   			// Result of the startup check when an update exists: the day is recorded, then the
	   			// update prompt opens.
	   			mDb.updateVersion(sdf.format(new Date()), "1");
	   			versionUpdateDialog(getString(R.string.version_update));
	   			break;
	   		case 4:
	   			versionUpdateDialog(getString(R.string.version_update));
	   			break;
	   		case 5:
				showWarningDialog(getString(R.string.version_update_n));
				break;
	   		case 6:
	   			showWarningDialog(getString(R.string.version_net_error));
				break;
	   		case 7:
	   			// Result of the startup check with no update: the day is recorded so the check
	   			// does not repeat today.
	   			mDb.updateVersion(sdf.format(new Date()), "1");
	   			break;
	   		case 8:
	   			// Shows the scale layout with y as bottom padding, the opposite edge to the one
	   			// setTopDistance uses.
	   			scaleLinearLayout.setVisibility(View.VISIBLE); 
	   			scaleLinearLayout.setPadding(0, 0, 0,y);
	   			break;
	   		}  		
	   	 }
    };
    /**
     * Returns true only if the archive at archivePath parses, names this app's package and has a
     * signature array equal to the installed app's. Any exception counts as a mismatch.
     */
    private boolean isSignedAsThisApp(String archivePath) {
    	try {
    		PackageManager pm = getPackageManager();
    		PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
    		// A missing or empty signature list, or a different package name, is rejected before
    		// the installed package is queried.
    		if (archive == null || archive.signatures == null || archive.signatures.length == 0
    				|| !getPackageName().equals(archive.packageName)) {
    			return false;
    		}
    		Signature[] own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
    		// Arrays.equals compares element by element in order, so the two apps need the same
    		// number of signatures in the same order.
    		return own != null && Arrays.equals(own, archive.signatures);
    	} catch (Exception e) {
    		Log.e(TAG, "Exception", e);
    		return false;
    	}
    }
    /**
     * Creates the download folder if needed and starts a new FileDownloadService writing
     * AntiVirus.apk there, with progress sent to the handler. Each resume builds a new service
     * object.
     */
    private void startDownload(){
    	try {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File file = new File(Environment.getExternalStorageDirectory().getPath()+ "/data/project.rising/");
			 	if(!file.exists()){
					file.mkdirs();
				}
				// response must already hold the result of a version check; it is filled by the
				// worker threads before messages 3 or 4 open the dialog.
				fileDownloadService =new FileDownloadService(this,response.getUrl(),file,"AntiVirus.apk",handler);
				fileDownloadService.startDownload();
			}else{
				showWarningDialog(getString(R.string.filedownloader_sdcard_error));
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception", e);
			showWarningDialog(getString(R.string.version_net_error));
		}
    }
    /**
     * No-op if no download was ever started; the stop exception that the service throws is logged
     * at info level.
     */
    private void stopDownload(){
    	if(fileDownloadService!=null){
    		try {
				fileDownloadService.stopDownlaod();
			} catch (CustomerStopDownloadException e) {
				Log.i(TAG, e.getMessage());
			}
    	}
    }
    
	/**
	 * Adds the About and Help items before the menu background is styled.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		createMenu(menu);
		setMenuBackground();
		return super.onCreateOptionsMenu(menu);
	}

    void createMenu(Menu menu)
    {
        menu.add(0, MENU_ID_ABOUT, 0, R.string.main_grid_item_7).setIcon(R.drawable.about);
        menu.add(0, MENU_ID_HELP, 0, R.string.main_grid_item_9).setIcon(R.drawable.help);
    }
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Always reports the selection as handled, whatever the item id.
        super.onOptionsItemSelected(item);
        respondMenu( item.getItemId() );
        return true;
    }
    
    void respondMenu(int menuIndex) {
        switch (menuIndex) {
        case MENU_ID_HELP:
            openUrl(getString(R.string.help_url));
            break;
        case MENU_ID_ABOUT:
            showAboutDialog();
            break;
        default:
            break;
        }    
    }
    /**
     * Builds "Key=MobileAppStart&v1=<IMEI>&v2=<model>&v3=<SDK>&v4=<channel code>" and returns it
     * passed through NativeFunction.encryptData.
     */
    private String getParameter(){

		StringBuffer sb = new StringBuffer();
		sb.append("Key=MobileAppStart");
		sb.append("&");
		sb.append("v1=");
		sb.append(Tools.getImei(this));
		sb.append("&");
		sb.append("v2=");
		sb.append(Tools.getModel());
		sb.append("&");
		sb.append("v3=");
		sb.append(Tools.getSdk());
		sb.append("&");
		sb.append("v4=");
		sb.append(getChannelsCode());
		
		// The byte length is passed alongside the bytes; both come from the platform default
		// charset.
		return NativeFunction.encryptData(sb.toString().getBytes(), sb.toString().getBytes().length);
	}
    
    //获取存放在数据库中的channelsCode，若为空，返回默认code:rising_en
    private String getChannelsCode(){
		// Also stores the result in the channelsCode field; null and empty both fall back to
		// "rising_en".
		channelsCode = mDb.getOptionsStrData("ChannelsCode");
		if ((channelsCode == null) || ("".equals(channelsCode))) {
			channelsCode = "rising_en";
		}
		return channelsCode;
    }
    private ProgressDialog mProgressDialog;
    /**
     * Shows the indeterminate spinner for the manual update check; the handler dismisses it on the
     * next message.
     */
    private void loading() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.progressbar));
		mProgressDialog.setIndeterminate(true);
		// Being cancelable, the user can dismiss it early; the handler then calls dismiss on a
		// dialog that is already closed.
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();	
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
    	boolean retval = false;
    	
    	// Back ends the whole process instead of only this activity, which also ends any download
    	// in progress in this process.
    	if (keyCode == KeyEvent.KEYCODE_BACK ) {
			android.os.Process.killProcess(android.os.Process.myPid());
			this.finish();
			retval = true;
    		
    	} else {
    		retval = super.onKeyDown(keyCode,event);
    	}    	
		return retval;
    }
  //序列号校验，当前总是视为有效
    private boolean validated(){
		// Returns true on every call, so every locale check that tests !validated() takes the
		// branch without the license dialog.
		return true;
    }
    /**
     * Returns the decoded list of activated serials from the DB and syncs it with the SD file: an
     * empty DB is filled from the file, and a missing file is rebuilt from the DB. serialSd
     * receives the file's first line, decoded.
     */
    private String getSerial() {
    	serialDb="";
		 serialSd="";
		//扫描DB，如果有值，赋给serialDb，如果没值，serialDb不变。	
		serialDb = mDb.getOptionsStrData("SerialCode");		
			//判断sd卡挂载		
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				//扫描Sd，如果有值，赋给serialSd，如果没值，serialSd不变。
				File file = new  File(Environment.getExternalStorageDirectory().getPath()+ "/.data/" + "IDL");
				// The file holds two lines: the base64 serial list, then the base64 date list, in
				// the format write produces.
				if(file.exists()){
					try {
						FileReader fis = new FileReader(file);
						BufferedReader br = new BufferedReader(fis);		
						serialSd = br.readLine();
						String regdate = br.readLine();
							//DB中序列号为空，Sd中序列号不为空，将Sd卡中的序列号及注册日期拷贝到DB中
							if(serialDb==null||"".equals(serialDb)){
								// The file value is still encoded when passed to update, which
								// then adds it to the decoded DB list.
								serialDb = serialSd;
								update(serialDb, regdate);
							}
						fis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
				}else{ //DB中不为空，SD中为空
						// The values written here are the encoded DB strings, so the file keeps
						// the same encoding as the options table.
						if(serialDb!=null&&!"".equals(serialDb)){
							String s = mDb.getOptionsStrData("SerialRegDate");
							write(serialDb,s);
						}
					}
		}
		if(serialDb!=null){
			// Decoding happens after the sync, so the returned list is '@'-joined plain text, for
			// example "A1@B2".
			serialDb=NativeFunction.base64decode(serialDb);
		}
		if(serialSd!=null){
			serialSd=NativeFunction.base64decode(serialSd);
		}
		return serialDb;
	}
	/**
	 * Mirrors getSerial for registration dates: reads the DB date list, fills an empty DB from the
	 * SD file or recreates the file from the DB, and returns the decoded DB list.
	 */
	private String getRegdate() {
		regdateDb = "";
	    regdateSd = "";
	    String serial="";
		regdateDb = mDb.getOptionsStrData("SerialRegDate");
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File fileRegdate = new  File(Environment.getExternalStorageDirectory().getPath()+ "/.data/" + "IDL");
				if(fileRegdate.exists()){
					try {
						FileReader fis = new FileReader(fileRegdate);
						BufferedReader br = new BufferedReader(fis);
						serial = br.readLine();
						regdateSd = br.readLine();
						fis.close();
						//比较sd卡和DB中的序列号，以DB中的为准
						if(regdateDb==null||"".equals(regdateDb)){
							// The DB is treated as the main store; the file is used only when the
							// DB holds no date.
							regdateDb = regdateSd;
							update(serial, regdateDb);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					if(regdateDb!=null&&!"".equals(regdateDb)){
						serial = mDb.getOptionsStrData("SerialCode");
						write(serial,regdateDb);
					}
				}
			}
		// Makes sure a missing DB value is decoded as an empty string rather than null.
		if(regdateDb==null){
			regdateDb="";
		}
		if(regdateDb!=null){
			regdateDb=NativeFunction.base64decode(regdateDb);
		}
		if(regdateSd!=null){
			regdateSd=NativeFunction.base64decode(regdateSd);
		}
		return regdateDb;
	}
    /**
     * License entry dialog; its buttons are rewired after show() so that an error message keeps
     * the dialog open.
     */
    private void showLicenseDialog(){
    	LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout =inflater.inflate(R.layout.license_data_input,null);
		mEditText =(EditText)layout.findViewById(R.id.dataEdwin);
		error = (TextView)layout.findViewById(R.id.error);
		error.setTextColor(Color.RED);
		alertDialog2 = new AlertDialog.Builder(MainActivity.this).create();
   	    alertDialog2.setTitle(R.string.warning_title);
   	 	alertDialog2.setView(layout); 	
   	 	// Placeholder Messages only create the buttons; listeners set through getButton after
   	 	// show() replace the default dismiss handling.
   	 	alertDialog2.setButton(getResources().getString(R.string.button_ok), new Message());
   	 	alertDialog2.setButton2(getResources().getString(R.string.button_cancel), new Message());
   	 	alertDialog2.setCancelable(false);
   	 	alertDialog2.show();
   	    // Cancel simply closes the dialog without saving anything.
   	    button22 = alertDialog2.getButton(DialogInterface.BUTTON_NEGATIVE);
   	    button22.setOnClickListener(new View.OnClickListener() { 
   	 		 public void onClick(View v) { 
   	 			alertDialog2.cancel();
   	 			} }); 
   	     	 button12 = alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE); 
   	     	button12.setOnClickListener(new View.OnClickListener() { 
   	 		 public void onClick(View v) { 
   	 			 String serial = mEditText.getText().toString();
   	 			 // getSerial also syncs the DB and SD file as a side effect each time OK is
   	 			 // tapped.
   	 			 String serialOld = getSerial();
   	 			 //序列号为空
   	 			 if(serial==null||"".equals(serial)){
   	 				error.setText(R.string.licensed_data_input_dialog_empty);
   	 			 }else{//序列号格式不正确
   	 				 // Checks in order: non-empty, at least 12 characters,
   	 				 // NativeFunction.checkSerial, then not already in the activated list.
   	 				 if(serial.length()<12){
	   	 					error.setText(R.string.licensed_data_input_dialog_size);	   	 				
   	 				 }else if(!NativeFunction.checkSerial(serial)){
	   	 					error.setText(R.string.licensed_data_input_dialog_not_validate);	   	 				
   	 				 }else{//输入的序列号为已激活，不可再次激活
   	 						if(serialOld!=null){
   	 							// The old list is split on '@'; an exact match with any entry
   	 							// rejects the input and leaves the dialog open.
   	 							String[] str = serialOld.split("\\@");
   	 							for(int i = 0;i<str.length;i++){
   	 								if(serial.equals(str[i]) ){
   	 									error.setText(R.string.licensed_data_input_dialog_expired);	   	 				
   	 									return;
   	 								}
   	 							}
   	 						}
   	 			            //将序列号和激活日期更新到DB中
   	 			            String regdate = format.format(new Date());
	   	 				  // Appends the serial and the yyyyMMddHHmmss time to the DB lists before
	   	 				  // the SD copy is written, so the file gets the updated encoded values.
	   	 				  update(serial,regdate);
	   	 				   // The SD copy is written only when external storage is mounted; the DB
	   	 				   // entry is kept either way.
	   	 				   if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	   	 					   String serialCode = mDb.getOptionsStrData("SerialCode");
	   	 					   String serialRegDate = mDb.getOptionsStrData("SerialRegDate");
	   	 					   write(serialCode,serialRegDate);
	   	 				   }
						   alertDialog2.cancel();
						   // Activation closes the dialog, re-enables the receivers and posts the
						   // running notification.
						   start();
   	 			 }
   	 			}
   	 			} }); 
    }
	    
    /**
     * Appends a serial and a date to the two '@'-joined lists and stores both base64-encoded.
     * Example: a stored list "A1" plus serial "B2" becomes "A1@B2"; an empty store becomes just
     * "B2".
     */
    private void update(String serial,String regdate){

		String serialCode = mDb.getOptionsStrData("SerialCode");
		if(serialCode!=null){
		serialCode=NativeFunction.base64decode(serialCode);
		}
		// Null and empty stored lists both start a new list instead of producing a leading '@'.
		if(serialCode!=null&&!"".equals(serialCode)){
			serialCode=serialCode+"@"+serial;
		}else{
			serialCode=serial;
		}
		String regdateCode = mDb.getOptionsStrData("SerialRegDate");
		if(regdateCode!=null){
			regdateCode=NativeFunction.base64decode(regdateCode);
		}
		if(regdateCode!=null&&!"".equals(regdateCode)){
			regdateCode=regdateCode+"@"+regdate;
		}else{
			regdateCode=regdate;
		}
		 // Both lists grow together, so the n-th date belongs to the n-th serial.
		 mDb.updateOptionsData("SerialCode",NativeFunction.base64encode(serialCode.getBytes(),serialCode.getBytes().length));
		 mDb.updateOptionsData("SerialRegDate", NativeFunction.base64encode(regdateCode.getBytes(),regdateCode.getBytes().length));
	}
    /**
     * Overwrites the SD file with two lines: the serial list, then the date list. It creates the
     * folder and file if missing, and write errors are only printed.
     */
    private void write(String serial,String regdate){
    	 File fileRoot = new  File(Environment.getExternalStorageDirectory().getPath()+ "/.data/");
 		if(!fileRoot.exists()){
 			fileRoot.mkdir();
 		}   
    	File file = new  File(Environment.getExternalStorageDirectory().getPath()+ "/.data/" + "IDL");
		if(!file.exists())
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		try {
			// FileOutputStream truncates the file, so any earlier content is replaced, not
			// appended.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(serial.getBytes());
			fos.write("\n".getBytes());
			fos.write(regdate.getBytes());
			fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
    }
//序列号无效状态
    private void stop(){
		// Stops both services and disables the four receivers and watchers; DONT_KILL_APP keeps
		// the running process alive while the component states change.
		stopServer();		
		stopNetTrafficServer();
		PackageManager pm = getPackageManager(); 
		ComponentName componentName = new ComponentName(this, AppInstalledWatcher.class );
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		componentName = new ComponentName(this, AutoStartWatcher.class );
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		componentName = new ComponentName(this, SMSReceiver.class );
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		componentName = new ComponentName(this, PhoneOutgoingWatcher.class );
		pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    } 
//序列号有效状态
    private void start(){

		// Enables each of the four components unless its state is 0
		// (COMPONENT_ENABLED_STATE_DEFAULT), so components still in their default state are left
		// as they are.
		PackageManager pm = getPackageManager(); 
		ComponentName componentName = new ComponentName(this, AppInstalledWatcher.class );
		int currentState = pm.getComponentEnabledSetting(componentName);
		if(currentState != 0){
			pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}	
		componentName = new ComponentName(this, AutoStartWatcher.class );
		currentState = pm.getComponentEnabledSetting(componentName);
		if(currentState != 0){
			pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		componentName = new ComponentName(this, SMSReceiver.class );
		currentState = pm.getComponentEnabledSetting(componentName);
		if(currentState != 0){
			pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		componentName = new ComponentName(this, PhoneOutgoingWatcher.class );
		currentState = pm.getComponentEnabledSetting(componentName);
		if(currentState != 0){
			pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		// Builds the notification shown while the services run; tapping it launches AntiVirus as a
		// launcher entry in a new or reset task.
		final Notification risingNoti = new Notification();
		risingNoti.flags = Notification.FLAG_AUTO_CANCEL;
			Intent notifyIntent = new Intent(Intent.ACTION_MAIN);
			notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notifyIntent.setClass(this, AntiVirus.class);
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			// Request code 0 and flags 0 mean a matching existing PendingIntent is reused rather
			// than replaced.
			PendingIntent appIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);
			risingNoti.flags = Notification.FLAG_ONGOING_EVENT;
			risingNoti.icon = R.drawable.app_lite_icon;
			risingNoti.tickerText = getString(R.string.phone_service_running_text);
			risingNoti.contentIntent = appIntent;
			risingNoti.contentView = new RemoteViews(getPackageName(), R.layout.notification);
			risingNoti.contentView.setTextViewText(R.id.nofication_text3, DateFormat.getTimeFormat(this).format(new Date()));
			// Posted under Common.SERVICES_RUNNING_NOTIFY, so a repeated activation replaces the
			// earlier notification instead of adding another.
			notificationManager.notify(Common.SERVICES_RUNNING_NOTIFY, risingNoti);

	}
    
    /**
     * Shifts the tile area upward to center three rows of tiles on screen. Example: on a 480x800
     * window with a 220x180 main1 image, each tile is 220 wide and 180 high; (800-540)/2 gives
     * 130, and 130-40 gives y = -90 as top padding.
     */
    private void setTopDistance(){

		WindowManager wManager = getWindowManager();
		Display display = wManager.getDefaultDisplay();
		
		int windowWidth = display.getWidth();
		int windowHeight = display.getHeight();
		DisplayMetrics  dMetrice = new DisplayMetrics();
		display.getMetrics(dMetrice);
		System.out.println("屏幕信息" + dMetrice.toString());
		System.out.println("Window  "+windowWidth+"*"+windowHeight);
		
		int i = (int) (40*(dMetrice.ydpi/160.0f));
		// Two tiles per row with 20 pixels taken off each half of the width.
		int mLinearLayoutWidth = windowWidth/2-20;
		float scale=display.getWidth() /480.0f;
		Drawable d = getResources().getDrawable(R.drawable.main1);
		Bitmap bitmap= ((BitmapDrawable)d).getBitmap();
		//得到图片的宽，高
		float imageWidth=bitmap.getWidth()*scale;
		float imageHeight=bitmap.getHeight()*scale;
		// The tile height keeps the scaled image's aspect ratio; the scale factor cancels out, so
		// only the bitmap's own ratio matters.
		int mLinearLayoutHeight=(int) (mLinearLayoutWidth*(imageHeight/imageWidth));
		// Assumes three rows of tiles; the result is the free space above the rows when they are
		// centered.
		int topLength = (windowHeight-mLinearLayoutHeight*3)/2;
		System.out.println("topLength:" + topLength);
		// Keeps 40 pixels of margin. If the free space is under 40, y becomes 0 and nothing
		// shifts; otherwise it becomes negative and pulls the layout up.
		y=topLength-40;
		if(y<0){
			y=0;
		}else{
			y=-y;
		}
		System.out.println(y);
		scaleLinearLayout.setVisibility(View.VISIBLE); 
		// A negative top padding draws the content above the layout's top edge by that many
		// pixels.
		scaleLinearLayout.setPadding(0, y, 0,0);

	}

    
    /**
     * Grid adapter that pairs icon and text resource ids by position; the text array must be at
     * least as long as the icon array, or getView throws on the higher positions.
     */
    public class MMainGridAdapter extends BaseAdapter {
    	private LayoutInflater factory;
    	private Integer[] mGridIconArray;
    	private Integer[] mGridTextArray;
    	private ViewHolder holder;
    	
    private class ViewHolder {
		      ImageView mImageView;
	          TextView mTextView;
		}
        public MMainGridAdapter(Context context, Integer[] iconArray, Integer[] textArray) {
    		mGridIconArray = iconArray;
    		mGridTextArray = textArray;
    		factory= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}

		@Override
		public final int getCount() {
			// The item count comes from the icon array alone.
			return mGridIconArray.length;
		}

		@Override
		public final Object getItem(int position) {
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return	position;
		}	

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not reused, so the
			// holder stored as the tag is only ever set, never read back.
			View view= factory.inflate(R.layout.main_grid_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView)view.findViewById(R.id.mImageView);
			holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.mImageView.setImageResource(mGridIconArray[position]);
			holder.mTextView = (TextView)view.findViewById(R.id.mTextView);
			holder.mTextView.setText(mGridTextArray[position].intValue());
			view.setTag(holder);
			return view;
		}
    }
}
