package project.rising.ui.activity.financeguard;

import project.rising.ui.activity.base.ItemRow;

/**
 * A guard's row: its name and its switch.
 */
class GuardItemView extends ItemRow
{
    final NetShoppingGuardActivity activity;

    GuardItemView(NetShoppingGuardActivity context, NetShoppingGuardActivity activity)
    {
        super(context, SWITCH_CHECKBOX);
        this.activity = activity;
    }

    void setItemTitle(int resId)
    {
        setTitle(resId);
    }
}
