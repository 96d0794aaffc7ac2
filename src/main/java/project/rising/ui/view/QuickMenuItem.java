/*
 * Data for one quick menu row, filled in by callers and read by MenuAdapter for display and by
 * ItemClickListener for navigation.
 */
package project.rising.ui.view;

import android.content.Intent;

public class QuickMenuItem
{
    public int requestCode;

    public Intent intent;

    public boolean startForResult;

    public String label;

    public boolean header;
}
