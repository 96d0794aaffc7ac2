package project.rising.ui.activity.financeguard;

import android.view.View;

/**
 * A tap on a guard's row flips its switch and applies it (the row's tag is the guard's index).
 */
class ItemClickListener implements View.OnClickListener
{
    final NetShoppingGuardActivity activity;

    ItemClickListener(NetShoppingGuardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        GuardItemView item = (GuardItemView) v;
        item.toggle();
        activity.applyCheckChange(item.isChecked(), (Integer) v.getTag());
    }
}
