package com.module.function.netmonitor;

import android.os.Handler;
import android.telephony.SmsManager;

import com.module.function.netmonitor.storage.NetOptionsEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 流量统计工具类，解析流量查询短信并发送短信
 */
public class NetMonitorStats {
	public static Handler handler = null;// 通知handler

	// 最近一次发送短信时传入的标志
	public static boolean sending = false;

	/**
	 * 解析短信中表示流量大小的数值
	 * @param Msg  短信文本信息
	 * @param Tag  表示流量大小的关键字
	 * @return 返回流量的值
	 */
	public static long parseFlowValue(String Msg, String Tag) {
		// Returns 0 when the tag is absent, when no numeric token lies after it, or when that
		// token has neither "m" nor "k". A token's position is taken from its first occurrence in
		// the text, so a value that also appears before the tag is treated as before it.
		long Value = 0;
		int TagIndex = Msg.indexOf(Tag);
		if (-1 != TagIndex) {
			List<String> Str = splitNumericTokens(Msg);
			if (null != Str) {
				int i = 0;
				for (; i < Str.size(); ++i) {
					if (Msg.indexOf(Str.get(i)) <= TagIndex) {
						continue;
					}
					break;
				}
				// 关键字之后没有数值
				if (i >= Str.size()) {
					return Value;
				}
				// "m" is tested before "k", using decimal units: "1.5M" gives 1,500,000 and "200k"
				// gives 200,000. A non-numeric prefix before the letter makes Float.valueOf throw
				// NumberFormatException.
				int KIndex = Str.get(i).toLowerCase().indexOf("m");
				if (-1 != KIndex) {
					Value = (long) (Float.valueOf(Str.get(i).substring(0, KIndex)) * 1000 * 1000);
				} else {
					KIndex = Str.get(i).toLowerCase().indexOf("k");
					if (-1 != KIndex) {
						Value = (long) (Float.valueOf(Str.get(i).substring(0, KIndex)) * 1000);
					}
				}
			}
		}
		return Value;
	}

	/**
	 * Tokens are runs of ASCII digits, letters and dots; any other character ends one. For
	 * example, "已用12.5M,剩余" yields ["12.5M"]. A run that reaches the end of the string is also
	 * added.
	 */
	private static List<String> splitNumericTokens(String Str) {
		List<String> strList = new ArrayList<String>();
		String numStr = "";
		for (int i = 0; i < Str.length(); ++i) {
			String Temp = String.valueOf(Str.charAt(i));
			if (Temp.matches("[0-9]|[a-zA-Z]|[.]")) {
				numStr += Temp;
			} else if (numStr.length() > 0) {
				strList.add(numStr);
				numStr = "";
			}
		}
		if (numStr.length() > 0) {
			strList.add(numStr);
		}
		return strList;
	}

	public static void setHandler(Handler aHandler) {
		handler = aHandler;
	}

	/**
	 * 解析短信流量查询信息并更新本次已使用的流量以及周期流量整合。
	 * @param updater  流量选项存储
	 * @param Msg  短信文本内容
	 * @param AutoCheck  短信格式类型，0 表示不解析
	 * @return 是否更新了流量值
	 */
	public static boolean updateUsageFromSms(NetOptionsEntry updater,
											 String Msg, int AutoCheck) {

		// AutoCheck selects the message format 1 to 3; any other value returns false. Only format
		// 3 parses from the first "流量" onward.
		boolean IsFlowMsg = false;
		if (0 == AutoCheck) {
			return IsFlowMsg;
		}
		String MsgTemp = "";
		if (1 == AutoCheck) {
			if (matchesPattern(Msg, ".*(尊敬的|您好).*截至.*已使用.*流量.*查询服务")) {
				IsFlowMsg = true;
				MsgTemp = Msg;
			}
		} else if (2 == AutoCheck) {
			if (matchesPattern(Msg, "温馨提示.*套餐.*已使用.*剩余")) {
				IsFlowMsg = true;
				MsgTemp = Msg;
			} else if (matchesPattern(Msg, "温馨提示.*您月累计.*使用流量.*")) {
				IsFlowMsg = true;
				MsgTemp = Msg;
			} else if (matchesPattern(Msg, "已使用.*剩余.*")) {
				IsFlowMsg = true;
				MsgTemp = Msg;
			}
		} else if (3 == AutoCheck) {
			if (matchesPattern(Msg,
					"流量+.*总+.*是[0-9|\\w]+.*已使用+.*[0-9].*剩余+.*[0-9]+")) {
				IsFlowMsg = true;
				MsgTemp = Msg.substring(Msg.indexOf("流量"));
			}
		}

		if (IsFlowMsg) {
			// "使用" also matches inside "已使用" and "使用流量", so one tag serves every format.
			long UsageFlow = parseFlowValue(MsgTemp, "使用");
			long LessFlow = parseFlowValue(MsgTemp, "剩余");
			// 已使用流量有效时更新当前流量
			if (UsageFlow > 0) {
				if (Math.abs(UsageFlow - updater.getOptionValue("GPRSUsage")) < 500 * 1000) {
				}
				// The (int) cast keeps the low 32 bits, so values over 2,147,483,647 bytes wrap.
				updater.setOption("GPRSUsage", "",
						(int) UsageFlow);
			}
			// 已使用和剩余流量均有效时更新月总流量：
			// 剩余为0时取已使用减去套餐外流量（不足1M时为0），否则取两者之和。
			if (UsageFlow > 0 && LessFlow >= 0) {
				long OutFlow = parseFlowValue(MsgTemp, "套餐外");
				long IntegrationFlow = 0;
				// For example, 800M used and 200M left gives 1000M. With 0M left, 1200M used and
				// 300M outside the package, it gives 900M.
				if (0 == LessFlow) {
					if ((UsageFlow - OutFlow) < 1000 * 1000) {
					} else {
						IntegrationFlow = UsageFlow - OutFlow;
					}
				} else {
					IntegrationFlow = (UsageFlow + LessFlow);
				}
				updater.setOption("GPRSTotal", "", (int) IntegrationFlow);
			}
			// Returns true once the format is recognised, even if both parsed values are 0.
			return true;
		}
		return false;
	}

	/**
	 * send sms via sdk
	 * 
	 * @param fullIMSI
	 *            目标号码
	 * @param message
	 *            sending text
	 * @param bEnableNotification
	 *            保存到 sending 标志
	 * @return the sending status sucess or False
	 */
	public static boolean sendSms(final String fullIMSI, final String message,
								  boolean bEnableNotification) {
		// Set before sending and kept whatever the outcome.
		sending = bEnableNotification;
		boolean RetStatus = true;
		SmsManager smsMgr = SmsManager.getDefault();
		try {			
			// No sent or delivery intents are passed, so true only means the call did not throw.
			smsMgr.sendTextMessage(fullIMSI, null, message, null, null);
		} catch (Exception e) {
			RetStatus = false;
			e.printStackTrace();
		}
		return RetStatus;
	}

	/**
	 * 匹配符合正则表达式的字符串
	 * @param Value
	 * @param patternStr
	 * @return  是否匹配成功
	 */
	private static boolean matchesPattern(String Value, String patternStr) {
		// 编译正则表达式
		Pattern pattern = Pattern.compile(patternStr);
		// 指定要匹配的字符串
		Matcher matcher = pattern.matcher(Value);
		// 此处find（）每次被调用后，会偏移到下一个匹配
		boolean rs = matcher.find();
		return rs;
	}
}
