/*
 * Collects the outcome of one check run: a stage name, a pass flag that starts true, an error code
 * that starts at 1 and one SignInfo per counter-signer. CodeSignCheck creates it, and verifiers
 * update it in place. toString renders it as JSON by hand.
 */
package cn.org.bjca.sign.config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class APKResult {

	/**
	 * 当前检查的项目
	 */
	private String checkSchedule;
	/**
	 * 返回的状态
	 */
	private boolean status = true;

	/**
	 * 这个是一组证书信息
	 */
	private List<SignInfo> infoList;
	/**
	 * 错误码
	 */
	private int errorCode = 1;

	public APKResult() {
		infoList = new ArrayList<SignInfo>();
	}

	/**
	 * 添加一个证书信息
	 * 
	 * @param singInfo
	 */
	public void addInfoList(SignInfo singInfo) {
		this.infoList.add(singInfo);
	}

	/**
	 * Returns the checkSchedule.
	 */
	public String getCheckSchedule() {
		return this.checkSchedule;
	}

	/**
	 * Returns the errorCode.
	 */
	public int getErrorCode() {
		return this.errorCode;
	}

	/**
	 * Returns the infoList.
	 */
	public List<SignInfo> getInfoList() {
		return this.infoList;
	}

	/**
	 * Returns the status.
	 */
	public boolean getStatus() {
		return this.status;
	}

	/**
	 * Sets the checkSchedule.
	 * 
	 * @param checkSchedule
	 *            The checkSchedule to set.
	 */
	public void setCheckSchedule(String checkSchedule) {
		this.checkSchedule = checkSchedule;
	}

	/**
	 * Sets the errorCode.
	 * 
	 * @param errorCode
	 *            The errorCode to set.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Sets the status.
	 * 
	 * @param status
	 *            The status to set.
	 */
	public void setStatus(boolean status) {
		this.status = status;
	}

	private static String escapeJson(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuffer builder = new StringBuffer(1024);
		// Output field order is fixed: checkSchedule, errorCode, infoList, status. A null
		// checkSchedule prints as "null" inside quotes.
		builder.append("{\"checkSchedule\":\"").append(checkSchedule).append("\",\"errorCode\":").append(errorCode)
				.append(",\"infoList\":[");
		if (this.infoList != null && this.infoList.size() > 0) {
			for (int i = 0; i < this.infoList.size(); i++) {
				// Each entry's signTime in milliseconds becomes a yyyy-MM-dd signDate in the
				// default time zone; a signTime of 0 gives 1970-01-01 under UTC.
				builder.append("{\"beforeDate\":\"").append(infoList.get(i).getBeforeDate()).append("\",\"endDate\":\"")
						.append(infoList.get(i).getEndDate()).append("\",\"signDate\":\"")
						.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(infoList.get(i).getSignTime())))
						.append("\",\"issueDN\":\"").append(escapeJson(infoList.get(i).getIssueDN())).append("\",")
						.append("\"subjectDN\":\"").append(escapeJson(infoList.get(i).getSubjectDN())).append("\"}");
				// Commas go only between entries, so three entries give two commas and an empty
				// list gives [].
				if (i + 1 < this.infoList.size()) {
					builder.append(",");
				}
			}
		}
		builder.append("],\"status\":").append(status).append("}");
		return builder.toString();
	}

}
