/*
 * One spam-list record: the number, locality text as name, and a marked flag.
 */
package com.module.function.strangercallreminder;

public class SpamEntry {

	public String number;
	public String name;   //设置为本地号码归属地
	public boolean marked;
}
