package project.rising.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.storage.UserListStorage;
import com.module.function.strangercallreminder.SpamEntry;
import com.module.function.strangercallreminder.SpamFilterCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class UnknownCallActivityTest
{
	@Test
	public void theMarkedUnknownCallersGoOnTheBlackList()
	{
		SpamEntry marked = new SpamEntry();
		marked.number = "02087654321";
		SpamEntry left = new SpamEntry();
		left.number = "02012345678";
		SpamFilterCommon.unknownCallList.clear();
		SpamFilterCommon.unknownCallList.add(marked);
		SpamFilterCommon.unknownCallList.add(left);
		UnknownCallActivity screen = Robolectric.buildActivity(UnknownCallActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.mListView);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.listLayout).performClick();
		dialog.findViewById(R.id.positiveButton).performClick();
		UserListStorage lists = ((InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR)).getUserListStorage();
		assertTrue(lists.isBlackPhone("02087654321"));
		assertFalse(lists.isListedPhone("02012345678"));
		assertTrue(SpamFilterCommon.unknownCallList.isEmpty());
		assertTrue(screen.isFinishing());
	}
}
