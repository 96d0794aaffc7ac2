/*
 * Holds the Android context and encrypted-data storage that the file, photo and video encryptors
 * receive through their constructors.
 */
package com.module.function.vip.crypt;

import android.content.Context;

import com.module.function.vip.crypt.storage.DataEncryptStorage;

public class CryptBase {

	protected Context context;
	protected DataEncryptStorage storage;
	
	public CryptBase(Context context, DataEncryptStorage storage) {
		this.context = context;
		this.storage = storage;
	}
}
