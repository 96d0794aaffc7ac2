/*
 * Holds province names, and at the same index the array of that province's city names. Both arrays
 * are kept exactly as passed, without copying.
 */
package com.module.function.callbelong;

public class AreaTable {
	private String[] provinces;
	private String[][] cities;
	
	public AreaTable(String[] provs, String[][] cities){
		super();
		this.provinces = provs;
		this.cities = cities;
	}
	
	public String[] getProvinces() {
		return provinces;
	}
	public String[][] getCities() {
		return cities;
	}
}
