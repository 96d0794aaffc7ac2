/*
 * Passes child clicks in the restore screen's expandable group to
 * CloudyRecoverFragment.onItemAction, which toggles the tapped checkbox row; view and positions
 * are forwarded unchanged.
 */
package project.rising.ui.fragment.backup;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class CloudyRecoverItemListener
  implements ExpandGroupItemListener
{
  final CloudyRecoverFragment fragment;

  CloudyRecoverItemListener(CloudyRecoverFragment paramCloudyRecoverFragment)
  {
    this.fragment = paramCloudyRecoverFragment;
  }

  public void onChildClick(View paramView, int paramInt1, int paramInt2)
  {
    this.fragment.onItemAction(paramView, paramInt1, paramInt2);
  }
}
