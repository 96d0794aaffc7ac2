/*
 * Shared constants for the code-sign checks: the success code, monitor states, a check name, a
 * date pattern and, in ErrorInfo, the numeric failure codes that results carry. The checks set
 * these codes as literals, so changing a value here means changing it there as well.
 */
package cn.org.bjca.sign;

public interface CodeSignInfo {
	/**
	 * Success is 1, which lies outside the 1301 to 1320 error range, so return codes can be
	 * compared against it directly.
	 */
	int SIGN_SUCESS = 1;

	int MonitorStatusStart = 0;                     
	int MonitorStatusStop = 1;
	
	
	String CODESIGN = "codeSign";
	
	/**
	 * SIGN_ERRORINFO_BEGIN marks the start of the range; the real codes begin one above it.
	 */
	public interface ErrorInfo {
		int SIGN_ERRORINFO_BEGIN = 1300;

		/**
		 * 未定义错误
		 */
		int SIGN_NODEFINE_ERROR = 1301;
		/**
		 * 配置未找到证书链
		 */
		int SIGN_CHAIN_NOFOUND = 1302;
		/**
		 * 编码格式不正确
		 */
		int SIGN_CHARSET_INVAILD = 1303;
		/**
		 * main入参非法
		 */
		int SIGN_INPUTPARAM_INVAILD = 1304;
		/**
		 * 离线VERIFY初始化非法
		 */
		int SIGN_INITIALIZE_INVAILD = 1305;
		/**
		 * 验证证书链失败
		 */
		int SIGN_CERTCHAIN_VERIFY_FAIL = 1306;
		/**
		 * 验证证书链异常
		 */
		int SIGN_CERTCHAIN_EXCEPTION = 1307;
		/**
		 * apk文件不存在
		 */
		int SIGN_APKFILE_NOFOUND = 1308;
		/**
		 * 未找到签名时间
		 */
		int SIGN_COUNTERSIGNATURE_NOFOUND = 1309;
		/**
		 * 验证签名时间失败
		 */
		int SIGN_COUNTERSIGNATURE_VERIFY_FAIL = 1310;

		/**
		 * 证书格式异常
		 */
		int SIGN_COUNTERSIGNATURE_CERT_FORMAT_ERROR = 1311;
		/**
		 * 未找到证书链
		 */
		int SIGN_CA_CONTAINER_NOFOUND = 1312;
		/**
		 * 证书链解析异常，配置错误等情况
		 */
		int SIGN_CERTCHAIN_PARSE_ERROR = 1313;
		/**
		 * 验证证书过期
		 */
		int SIGN_CERT_OVERDUE = 1314;
		/**
		 * 配置未找到CRL文件
		 */
		int SIGN_CRL_NOFOUND_CONFIG = 1315;
		/**
		 * CRL文件查询证书存在，验证证书错误
		 */
		int SIGN_CRL_VERIFY_REVOKE = 1316;
		
		/**
		 * 证书是非codesign
		 */
		int SIGN_INVAILD_FORMAT_CERT = 1317;
		/**
		 * classpath路径未找到
		 */
		int SIGN_CLASSPATH_NOFOUND = 1318;
		/**
		 * crl过期
		 */
		int SIGN_CRL_OVERDUE = 1319;
		/**
		 * url 访问非法
		 */
		int URL_ACECC_EXCEPTION = 1320;
		
	}

	String DATE_FORMAT = "yyyy-MM-dd";
}
