/*
 * Holds a status string and an array of RecommendAppInfo; status can only be set, and it shows up
 * only in toString.
 */
package project.rising.ui.list.model;

import java.util.Arrays;

public class RecommendAppData {

	private String status;
	private RecommendAppInfo[] data;

	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setData(RecommendAppInfo[] data) {
		this.data = data;
	}

	/**
	 * Returns the stored array reference itself, or null if setData was never called.
	 */
	public RecommendAppInfo[] getData() {
		return this.data;
	}
	
	@Override
	public String toString() {
		return "RecommedAppData [status=" + status + ", data="
				+ Arrays.toString(data) + "]";
	}
}
