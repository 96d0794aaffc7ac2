package project.rising.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.module.function.strangercallreminder.SpamEntry;
import com.module.function.strangercallreminder.SpamFilterCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class OneSoundCallActivityTest
{
	@Test
	public void theMarkedOneRingNumbersJoinTheFilterList()
	{
		SpamEntry marked = new SpamEntry();
		marked.number = "05511234567";
		SpamEntry left = new SpamEntry();
		left.number = "05517654321";
		SpamFilterCommon.oneSoundCallList.add(marked);
		SpamFilterCommon.oneSoundCallList.add(left);
		OneSoundCallActivity screen = Robolectric.buildActivity(OneSoundCallActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.mListView);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.listLayout).performClick();
		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(screen.storage.isKnown("05511234567"));
		assertFalse(screen.storage.isKnown("05517654321"));
		assertTrue(SpamFilterCommon.oneSoundCallList.isEmpty());
		assertTrue(screen.isFinishing());
	}
}
