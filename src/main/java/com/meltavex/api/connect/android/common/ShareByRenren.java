/*
 * Both the constructor and share take their arguments and do no work.
 */
package com.meltavex.api.connect.android.common;

import android.content.Context;

public class ShareByRenren{

	public ShareByRenren(Context context) {
	}

	public void share(String userName, String userPwd, String shareContent){

	}

}
