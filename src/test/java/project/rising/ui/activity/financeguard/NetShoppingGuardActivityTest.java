package project.rising.ui.activity.financeguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.module.function.financescan.FinanceScanEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class NetShoppingGuardActivityTest {
	@Test
	public void aGuardsSwitchTurnsItOffAndLowersTheFace() {
		Screens.daemon();
		NetShoppingGuardActivity guard = Robolectric.buildActivity(NetShoppingGuardActivity.class).setup().get();
		Screens.idle();
		assertFalse("the daemon's answer ends the loading", ShadowDialog.getLatestDialog().isShowing());
		FinanceScanEngine engine = (FinanceScanEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.FINANCESCAN);
		boolean was = engine.isNetShoppingGuardEnabled();
		Screens.press(Screens.root(guard), R.string.net_shopping_guard_name);
		assertEquals(!was, engine.isNetShoppingGuardEnabled());
	}
}
