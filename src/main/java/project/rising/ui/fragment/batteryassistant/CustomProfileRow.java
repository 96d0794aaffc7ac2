/*
 * Horizontal row that builds one ProfileToggleView for each profile index from paramInt1 through
 * paramInt1 + paramInt2 - 1. Each toggle is stored in the item's profileViews map under its index
 * and wired to a CustomProfileClickListener.
 */
package project.rising.ui.fragment.batteryassistant;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

class CustomProfileRow extends LinearLayout
{
  final BatteryAssistantSettingFragment$CustomProfileItem item;

  public CustomProfileRow(BatteryAssistantSettingFragment$CustomProfileItem paramCustomProfileItem, Context paramContext, int paramInt1, int paramInt2)
  {
    super(paramContext);
    this.item = paramCustomProfileItem;
    setOrientation(HORIZONTAL);
    setPadding(20, 10, 20, 0);
    // MATCH_PARENT with weight 1 splits the row evenly among toggles; the gravity centres them.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    localLayoutParams.weight = 1.0F;
    localLayoutParams.gravity = Gravity.CENTER;
    // Example: paramInt1 4 and paramInt2 3 create toggles for indices 4, 5 and 6. Every index must
    // lie inside both the icon and title id arrays.
    int i = paramInt1;
    while (true)
    {
      // A paramInt2 of zero or less exits at once and adds no toggles.
      if (i >= paramInt1 + paramInt2)
        return;
      ProfileToggleView localProfileToggleView = new ProfileToggleView(this.item.owner, paramContext, paramCustomProfileItem.profileIconIds[i], false, paramCustomProfileItem.profileTitleIds[i]);
      // The tag carries the index back to the click listener, which passes it to saveProfileItem.
      localProfileToggleView.setTag(i);
      addView(localProfileToggleView, localLayoutParams);
      paramCustomProfileItem.profileViews.put(i, localProfileToggleView);
      localProfileToggleView.setOnClickListener(new CustomProfileClickListener(this, paramCustomProfileItem));
      ++i;
    }
  }
}
