/*
 * One province with its name and city list. getCities returns the list itself, so the parser adds
 * cities to it in place.
 */
package com.module.function.callbelong;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEntry {
		String name;
		List<CityEntry> cities = new ArrayList<CityEntry>();
		
		public List<CityEntry> getCities() {
			return cities;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
