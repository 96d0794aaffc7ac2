package project.rising;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry of the old screens (the MAIN/LAUNCHER intent of the running notification): opens the
 * six-tile main menu and closes itself.
 */
public class AntiVirus extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
