/*
 * Keeps a single shared store of trusted certificates backed by a JSON file holding "version",
 * "updatetime" and a "cert" list of {status, value} entries, where value is a Base64 certificate.
 * The raw JSON map (storeData) and an index of CertificateInfo by key identifier (certificateMap)
 * are held side by side: loadEntries rebuilds the index from the map, and add, remove and refresh
 * change both. Changes stay in memory until save writes storeData back to the path given to the
 * first getInstance call. Instances come only from getInstance, which builds one on first use and
 * returns it afterwards.
 */
package cn.com.ixvolio.trusttracker.certificate;

import cn.com.ixvolio.netone.exception.NetOneServiceException;
import cn.com.ixvolio.netone.exception.NetworkErrorException;
import cn.com.ixvolio.netone.svs.SVSVerifier;
import cn.com.ixvolio.ocsp.OcspClient;
import cn.com.ixvolio.trusttracker.exception.TTCertificateStoreException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CertificateStore {
	/**
	 * 证书库数据文件路径
	 */
	private static String storePath;
	
	/**
	 * CertificateStore 对象实例
	 */
	private static CertificateStore instance = null;
	
	/**
	 * 本地证书库中的证书信息
	 */
	private Map certificateMap;
	
	/**
	 * 本地证书库数据信息
	 */
	private Map storeData;
	
	/**
	 * 证书更新时间
	 */
	private Date updateTime;
	
	/**
	 * 证书库版本号
	 */
	private int version;
	
	/**
	 * 建立CertificateStore对象实例
	 * @param fileName CertificateStore文件（文本形式）
	 * @throws TTCertificateStoreException 
	 */
	private CertificateStore(String fileName) throws TTCertificateStoreException {
		FileInputStream fis = null;
		storePath = fileName;
		certificateMap = new HashMap();
		storeData = new LinkedHashMap();
		
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		
		try {
			//读取本地证书库
			fis = new FileInputStream(storePath);
			// Untyped parsing yields maps, lists, strings and Doubles; loadEntries turns the
			// numbers into Integers through convertNumbers.
			storeData = gson.fromJson(new InputStreamReader(fis), Map.class);
			
			// An empty file makes fromJson return null, and the store then starts empty instead of
			// failing.
			if (storeData != null) {
				loadEntries();
			} else {
				storeData = new LinkedHashMap();
			}
		} catch (FileNotFoundException e) {
			// A missing file is not an error: the store starts with empty maps, and save later
			// creates the file at storePath.
			return;
		} catch (Exception e) {
			// Bad JSON, wrong field types and unparsable certificates all end up here as one store
			// exception that keeps only the cause's message.
			throw new TTCertificateStoreException("invalid certificate store. cause: " + e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 获取 CertificateStore 对象实例， 为单例模式（singleton）
	 * @param certStoreFile CertificateStore文件（文本形式）
	 * @return CertificateStore 对象
	 * @throws TTCertificateStoreException
	 */
	public static CertificateStore getInstance(String certStoreFile) throws TTCertificateStoreException {
		if (certStoreFile == null) {
			throw new NullPointerException("certificate store file must not be null");
		}
		synchronized (CertificateStore.class) {
			// The check runs under the class lock so concurrent first calls build one instance;
			// later calls ignore their argument and return the existing store even when it names
			// another file.
			if (CertificateStore.instance == null) {
				CertificateStore.storePath = certStoreFile;
				CertificateStore.instance = new CertificateStore(certStoreFile);
			}
			return instance;
		}
	}
	
	/**
	 * double类型转换为整型
	 * @param map
	 * @return
	 */
	private static Map convertNumbers(Map map) {
		// Converts in place: each Double becomes its truncated int (1.0 becomes 1), and nested
		// maps, including maps inside lists, are converted recursively; numbers held directly in a
		// list stay Doubles. Replacing values of existing keys leaves the key set unchanged.
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Object obj = map.get(key);
			if (obj instanceof Double) {
				map.put(key, ((Double) obj).intValue());
			} else if (obj instanceof Map) {
				convertNumbers((Map)obj);
			} else if (obj instanceof List) {
				List list = (List) obj;
				for (Object o : list) {
					if (o instanceof Map) {
						convertNumbers((Map) o);
					}
				}
				map.put(key, list);
			}
		}
		return map;
	}
	
	/**
	 * 时间字符串转换成时间对象
	 * @param dateString
	 * @return
	 */
	private static Date parseDate(String dateString) {
		// Uses the same pattern as currentTimestamp, so stored "updatetime" values round-trip; an
		// unparsable string yields a null date instead of failing the load.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 获取当前时间字符串格式
	 * @return
	 */
	private static String currentTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String updateTime = sdf.format(new Date());
		return updateTime;
	}
	
	/**
	 * CertificateInfo加载至 CertificateStore  
	 * @throws TTCertificateStoreException 
	 */
	private void loadEntries() throws TTCertificateStoreException {
		try {
			certificateMap = new HashMap();
			// Conversion must come first so the Integer casts for "version" and "status" below
			// succeed; Gson hands them over as Doubles.
			storeData = (Map) CertificateStore.convertNumbers(storeData);
			
			updateTime = parseDate((String) storeData.get("updatetime"));
			// A missing "version" gives null, and unboxing it throws, which the catch turns into a
			// store exception.
			version =  (Integer) storeData.get("version");
			
			// Each entry's "value" is parsed and indexed by the string form of
			// OcspClient.getSubjectKeyId; a later entry with the same identifier replaces the
			// earlier one in the index while both stay in storeData.
			ArrayList list = (ArrayList) storeData.get("cert");
			for (Object obj : list) {
				Map m = (Map) obj;
				int status = (Integer) m.get("status");
				X509Certificate x509 = OcspClient.parseCertificate((String) m.get("value"));
				String keyid = OcspClient.encodeToString(OcspClient.getSubjectKeyId(x509));
				CertificateInfo certInfo = new CertificateInfo(status, x509);
				certificateMap.put(keyid, certInfo);
			}
		} catch (Exception e) {
			throw new TTCertificateStoreException("failed to load default certificate key store data, cause: " + e.getMessage());
		}
	}
	
	/**
	 * 根据证书的颁发者密钥标识获取 CertificateStore 中对应的 CertificateInfo
	 * @param cert
	 * @return
	 * @throws CertificateException
	 */
	public final CertificateInfo findCertificate(X509Certificate cert) throws CertificateException {
		String authorityKeyId = null;
		try {
			authorityKeyId = org.spongycastle.a.n.a_2.b(OcspClient.getAuthorityKeyId(cert));
		} catch (IOException e) {
			throw new CertificateException("failed to parse authority key identifier,cause: " + e.getMessage());
		}
		// Returns null when the identifier has no entry among the keys loadEntries and
		// addCertificate put in certificateMap.
		return (CertificateInfo) certificateMap.get(authorityKeyId);
	}
	
	/**
	 * 获取证书库中证书集合
	 * @return
	 */
	public final Collection getCertificates() {
		// This is a live view: later adds and removes show through it, but loadEntries and
		// refreshFromSvs build a new map, which leaves an earlier view on the old one.
		return certificateMap.values();
	}
	
	/**
	 * 从Svs更新证书
	 * @throws TTCertificateStoreException 
	 * @throws NetworkErrorException 
	 * @throws NetOneServiceException 
	 */
	public final void refreshFromSvs() throws NetOneServiceException, NetworkErrorException, TTCertificateStoreException {
		SVSVerifier verifier = new SVSVerifier("http://svs.example");
		String resultCode = verifier.listCertificate();
		// Any result code other than "200" leaves the current store untouched.
		if (!resultCode.equals("200")) {
			return;
		}
		List certificates = verifier.getTrustedCertificate();
		if (certificates != null) {
			// Fresh data is marked version 2 with the current time, and every returned string
			// becomes an entry with status 1; loadEntries then rebuilds the index, and if an entry
			// fails to parse it throws after storeData has been replaced.
			Map newStoreData = new LinkedHashMap();
			newStoreData.put("version", 2);
			newStoreData.put("updatetime", currentTimestamp());
			
			List _certlist = new ArrayList();
			for (Object o : certificates) {
				Map _map = new HashMap();
				_map.put("status", 1); //status=1 代表该证书可用
				_map.put("value", (String) o);
				_certlist.add(_map);
			}
			newStoreData.put("cert", _certlist);
			storeData = newStoreData;
			loadEntries();
		} else {
			// A null list clears both maps in memory; a later save would write an empty JSON
			// object.
			storeData = new LinkedHashMap();
			certificateMap = new HashMap();
		}
	}
	
	/**
	 * 从 CertificateStore 中移除某个证书信息
	 * @param cert
	 * @throws TTCertificateStoreException
	 * @throws IOException
	 * @throws CertificateException
	 */
	public final void removeCertificate(String  cert) throws TTCertificateStoreException, IOException, CertificateException {
		String certKeyId =  org.spongycastle.a.n.a_2.b(org.spongycastle.a.n.a_2.a(org.spongycastle.a.n.a_2.a(org.spongycastle.util.encoders.Base64.decode(cert)), "2.5.29.14"));
		// The argument is the Base64 text of a certificate; when its identifier is not indexed,
		// the exception is thrown before anything changes.
		if (!certificateMap.containsKey(certKeyId)) {
			throw new TTCertificateStoreException("certificate not found in certificate store.");
		}
		
		ArrayList store = (ArrayList) storeData.get("cert");
		Object removeKeyObj = null;
		// Keeps the last entry whose values include the exact Base64 string, so a match needs text
		// identical to what the file or addCertificate stored; with no match, remove(null) leaves
		// the list unchanged.
		for (Object obj :store) {
			removeKeyObj = ((Map)obj).containsValue(cert) ? obj : removeKeyObj;
		}
		store.remove(removeKeyObj);
		certificateMap.remove(certKeyId);
	}
	
	/**
	 * 新增证书信息
	 * @param cert
	 * @throws IOException
	 * @throws CertificateException
	 */
	public final void addCertificate(X509Certificate cert) throws IOException, CertificateException {
		String certKeyId = org.spongycastle.a.n.a_2.b(OcspClient.getSubjectKeyId(cert));
		// A certificate whose identifier is already indexed is skipped without error.
		if (!certificateMap.containsKey(certKeyId)) {
			//如果证书库数据为空即新建之
			if (storeData.size() == 0) {
				storeData.put("version", 1);
				storeData.put("updatetime", currentTimestamp());
				storeData.put("cert", new ArrayList());
			}
			
			CertificateInfo certInfo = new CertificateInfo(1, cert);
			ArrayList store = (ArrayList) storeData.get("cert");
			Map m = new HashMap();
			m.put("status", 1);
			m.put("value", new String(org.spongycastle.util.encoders.Base64.encode(cert.getEncoded())));
			certificateMap.put(certKeyId, certInfo);
			store.add(m);
		}
	}
	
	/**
	 * 本地存储CertificateStore
	 * @throws TTCertificateStoreException
	 */
	public final void save() throws TTCertificateStoreException {
		FileOutputStream fos = null;
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		
		try {
			// Overwrites the file at storePath with storeData as JSON, encoded to bytes with the
			// platform default charset.
			fos = new FileOutputStream(new File(storePath));
			fos.write(gson.toJson(storeData, Map.class).getBytes());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			throw new TTCertificateStoreException("failed to save key store:" + 
					storePath + "  cause: " + e.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 判断本地证书库内容是否为空
	 * @return
	 */
	public final boolean isEmpty() {
		// Counts as empty unless both the raw data and the index have entries; e.g. a file with a
		// version and a timestamp but an empty "cert" list is empty.
		if ((storeData != null && storeData.size() > 0) && (certificateMap != null && certificateMap.size() > 0)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 获取证书更新时间
	 * @return
	 */
	public final Date getUpdateTime() {
		// Set only by loadEntries, so it stays null for a store that started without a file until
		// a refresh; addCertificate does not change it.
		return updateTime;
	}
	
	
	/**
	 * 获取证书库版本号
	 * @return
	 */
	public final int getVersion() {
		// Like updateTime, this is 0 until loadEntries has read a "version".
		return version;
	}
}
