package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;

import android.content.Intent;
import android.widget.EditText;

import com.module.function.interceptor.storage.UserListStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;
import project.rising.ui.fragment.spam.CallSmsPhone;

@RunWith(RobolectricTestRunner.class)
public class InterceptBlackWhiteActivityTest
{
	@Test
	public void aNumberAddedByHandJoinsTheWhiteListAndItsCount()
	{
		CallSmsPhone phone = new CallSmsPhone();
		InterceptBlackWhiteActivity screen = Robolectric.buildActivity(InterceptBlackWhiteActivity.class,
				new Intent(phone.context, InterceptBlackWhiteActivity.class).putExtra("blackWhite", "White")).setup().get();
		press(screen.areaLayout, phone.context.getString(R.string.add_hand_str));
		Intent request = shadowOf(screen).getNextStartedActivity();
		assertEquals(InputImportActivity.class.getName(), request.getComponent().getClassName());

		InputImportActivity input = Robolectric.buildActivity(InputImportActivity.class, request).setup().get();
		((EditText) input.findViewById(R.id.phoneEditText)).setText("13706170011");
		((EditText) input.findViewById(R.id.nameEditText)).setText("Gail");
		input.findViewById(R.id.imprtButton).performClick();
		shadowOf(screen).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

		UserListStorage stored = input.interceptor.getUserListStorage();
		assertTrue(stored.isWhitePhone("13706170011"));
		SegmentBar check = (SegmentBar) screen.areaLayout.getChildAt(1);
		assertEquals("(" + stored.getWhiteDatas().size() + ")", check.getItem(0).getCountText());
	}
}
