package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.interceptor.storage.UserListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.list.model.UserListData;

@RunWith(RobolectricTestRunner.class)
public class InputImportActivityTest
{
	private static InputImportActivity enter(Intent intent, String number, String name)
	{
		InputImportActivity screen = Robolectric.buildActivity(InputImportActivity.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.phoneEditText)).setText(number);
		((EditText) screen.findViewById(R.id.nameEditText)).setText(name);
		screen.findViewById(R.id.imprtButton).performClick();
		return screen;
	}

	@Test
	public void aNumberEnteredByHandGoesBackAsAnImport()
	{
		InputImportActivity screen = enter(new Intent(), " 13800000000 ", "Li");
		// the older screen keeps its light typed text on its dark page
		assertTrue(Color.luminance(((EditText) screen.findViewById(R.id.phoneEditText)).getCurrentTextColor()) > 0.5f);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		ArrayList<Common$TImportData> input = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("input");
		assertEquals("13800000000", input.get(0).phone);
		assertEquals("Li", input.get(0).name);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anEditedEntryIsUpdatedInTheList()
	{
		InputImportActivity first = Robolectric.buildActivity(InputImportActivity.class).setup().get();
		UserListInfo row = new UserListInfo();
		row.name = "Old";
		row.phone = "13900000000";
		row.type = 1;
		first.interceptor.getUserListStorage().insertAll(row);
		UserListData data = new UserListData();
		for(UserListInfo stored : first.interceptor.getUserListStorage().getBlackDatas())
		{
			data.id = "13900000000".equals(stored.phone) ? stored.id : data.id;
		}
		data.type = 1;
		InputImportActivity screen = enter(new Intent().putExtra("inputData", data), "13900000001", "New");
		assertTrue(screen.interceptor.getUserListStorage().isBlackPhone("13900000001"));
		assertEquals("New", ((UserListData) shadowOf(screen).getResultIntent().getParcelableExtra("inputData")).name);
	}
}
