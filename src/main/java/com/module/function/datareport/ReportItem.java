package com.module.function.datareport;

/** A reported call: the caller's number and name. */
public class ReportItem {
	public String number;
	public String name;
}
