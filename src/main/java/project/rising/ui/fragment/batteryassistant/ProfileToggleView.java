/*
 * Vertical view that inflates the battery_profile_toggle layout and shows an icon and a title over
 * a background. Its checked state lives in a field and is mirrored by swapping the background
 * between the focus and normal drawables.
 */
package project.rising.ui.fragment.batteryassistant;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import project.rising.R;

class ProfileToggleView extends LinearLayout
{
  private boolean checked;
  final BatteryAssistantSettingFragment fragment;
  private ImageView icon;
  private ImageView background;
  private TextView label;

  /**
   * paramInt1 is the icon resource id, paramBoolean the starting state, and paramInt2 the title
   * string id.
   */
  public ProfileToggleView(BatteryAssistantSettingFragment paramBatteryAssistantSettingFragment, Context paramContext, int paramInt1, boolean paramBoolean, int paramInt2)
  {
    super(paramContext);
    this.fragment = paramBatteryAssistantSettingFragment;
    setOrientation(VERTICAL);
    // Inflating with this view as root attaches the layout to it, so the lookups below search its
    // own children.
    View localView = inflate(paramContext, R.layout.battery_profile_toggle, this);
    this.icon = ((ImageView)localView.findViewById(R.id.image));
    this.background = ((ImageView)localView.findViewById(R.id.backgroud));
    this.label = ((TextView)localView.findViewById(R.id.Title));
    this.icon.setImageResource(paramInt1);
    this.label.setText(paramInt2);
    // Starts in the checked state passed in as paramBoolean.
    setChecked(paramBoolean);
  }

  /**
   * The field and the background drawable are updated together on every call.
   */
  public void setChecked(boolean paramBoolean)
  {
    this.checked = paramBoolean;
    this.background.setBackgroundResource(paramBoolean ? R.drawable.setting_icon_bg_focus : R.drawable.setting_icon_bg_normal);
  }

  /**
   * Reads only the field, not the background.
   */
  public boolean getChecked()
  {
    return this.checked;
  }
}
