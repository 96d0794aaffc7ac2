package project.rising.ui.activity.chargeassistent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.module.function.anticharge.DataCollectEngine;
import com.module.function.anticharge.SmsExchangeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class ChargeScreensTest
{
	@Test
	public void balanceShowsTheCarrierRepliesAndSendsTheChosenCarriersCode() throws Exception
	{
		Robolectric.setupContentProvider(SmsExchangeTest.Inbox.class, "sms");
		ChargeRemainActivity remain = Robolectric.buildActivity(ChargeRemainActivity.class).setup().get();
		for(int i = 0; i < 300 && !remain.button.isEnabled(); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, remain.items.size());
		assertEquals("10010", ((DataCollectEngine) remain.items.get(0)).address);

		remain.button.performClick();
		ListView operators = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.customLayout)).getChildAt(0);
		operators.performItemClick(null, 2, 2);
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10001", sent.getDestinationAddress());
		assertEquals("ZHYE", sent.getText());
	}

	@Test
	public void entryScreenOpensTheChosenCheck()
	{
		PhoneChargeAssistorActivity entry = Robolectric.buildActivity(PhoneChargeAssistorActivity.class).setup().get();
		entry.funcArea.getChildAt(4).performClick();
		assertEquals(ChargePackageActivity.class.getName(),
				shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}
}
