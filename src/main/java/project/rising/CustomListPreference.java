/*
 * A list preference that, after its dialog closes, shows the chosen entry's label as its summary.
 */
package project.rising;

import android.content.Context;
import android.preference.ListPreference;

public class CustomListPreference extends ListPreference{

	private int mType;
	
	public CustomListPreference(Context context) {
		super(context);
	}
	
	@Override
	public void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		CharSequence[] mEntries = getEntries();
		if (this.getValue() != null) {
			// The stored value is used as an index into the entries, so values must be "0", "1"
			// and so on; for example, "2" shows the third entry.
			setSummary(mEntries[Integer.parseInt(this.getValue())]);
		}
	}
}
