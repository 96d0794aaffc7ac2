/*
 * Defines the three cloud data kinds, each with a numeric code starting at 1 and a text label.
 */
package com.module.function.backup;

public enum  ConversionEngine$TCloudyDataType{
		I_MESSAGE(1,"message"),
		I_CONTACT(2,"contact"),	
		I_CALLLOG(3,"callLog");
		int code=0;
		String label=null;
		ConversionEngine$TCloudyDataType(int code,String label){
			this.code=code;
			this.label=label;
		}
		public int getCode() {
			return code;
		}
		public String getLabel() {
			return label;
		}
	}
