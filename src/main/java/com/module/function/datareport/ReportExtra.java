package com.module.function.datareport;

/** A reported message: its sender and text. */
public class ReportExtra {
	public String phone;
	public String content;
}
