package project.rising.ui.activity.ipcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.module.function.ipcall.IpCallService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class IpOptionScreensTest
{
	@Before
	public void copyAreas() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		File area = new File(AntiVirusDefined.getAreaPath(context));
		area.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open("xml/area.xml"))
		{
			Files.copy(in, area.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private static ToolIpOptionActivity openSettings() throws InterruptedException
	{
		ToolIpOptionActivity screen = Robolectric.buildActivity(ToolIpOptionActivity.class).setup().get();
		for (int i = 0; i < 200 && screen.ipSelectContent.getText().length() == 0; i++)
		{
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return screen;
	}

	@Test
	public void aCustomNumberIsAddedChosenAndShown() throws Exception
	{
		ToolIpOptionActivity screen = openSettings();
		screen.ipCustomView.performClick();
		screen.editText.setText("17951");
		ShadowDialog.getLatestDialog().findViewById(R.id.mButton).performClick();
		screen.listView.performItemClick(null, screen.customNumbers.indexOf("17951"), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("17951", screen.ipCustomContent.getText().toString());
		assertEquals("17951", ((IpCallService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.IPCALL.asModule())).getIpNumber());
	}

	@Test
	public void thePickedHomeCityIsShownInTheSettings() throws Exception
	{
		Intent intent = new Intent().putExtra("regionType", "belong_region");
		RegionIpOptionActivity regions = Robolectric.buildActivity(RegionIpOptionActivity.class, intent).setup().get();
		ExpandableListView list = (ExpandableListView) regions.findViewById(R.id.expandableListView);
		list.expandGroup(2);
		list.performItemClick(null, 4, 0);
		assertTrue(regions.isFinishing());
		TextView region = openSettings().belongRegionContent;
		assertEquals("广东深圳", region.getText().toString());
	}

	@Test
	public void theChosenDialTypeIsTheEnginesModeAndType() throws Exception
	{
		ToolIpOptionActivity screen = openSettings();
		screen.dialView.performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
		ToolIpSetActivity set = Robolectric.buildActivity(ToolIpSetActivity.class, chooser).setup().get();
		Screens.press(Screens.root(set), R.string.ip_options_type_long);
		set.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(screen).receiveResult(chooser, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		IpCallService engine = (IpCallService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.IPCALL.asModule());
		assertEquals(1, engine.getMode());
		assertEquals(0, engine.getType());
		assertEquals(screen.getString(R.string.ip_options_type_long), screen.dialType.getText().toString());
	}
}
