/*
 * Builds and parses the JSON messages of a cloud scan exchange. UploadData holds a device id, a
 * timestamp, a count and a list of PackageData entries. OrganizeData turns these into one JSON
 * object, and each entry adds itself through createJSONObj. The two ParseData methods go the other
 * way: UploadData.ParseData rebuilds an upload message, and DownloadData.ParseData reads a reply
 * whose state decides whether virus entries follow. The string constants are the JSON keys and
 * state values both directions share, so renaming one changes the wire format for every caller.
 */
package project.rising.Function;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudyCommon {
	
	static final String IMEI_FLAG="imei";
	static final String DATE_FLAG="date";
	static final String COUNT_FLAG="count";
	
	//上传用的开关
	static final String PACKAGE_FLAG = "package";
	static final String LABEL_NAME = "name";
	static final String HASH_FLAG = "hash";
	static final String PACKAGE_NAME = "packagename";
	//下载的
	static final String VIRUS_FLAG = "virus";
	static final String VIRUS_NAME ="virusname";

	/**
	 * Values of the reply's state key; DownloadData.ParseData only ever compares against
	 * STATE_FOUND, ignoring case.
	 */
	static final String STATE_FLAG = "state";
	static final String STATE_UNKNOW = "unknown";
	static final String STATE_FOUND = "found";
	static final String STATE_OK ="ok";
	/**
	 * mCount is stored as given and never derived from mPackageArray, so callers must keep the two
	 * in step: OrganizeData writes every list entry whatever mCount says, while ParseData reads
	 * exactly mCount entries.
	 */
	public static class UploadData
	{
		String mImei;
		String mDate;
		int mCount;
		public List<PackageData> getmPackageArray() {
			return mPackageArray;
		}
		public void setmPackageArray(List<PackageData> mPackageArray) {
			this.mPackageArray = mPackageArray;
		}
		List<PackageData> mPackageArray;
		public UploadData(String Imei,int Count,List<PackageData> Data)
		{
			mImei=Imei;
			mCount=Count;
			mPackageArray=Data;
			// Every constructor stamps mDate when the object is built, not when it is serialized.
			mDate=Common.getCurrentTime();
		}
		
		/**
		 * Leaves mImei null, and org.json drops a key whose put value is null, so OrganizeData
		 * then emits no imei key.
		 */
		public UploadData(int Count,List<PackageData> Data)
		{
			mCount=Count;
			mPackageArray=Data;
			mDate=Common.getCurrentTime();			
		}
		
		/**
		 *  to add PackageArray
		 */
		public UploadData(int Count)
		{
			mCount=Count;		
			mPackageArray=new ArrayList<PackageData>();
			mDate=Common.getCurrentTime();	
		}
		
		public UploadData()
		{
			mPackageArray=new ArrayList<PackageData>();
			mDate=Common.getCurrentTime();			
		}
		
		
		/**
		 * Returns the JSON text, or null if any step throws; the exception is swallowed, so null
		 * is the only failure signal. An empty list yields an empty package array.
		 */
		String OrganizeData()
		{
			String retString=null;
				try {
					JSONObject obj=new JSONObject();
					obj.put(IMEI_FLAG, mImei);
					obj.put(DATE_FLAG, mDate);
					obj.put(COUNT_FLAG, mCount);
					
					JSONArray array=new JSONArray();
					for (int i = 0; i < mPackageArray.size(); i++) {
						JSONObject temp=mPackageArray.get(i).createJSONObj();
						array.put(temp);
					}
					obj.put(PACKAGE_FLAG, array);
					retString=obj.toString();
				} catch (Exception e) {
				}
			
			return retString;
		}
		
		/**
		 * Returns null on any parse error, such as a missing key, a non-numeric count, or a
		 * package array shorter than count; the error is only logged. With count 0 or less, the
		 * list stays the empty one from the no-argument constructor.
		 */
		public static UploadData ParseData(String data)
		{
			UploadData retObj=new UploadData();
			try {
				JSONObject obj= new JSONObject(data);
				retObj.mImei=obj.getString(IMEI_FLAG);
				retObj.mDate=obj.getString(DATE_FLAG);
				retObj.mCount=Integer.valueOf(obj.getString(COUNT_FLAG));
				if (retObj.mCount>0) {
					retObj.mPackageArray=new ArrayList<UploadData.PackageData>();
					JSONArray virusArray=obj.getJSONArray(PACKAGE_FLAG);
					for (int i = 0; i < retObj.mCount; i++) {
						PackageData tempData=new PackageData();
						JSONObject virusObj=virusArray.getJSONObject(i);
						tempData.mPackageName=virusObj.getString(PACKAGE_NAME);
						tempData.mLabelName=virusObj.getString(LABEL_NAME);
						// The hash value is read as text and parsed again as a JSONArray, whose
						// elements are copied one by one into a fresh list.
						JSONArray tempArray=new JSONArray(virusObj.getString(HASH_FLAG));
						tempData.mHashArray=new ArrayList<Integer>();
						for (int j = 0; j < tempArray.length(); j++) {
							tempData.mHashArray.add(tempArray.getInt(j));
						}
						retObj.mPackageArray.add(tempData);
					}
				}
			} catch (Exception e) {
				Log.e("eroor", e.toString());
				return null;
			}
			return retObj;
		}
		
		/**
		 * The full constructor keeps the caller's list reference; the empty one starts with null
		 * names and an empty hash list.
		 */
		public static class PackageData
		{
			public String getmPackageName() {
				return mPackageName;
			}
			public void setmPackageName(String mPackageName) {
				this.mPackageName = mPackageName;
			}
			public String mPackageName;
			String mLabelName;
			List<Integer> mHashArray;
			
			public PackageData(String pkgName,String VirusName,List<Integer> hashArray)
			{
				mPackageName=pkgName;
				mLabelName=VirusName;
				mHashArray=hashArray;
			}
			
			public PackageData()
			{	
				mPackageName=null;
				mLabelName=null;
				mHashArray=new ArrayList<Integer>();
			}
			
			public JSONObject  createJSONObj()
			{
				JSONObject retObj=null;
				try {
					retObj=new JSONObject();
					retObj.put(PACKAGE_NAME, mPackageName);
					retObj.put(LABEL_NAME, mLabelName);
					retObj.put(HASH_FLAG, mHashArray);
				} catch (Exception e) {
					retObj=null;
				}
				return retObj;
			}
			
		}
		
	}
	
	/**
	 * mCount and mVirusArray are filled only when the state is found and count is positive;
	 * otherwise mCount stays 0 and mVirusArray stays null, so callers must check for null before
	 * iterating.
	 */
	public static class DownloadData 
	{
		public String getmState() {
			return mState;
		}
		public void setmState(String mState) {
			this.mState = mState;
		}
		public int getmCount() {
			return mCount;
		}
		public void setmCount(int mCount) {
			this.mCount = mCount;
		}
		public List<VirusData> getmVirusArray() {
			return mVirusArray;
		}
		public void setmVirusArray(List<VirusData> mVirusArray) {
			this.mVirusArray = mVirusArray;
		}
		
		public static class VirusData{
			public String getmPackageName() {
				return mPackageName;
			}
			public void setmPackageName(String mPackageName) {
				this.mPackageName = mPackageName;
			}
			public String getmVirusName() {
				return mVirusName;
			}
			public void setmVirusName(String mVirusName) {
				this.mVirusName = mVirusName;
			}
			public String mPackageName;
			public String mVirusName;
		}
		public String mState;
		public int mCount;
		public List<VirusData> mVirusArray;
		
		public DownloadData()
		{
			
		}
		
		public static DownloadData ParseData(String data)
		{
			DownloadData retObj=new DownloadData();
			try {
				JSONObject obj= new JSONObject(data);
				retObj.mState=obj.getString(STATE_FLAG);
				// Any other state, such as ok or unknown, returns an object with only mState set.
				if (retObj.mState.equalsIgnoreCase(STATE_FOUND)) {
					retObj.mCount=Integer.valueOf(obj.getString(COUNT_FLAG));
					if (retObj.mCount>0) {
						retObj.mVirusArray=new ArrayList<DownloadData.VirusData>();
						JSONArray virusArray=obj.getJSONArray(VIRUS_FLAG);
						// Reads exactly mCount entries: with count 2 but one array element, the
						// second getJSONObject throws and the whole result becomes null.
						for (int i = 0; i < retObj.mCount; i++) {
							VirusData tempData=new VirusData();
							JSONObject virusObj=virusArray.getJSONObject(i);
							tempData.mPackageName=virusObj.getString(PACKAGE_NAME);
							tempData.mVirusName=virusObj.getString(VIRUS_NAME);
							retObj.mVirusArray.add(tempData);
						}
					}
				}
			} catch (Exception e) {
				Log.e("eroor", e.toString());
				return null;
			}
			return retObj;
		}
	}

}
