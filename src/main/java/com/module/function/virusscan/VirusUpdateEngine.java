/*
 * Drives a virus database update. It fetches an XML version descriptor over HTTP, parses the
 * product version and URLs from it, downloads the matching configuration file into the app's files
 * directory, and hands the files directory, the config file and the data directory to the native
 * updater. Before the update the cfg and rp folders are created and emptied. Afterwards a
 * non-empty rsvd.dat.tmp replaces rsvd.dat, and both folders are emptied again. fetchVersion
 * reuses the descriptor request to build a converted version string, which is cached for
 * getVersion.
 */
package com.module.function.virusscan;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.module.base.http.HttpRequest;
import com.module.base.http.HttpRequestListener;
import com.module.base.http.HttpRequestListener.HttpMethod;
import com.module.base.util.FileUtils;
import com.dalrotor.update.nativef.VirusUpdateNative;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import project.rising.util.LogUtil;

public class VirusUpdateEngine {

	static String TAG = "VirusUpdateEngine";
	
	private static String TEST_UPDATE_URL = "http://203.0.113.89/viruslib/vlandrver.xml";
	private static String DEFAULT_UPDATE_URL = "http://update.vendor.example/viruslib/vlandrver.xml";
	
	public static String CFG_SUFFIX = ".cfg";
	public static String CFG_DIR = "cfg";
	public static String CFG_FILE_NAME = "vlandr.cfg";//cfg目录里面的配置文件
	public static String DATA_DIR = "rp";
	public static String DATA_FILE_NAME = "rsvd.dat";//病毒库文件
	
	public static int MSG_UPDATE_START = 1001;// 开始升级
	public static int MSG_UPDATE_END = 1002;// 升级结束
	public static int RESULT_OK = 0;
	public static int RESULT_UPDATED = 1;//版本已是最新
	public static int RESULT_ERROR = -1;//升级错误
	public static int RESULT_DOWNLOAD_FAILED = -2;//下载失败
	public static int RESULT_INVALID = -3;//升级的数据无效
	

	Context context;
	
	int lastResult =0;
	String downloadUrl ;
	
	VirusUpdateStatesListener statesListener;
	int state = 0;
	
	
	public VirusUpdateEngine(Context context) {
		super();
		this.context = context;
		// Field initializers such as nativeCallback run before this body, so a non-null callback
		// is registered here. Because the native listener is static, each new engine's callback
		// replaces the one from any earlier engine.
		VirusUpdateNative.setListener(nativeCallback);
	}

	/**
	 * Walks the pull-parser events once. A PRODUCT tag fills the code, version and comment from
	 * its first three attributes, by position. An ITEM tag whose first attribute is Download,
	 * Validate or Finish (in any case) stores the element's text as the matching URL. Parse and
	 * I/O errors are printed and the fields read so far are returned, so the result is never null.
	 */
	private UpdateInfo parseXml(byte[] data) {
		UpdateInfo vlandrverModel = new UpdateInfo();
		ByteArrayInputStream is = null;
		try {
			is = new ByteArrayInputStream(data);
		} catch (Exception e1) {
			LogUtil.debug(TAG, e1.getMessage());
			return vlandrverModel;
		}
		
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			xmlParser.setInput(is, "UTF-8");

			int evtType = xmlParser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT) {
				switch (evtType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = xmlParser.getName();
					Log.i(TAG, "xmlParser=========== " + tag);
					if (tag.equalsIgnoreCase("PRODUCT"));
					if (tag.equalsIgnoreCase("PRODUCT")) {
						vlandrverModel.strProductCode = xmlParser
								.getAttributeValue(0);
						vlandrverModel.strProductVersion = xmlParser
								.getAttributeValue(1);
						vlandrverModel.strProductComment = xmlParser
								.getAttributeValue(2);
					}
					if (tag.equalsIgnoreCase("ITEM")) {
						if (xmlParser.getAttributeValue(0) != null
								&& xmlParser.getAttributeValue(0)
										.equalsIgnoreCase("Download")) {
							// nextText leaves the parser on this element's end tag, so the
							// following next() continues after the ITEM.
							vlandrverModel.strDownloadUrl = xmlParser.nextText();
						} else if (xmlParser.getAttributeValue(0) != null
								&& xmlParser.getAttributeValue(0)
										.equalsIgnoreCase("Validate")) {
							vlandrverModel.strValidateUrl = xmlParser.nextText();
						} else if (xmlParser.getAttributeValue(0) != null
								&& xmlParser.getAttributeValue(0)
										.equalsIgnoreCase("Finish")) {
							vlandrverModel.strFinishUrl = xmlParser.nextText();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					Log.i(TAG, "xmlParser=====getText====== " + xmlParser.getText());
					break;
				default:
					break;
				}
				/** 以上switch部分为标签 **/
				evtType = xmlParser.next();
			}

			is.close();
			Log.i(TAG, "vlandrverModel========  " + vlandrverModel.toString());
			return vlandrverModel;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return vlandrverModel;
	}
	
	/**
	 * 在Files子目录中检测文件夹是否存在，如果不存在就创建
	 * @param folderName 文件夹
	 * @return 文件夹路径，失败返回null
	 */
	private String checkFolder(String folderName){
		String filesDir = context.getFilesDir().getAbsolutePath() ;
		String folder = filesDir + File.separator + folderName ;  
		Log.i(TAG, "CheckFolder==========" + folder);
		boolean bRet = FileUtils.ensureDir(folder);
		if(bRet){
			// cleanDir empties the folder, so every call discards whatever an earlier run left in
			// it. A null result means either creating or emptying the folder failed.
			bRet = FileUtils.cleanDir(folder);
		}
		if(bRet){
			return folder ;
		}
		return null ;
	}
	
	/**
	 * 清理临时文件，rsvd.dat.tmp有效时改为rsvd.dat
	 */
	private boolean cleanTempFile(String folder){
		// The mode is chosen by the path text. A path containing rsvd.dat.tmp is treated as the
		// downloaded database file; any other path is treated as a directory to empty. A null or
		// empty path returns false.
		boolean bRes = false;
		LogUtil.debug(TAG, "cleanTempFile ========" + folder);
		if (folder != null && folder.length() > 0) {
			if (folder.contains(DATA_FILE_NAME + ".tmp")) {
				// 删除原文件，并把.tmp文件改为原文件名
				String filesDir = context.getFilesDir().getAbsolutePath();
				String strFileName = filesDir + File.separator + DATA_FILE_NAME;
				File file = new File(folder);
				// Only a non-empty regular file replaces files/rsvd.dat. A missing or empty temp
				// file leaves the current database in place.
				if (file != null && file.isFile() && file.length() > 0) {
					Log.i(TAG, "updateVirusDb=====00000===bRes==" + true);
					// A successful rename makes the result true. If the rename fails, the result
					// of this delete is what gets returned.
					bRes = FileUtils.deleteFile(strFileName);// 先删除原文件
					Log.i(TAG, "updateVirusDb===11111111=====bRes==" + bRes);
					if (FileUtils.renameFile(folder, strFileName)) {
						bRes = true;
						Log.i(TAG, "updateVirusDb===22222222=====bRes==" + bRes);
					}
				}
			} else {
				bRes = FileUtils.cleanDir(folder);
			}
			Log.i(TAG, "cleanTempFile=====bRes==" + bRes);
		}
		return bRes;
	}
	
	private UpdateInfo requestVersionInfo(String url) {
		LogUtil.debug(TAG, "requestVlandrver ==================" + url);
		// Returns null for a null URL, a failed request, or a descriptor without a product
		// version. Only an accepted descriptor updates downloadUrl and productVersion, so their
		// earlier values survive failed requests.
		UpdateInfo vlandrverModel = null;
		if (url != null) {
			HttpRequest httpRequest = new HttpRequest();
			byte[] bytes = httpRequest.request(HttpRequestListener.HttpMethod.GET, url, null);
			if (bytes != null) {
				String respond = new String(bytes);
				Log.i(TAG, "respond ============" + respond);

				UpdateInfo parsedModel = parseXml(bytes);

				// parseXml never returns null, so acceptance depends on the version check alone.
				if (parsedModel != null
						&& parsedModel.strProductVersion != null
						&& parsedModel.strProductVersion.length() > 0) {
					downloadUrl = parsedModel.strDownloadUrl;
					productVersion = parsedModel.strProductVersion;
					vlandrverModel = parsedModel;
				}
			} else {
				Log.i(TAG, "respond ============bytes = null");
			}
		}
		return vlandrverModel;
	}

	/**
	 * Replaces dots with colons and splits the string into parts. The first part minus 25 is added
	 * to 2013, with 2013 used when the difference is negative. The second part is appended as is.
	 * The third part becomes a letter, with 1 giving A. For example, 27.0415.0002 gives 2015, then
	 * 20150415, then 2 maps to B, giving 20150415B. Input of 11 characters or fewer returns null.
	 * A non-numeric first or third part makes Integer.parseInt throw.
	 */
	public String convertVersion(String updateUrl) {
		int iTemp = 0;
		String strVDBVersion = "";
		if (updateUrl != null && updateUrl.length() > 11) {
			updateUrl = updateUrl.replace(".", ":");
			String[] toks = updateUrl.split(":");
			for (int i = 0; i < toks.length; i++) {
				LogUtil.debug(TAG, "toks ======================================  "+ toks[i]);
			}

			if (toks[0] != null && toks[0].length() > 0) {
				int iYear = 0;
				iYear = Integer.parseInt(toks[0]);
				iYear -= 25;
				if (iYear >= 0) {
					iYear += 2013;
				} else {
					iYear = 2013;
				}
				strVDBVersion += "" + iYear;
				LogUtil.debug(TAG, "VersionConvert  " + strVDBVersion);
				System.out.println(strVDBVersion);
			} else {
				iTemp = -1;
			}
			if (toks[1] != null && toks[1].length() > 0) {
				strVDBVersion += (toks[1]);
				System.out.println(strVDBVersion);
				iTemp = 1;
			}
			if (toks[2] != null && toks[2].length() > 0) {
				char cType = (char) (Integer.parseInt(toks[2]) + 'A' - 1);
				strVDBVersion += (cType);
				System.out.println(strVDBVersion);
				iTemp = 2;
			}

		} else {
			iTemp = -1;
		}

		// Only a non-empty third part sets iTemp to 2, so that part alone decides between the
		// built string and null.
		if (iTemp == 2)
			return strVDBVersion;
		else {
			return null;
		}
	}

	/**
	 * 库升级
	 * @return 本地库升级结果；RESULT_ERROR：环境或版本信息错误；RESULT_DOWNLOAD_FAILED：配置文件下载失败
	 */
	public int updateVirusDb() {
		LogUtil.debug(TAG, "=============UpdateVirusDb begin===================================");

		// The order matters. The folders are emptied first, the descriptor must be parsed before
		// the config download path can be built, and the native update needs the config file
		// already on disk.
		if ((checkEnvironment() < 0)) {
			return VirusUpdateEngine.RESULT_ERROR;
		}

		UpdateInfo vlandrverModel = null;
		vlandrverModel = requestVersionInfo(DEFAULT_UPDATE_URL);
		if (vlandrverModel == null) {
			return VirusUpdateEngine.RESULT_ERROR;
		}

		int iRet = -1;
		String virusDb =  context.getFilesDir().getAbsolutePath();
		String congfigDir = context.getFilesDir().getAbsolutePath()+File.separator+CFG_DIR;
		
		//cfg目录里面的配置文件
		String cfgFullName = congfigDir+File.separator+CFG_FILE_NAME;
		
		//rp目录
		String dataFullPath = context.getFilesDir().getAbsolutePath()+File.separator+DATA_DIR;
			
		Log.i(TAG, "updateVirusDb==========virusDb=="+virusDb );
		Log.i(TAG, "updateVirusDb=======cfgFullName=="+cfgFullName );
		Log.i(TAG, "updateVirusDb=======dataFullPath=="+dataFullPath );
		
		//从服务器下载配置文件
		String downloadPath = vlandrverModel.strDownloadUrl+CFG_DIR+File.separator +vlandrverModel.strProductVersion+CFG_SUFFIX;
		boolean isSuccess = downloadFile(downloadPath, cfgFullName);
		Log.i(TAG, "updateVirusData=====DownloadFile config file isSuccess==" + isSuccess);
		if(!isSuccess){
			return RESULT_DOWNLOAD_FAILED;
		}
		
		// The native return code is passed back unchanged. On this path callers therefore receive
		// the native result rather than one of the RESULT_ constants.
		iRet = VirusUpdateNative.update(virusDb, cfgFullName, dataFullPath);
		Log.i(TAG, "updateVirusData=====res==" + iRet);
        // Cleanup runs whatever the native result was, and its return values are ignored. The
        // first call promotes a valid temp database; the other two empty the cfg and rp folders.
        cleanTempFile(virusDb+File.separator+DATA_FILE_NAME + ".tmp");
        cleanTempFile(congfigDir);
        cleanTempFile(dataFullPath);
		LogUtil.debug(TAG, "=============UpdateVirusDb end=========================res==========" + iRet);
		return iRet;
	}

	private String productVersion;
	private String convertedVersion ;
	
	public String fetchVersion() {
		UpdateInfo vlandrverModel = requestVersionInfo(DEFAULT_UPDATE_URL);
		if (vlandrverModel != null && vlandrverModel.strProductVersion != null) {
			 // Cached so that getVersion returns the last converted value, which is null when
			 // conversion failed.
			 convertedVersion = convertVersion(vlandrverModel.strProductVersion);
			 return 	convertedVersion ;
		}
		return null;
		
	}

	
	public void setStatesListener(VirusUpdateStatesListener listener) {
		this.statesListener = listener;
	}

	
	/**
	 * 下载进度监听
	 */
	public HttpRequestListener httpListener = new UpdateHttpListener(this);
	
	
	/**
	 * 下载所需文件
	 * @param dlUrl
	 * @param filePath
	 * @return true:下载成功，false:下载失败
	 */
	public boolean downloadFile(String dlUrl,String filePath) {
		Log.i(TAG, "DownloadFile fileUrl ========" + dlUrl);
		Log.i(TAG, "DownloadFile filePath ========" + filePath);
		
		HttpRequest httpRequest = new HttpRequest();
		HashMap<String, String> h = new HashMap<String, String>();
		
		// Progress is reported to httpListener, and the boolean from HttpRequest.download is
		// returned as the success flag.
		return httpRequest.download(HttpRequestListener.HttpMethod.GET, dlUrl, h, filePath,httpListener);
		
	}
	
	/**
	 * 1，在data/data/包名/files子目录中检测文件夹cfg和rp是否存在，如果不存在创建
	 * 2，之后会在cfg和rp目录里面存放一些必须文件
	 * @return 0:准备OK ;<0:准备失败
	 */
	public int checkEnvironment(){
		// The check short-circuits: if cfg cannot be prepared, rp is not touched.
		if ((checkFolder(CFG_DIR) == null) || (checkFolder(DATA_DIR) == null)) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * 本地库升级回调
	 */
	public VirusUpdateCallback nativeCallback = new EngineCallback(this);
	
	public int getState(){
		return state  ;
	}
	
	public String getVersion(){
		return convertedVersion ;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
}
