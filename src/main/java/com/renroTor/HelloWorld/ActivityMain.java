/*
 * Activity that loads the main layout and then replaces it at once with one TextView created in
 * code, so only that text is shown.
 */
package com.renroTor.HelloWorld;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import project.rising.R;

public class ActivityMain extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置主页="main"
		setContentView(R.layout.main);
		TextView textView = new TextView(this);
		textView.setText("\ufffd\ufffd\ufffd,Android");
		// 显示后,消除主页
		setContentView(textView);
	}

}
