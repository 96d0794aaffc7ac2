package project.rising.ui.activity.antilost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.module.function.antilost.storage.AntTheftInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactEditTest
{
	@Test
	public void anEditedContactGoesBackToTheList()
	{
		Intent intent = new Intent().putExtra("data", new AntTheftInfo("13800000000", "Li", "1"));
		EmergencyContactsEditActivity edit = Robolectric.buildActivity(EmergencyContactsEditActivity.class, intent).setup().get();
		assertEquals("Li", ((EditText) edit.findViewById(R.id.name)).getText().toString());
		((EditText) edit.findViewById(R.id.phone)).setText("13900000000");
		edit.findViewById(R.id.edit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		AntTheftInfo saved = (AntTheftInfo) shadowOf(edit).getResultIntent().getSerializableExtra("data");
		assertEquals("13900000000", saved.number);
		assertEquals("Li", saved.content);
	}
}
