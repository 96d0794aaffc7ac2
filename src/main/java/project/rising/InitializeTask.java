/*
 * Runs first-start resource preparation on a background thread and reports phases to a
 * TaskStatusListener: 0 before starting, 1 on the single progress tick and 2 when finished.
 * doInBackground calls prepareResources, which copies the xml config assets, updates the feature
 * library, checks the rsvd data package and installs the iptables binary, in that order. It then
 * publishes one tick and sleeps 1200 ms. The feature update unpacks the bundled feature.dat into a
 * cache directory. It then takes over only the RSnn.dat files that are missing locally or whose
 * version in the Base64 channel signature is newer than the installed one.
 */
package project.rising;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.module.base.file.FileUtils;
import com.module.base.util.ZipUtils;
import com.module.function.featurelib.FeatureEngine;
import project.rising.config.ChannelHelper;
import project.rising.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipException;

/**
 * The Integer parameters are ignored and the String result is always null, so only the listener
 * callbacks carry information out.
 */
public class InitializeTask extends AsyncTask<Integer, String, String>{
	
	// 任务状态监听器
	private TaskStatusListener listener = null;
	/**
	 * Read by every resource step. Only the constructor assigns it.
	 */
	private Context context = null;
	private AntiVirusApplication app;
	
	public InitializeTask(Context context, TaskStatusListener listener) {
		super();
		this.listener = listener;
		this.context = context;
	}
	
	private int readDateFromStream(InputStream is) {

		// 10000 is the fallback on any failure. A successful read yields an eight-digit number, so
		// callers test for a value above 10000.
		int ret = 10000;
		try {

			byte[] buffer = new byte[2];

			// Moves to 24 bytes before the end, as reported by available(). The next four bytes
			// are read as two little-endian 16-bit fields.
			is.skip(is.available() - 24);

			is.read(buffer);
			final int date = readShortLE(buffer);

			// The date field's high byte is the year after 2000 and its low byte the month. The
			// time field's high byte is the day. Example: bytes 0x03,0x0F then 0x00,0x07 give date
			// 0x0F03 (y=2015, m=3) and time 0x0700 (d=7), which the format turns into 20150307.
			int y = ((date >> 8) & 0xff) + 2000;
			int m = date & 0xff;

			is.read(buffer);
			final int time = readShortLE(buffer);
			final int d = (time >> 8) & 0xff;

			ret = Integer.valueOf(String.format("%02d%02d%02d", y,m,d));

		} catch (Exception e) {

		} finally {
			// The stream is closed here in every case, so readAssetDate does not close it itself.
			try {
				if (is != null) {
					is.close();
				}

			} catch (Exception e) {

			}
		}

		return ret;
	}
	
    /** Returns a 16-bit value from the first two bytes of data, interpreted as little endian. */
    public static short readShortLE(byte[] bytes) {
    	// Masks each byte to 0..255 before combining; for example, {0x34, 0x12} gives 0x1234. The
    	// cast to short makes values with the top bit set negative: {0x00, 0x80} gives -32768.
    	return (short) ((short)(bytes[0]&0xff) | (short)((bytes[1]&0xff) << 8)); 
    }
	
	@Override
	protected String doInBackground(Integer... params) {
		try {
			prepareResources(context);
			// 发起新进度
			publishProgressTick();
			// Holds the worker for 1.2 s after the work, so onPostExecute and phase 2 come no
			// sooner than that.
			Thread.sleep(1200);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	private void publishProgressTick() {
		int i = 0;
		// The loop body runs once, so at most one phase-1 update is sent per run.
		for (i = 0; i < 1; i++) {
			try {
				Thread.sleep(1);
				publishProgress("");
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * 准备资源文件
	 * @param context
	 */
	private void prepareResources(Context context){
		// 复制配置文件
		copyXmlFiles();
		// 更新特征库数据
		try {
			// Only this step is wrapped. A failure here, such as an undecodable channel signature,
			// still lets the rsvd and iptables steps run.
			updateFeatureFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 保留数据包处理
		checkRsvdData();
		// 安装iptables
		installIptables(context);
	}
	
	/**
	 * 复制特征库
	 */
	private void unpackFeatureData(File file) {
		// Acts only on a directory that does not exist yet. An existing directory is left as is,
		// even if it holds no feature.dat.
		if (!file.exists()) {
			file.mkdirs();
			File dat = new File(file, "feature.dat");
			// The copied feature.dat is then unpacked by FeatureEngine into the same directory,
			// producing the files whose versions updateFeatureFiles compares.
			if (!dat.exists()) {
				// copy assets中特征库到目标目录
				copyAsset(context, "feature.dat", "dat/", file
						.getAbsolutePath()
						+ File.separatorChar + "feature.dat");
				// 解析特征库
				FeatureEngine.unpack(dat.getAbsolutePath(),
						file.getAbsolutePath());
			}
		}
	}
	
	/**
	 * copy配置文件
	 * @param configFileName
	 */
	private void copyXmlAsset(File file, String configFileName) {
		File f = new File(file, configFileName);
		// An existing file is kept and never overwritten by this method.
		if (!f.exists()) {
			copyAsset(context, configFileName, "xml/",
					file.getAbsolutePath() + File.separatorChar
							+ configFileName);
		}
	}
	
	/**
	 * 从源路径复制文件到目标路径
	 * @param fromFileName
	 * @param toFileName
	 */
	private void copyFile(String fromFileName, String toFileName) {
		if (fromFileName == null || toFileName == null) {
			return;
		}
		File fromFile = new File(fromFileName);
		File toFile = new File(toFileName);
		try {
			// Despite its name, this method passes both files to FileUtils.moveFile. IOException
			// is only logged, so one failed file does not stop the update loop.
			FileUtils.moveFile(fromFile, toFile);
		} catch (IOException e) {
			Logger.logException("",
					"Exception", e);
		}
	}
	
	/**
	 * Copy asset文件到指定路径
	 * 
	 * @param assetFileName
	 */
	public static boolean copyAsset(Context context, String assetFileName,
			String subpath, String destPath) {
		boolean ret = false;
		InputStream asset = null;
		FileOutputStream output = null;
		try {
			// A null subpath means the asset sits at the assets root. Otherwise subpath must end
			// with a slash, as in "dat/" or "xml/".
			String assetFilePath = ((subpath == null) ? "" : subpath)
					+ assetFileName;
			asset = context.getResources().getAssets()
					.open(assetFilePath);
			byte[] buffer = new byte[1024];
			output = new FileOutputStream(destPath);
			int byteCount;

			// The streams are always closed. An exception during the loop returns false.
			while ((byteCount = asset.read(buffer)) != -1) {
				output.write(buffer, 0, byteCount);

			}
			output.close();
			asset.close();

			ret = true;
		} catch (FileNotFoundException e) {
			ret = false;
			e.printStackTrace();
		} catch (IOException e) {
			ret = false;
			e.printStackTrace();
		} catch (Exception e) {
			ret = false;
			e.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
			}
			try {
				if (asset != null) {
					asset.close();
				}
			} catch (IOException e) {
			}
		}

		return ret;
	}
	
	/**
	 * asset中读取文件fileName日期
	 * @param fileName
	 * @return
	 */
	private int readAssetDate(String fileName, String path) {

		// A failure to open the asset leaves the 10000 fallback in place.
		int date = 10000;
		try {

			InputStream is = null;

			is = this.context.getResources().getAssets().open(path + fileName);

			date = readDateFromStream(is);

		} catch (Exception e) {
			
		}

		return date;
	}
	
	/** Returns an unsigned 16-bit integer from the first two bytes of data, interpreted as little endian. */
	public static int readUnsignedShortLE(byte[] bytes) {
	  int result = 0; 
	  for(int i = 0; i < 2; i ++){
	    byte b = bytes[i];
	    // Turns a signed byte into 0..255 and shifts it by 0 or 8 bits: {0xFF, 0x01} gives 255 +
	    // 256 = 511. Unlike readShortLE, the result is never negative.
	    int nv = b < 0 ? b + 256 : b;
	    result += nv << (i * 8); 
	  }
	  return result; 
	}
	
	/**
	 * 更新特征引擎,调用该该计算过程，需要确认是否有足够的cache空间。
	 */
	private void  updateFeatureFiles() {
		File packageDir = new File(context.getFilesDir().getPath()
				+ File.separatorChar + "feature/");
		
		// first run and install
		if (!packageDir.exists()) {
			unpackFeatureData(packageDir);
		} else {
			String channelId = ChannelHelper.getSign(context);
			// Without a channel signature there are no versions to compare, so the installed
			// library stays unchanged.
			if (channelId == null || "".equals(channelId)) {
				return;
			}
			
			//获取本地特征库部分版本信息，构建成为Map
			Map<String, Integer> stringIntegerHashMap = new HashMap<String, Integer>();
			File[] fileList = packageDir.listFiles();
			if(fileList != null){
				for (int i = 0; i < fileList.length; i++) {
					final String absolutePath = fileList[i].getAbsolutePath();
					final String featureFileName = fileList[i].getName();
					final int version = FeatureEngine.getFeatureVersion(absolutePath);
					// Keys drop ".dat", so RS03.dat becomes RS03, matching the names built from
					// the signature keys below.
					stringIntegerHashMap.put(featureFileName.replace(".dat", ""), version);
				}
			}
			

			//unpack new update files
			File cacheDir = new File(context.getCacheDir().getPath()
					+ File.separatorChar + "feature/");
			// A leftover cache directory is removed first, because unpackFeatureData skips an
			// existing directory and nothing fresh would be unpacked.
			if (cacheDir.exists()) {
				FileUtils.deleteRecursive(cacheDir);
			}
			unpackFeatureData(cacheDir);
			
			//对比新老特征库差异，将新Cache中的数据复制到新库中
			Map<Integer, Integer> featureKVMap = decodeSignatureMap(channelId);
			Set<Integer> keyset = featureKVMap.keySet();
			Iterator<Integer> iterator = keyset.iterator();
			while (iterator.hasNext()) {
				Integer key = iterator.next();
				Integer versionCode = featureKVMap.get(key);
				// Key 3 becomes "RS03". decodeSignatureMap only yields keys 1 to 16, so the name
				// always has two digits.
				String filename = String.format("RS%02d", key);
				String formfilename = cacheDir.getAbsoluteFile() + File.separator + filename + ".dat";
				String tofilename = packageDir.getAbsoluteFile() + File.separator + filename + ".dat";
				
				// A file not present locally is taken from the cache whatever its version.
				if (!stringIntegerHashMap.containsKey(filename)) {
					copyFile(formfilename, tofilename);
					continue;
				}
				
				//对比版本
				if (versionCode > stringIntegerHashMap.get(filename)) {
					copyFile(formfilename, tofilename);
				}
			}

			//remove files
			FileUtils.deleteRecursive(cacheDir);
		}
	}
	
	/**
	 * install bin iptables_armv5.
	 */
	private boolean installIptables(Context oContext) {
		boolean b = false;
		try {

			File path = oContext.getDir("bin", 0);
			File f = new File(path, "iptables_armv5");

			// Copied only when absent, with mode 755 so it can be executed. The method returns
			// true only when this copy ran without an exception.
			if (!f.exists()) {
				FileUtils.copyRawResource(oContext, R.raw.iptables_armv5, f, "755");
				b = true;
			}
		} catch (Exception e) {

		}
		return b;
	}	
	
	/**
	 * 复制xml配置文件
	 */
	private void copyXmlFiles() {
		File packageDir = new File(context.getFilesDir().getPath()
				+ File.separatorChar + "xml/");
		// The three xml files are copied only when the directory is newly created. A file later
		// deleted from an existing directory is not restored.
		if (!packageDir.exists()) {
			packageDir.mkdirs();
			// 复制配置文件
			copyXmlAsset(packageDir, "phone_code.xml");
			copyXmlAsset(packageDir, "phone_ip.xml");
			copyXmlAsset(packageDir, "area.xml");
		}
	}
	
	/**
	 *  解压保留数据包
	 * @param spContext
	 */
	private void extractRsvdArchive(Context spContext) {
		String rsvdArchivePath = spContext.getFilesDir().getAbsolutePath() + "/rsvd.zip";
		try {
			ZipUtils.unzipFile(new File(rsvdArchivePath), spContext
					.getFilesDir().getAbsolutePath());
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String rsvdPath = spContext.getFilesDir().getAbsolutePath() + "/rsvd.dat";
		final File file = new File(rsvdPath);
		
		// The archive is deleted only once rsvd.dat exists, so a failed extraction leaves rsvd.zip
		// in place.
		if (file.isFile() && file.exists()) {
			new File(rsvdArchivePath).delete();
		}
	}
	
	/**
	 * 检查rsvd数据包
	 */
	private void checkRsvdData() {
		final String rsvdPath = context.getFilesDir().getPath();
		File file = new File(rsvdPath, "rsvd.dat");
		
		if (file.exists()) {
			// The files-directory path is used as the asset path prefix. A result above 10000
			// means a date was read, which leads to deleting rsvd.dat and copying the package
			// again.
			int dateAsset = readAssetDate("/rsvd.dat", context.getFilesDir().getPath());
			if (dateAsset > 10000) {
				file.delete();
				copyRsvdArchive();
			}
		} else {
			copyRsvdArchive();
		}
	}
	
	/**
	 * 复制rsvd数据包
	 */
	private void copyRsvdArchive() {
		// extractRsvdArchive then reads rsvd.zip from the files directory.
		FileUtils.copyAsset(context, "rsvd.zip", "dat/");
		extractRsvdArchive(context);
	}

	/**
	 * 此刻任务的状态
	 */
	protected void notifyFinished(String result) {
		// The override of onPostExecute delegates here, so the base method is called from this
		// method. The listener gets phase 2 with result code 0 and no data.
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPhaseChanged(2, 0, null);
		}
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		notifyFinished(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so phase 0 is always reported first.
		app = AntiVirusApplication.getInstance();
		if (listener != null) {
			listener.onPhaseChanged(0, 0, null);
		}
	}

	/**
	 * 更新进度信息
	 * @param values
	 */
	protected void notifyProgress(String... values) {
		// The override of onProgressUpdate delegates here. Each published tick becomes phase 1
		// with code 0.
		super.onProgressUpdate(values);
		if (listener != null) {
			listener.onPhaseChanged(1, 0, null);
		}
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		notifyProgress(values);
	}
	
	/**
	 * 从渠道ID字符串中获取有效签名包，用于特征库的更新，包含版本信息
	 * 
	 * @param srcChannelId
	 * @return
	 */
	public Map<Integer, Integer> decodeSignatureMap(String srcChannelId) {
		// The first four decoded bytes form the mask block, but readUnsignedShortLE reads only two
		// of them, so only bits 0 to 15 can be set. Invalid Base64, or fewer than four bytes,
		// throws here.
		byte[] signVerionArraySource = Base64.decode(srcChannelId, Base64.DEFAULT);
		byte[] signVerionSwitch = new byte[4];
		System.arraycopy(signVerionArraySource, 0, signVerionSwitch, 0, 4);

		int signVersionSwitch  = readUnsignedShortLE(signVerionSwitch);
		Map<Integer, Integer> signVersionMap = new HashMap<Integer, Integer>();
		
		int j = 4;
		// For each set bit i, the next four-byte block supplies a version from its first two
		// bytes, stored under key i + 1. Example: mask 0x0005 sets bits 0 and 2, giving key 1 from
		// bytes 4-5 and key 3 from bytes 8-9. Fewer blocks than set bits makes arraycopy throw.
		for (int i = 0; i < 32; i ++){
			int bValue = (signVersionSwitch >> i & 0x0001);
			if(bValue > 0){
				System.arraycopy(signVerionArraySource, j, signVerionSwitch, 0, 4);
				int signVersion = readUnsignedShortLE(signVerionSwitch);
				signVersionMap.put(i + 1, signVersion);
				j += 4;
			}
		}
		return signVersionMap;
	}
}
