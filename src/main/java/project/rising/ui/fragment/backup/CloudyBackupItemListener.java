/*
 * Forwards child clicks from an expandable group to CloudyBackupFragment.onItemViewClick, passing
 * the clicked view and both integer positions through unchanged.
 */
package project.rising.ui.fragment.backup;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class CloudyBackupItemListener
  implements ExpandGroupItemListener
{
  final CloudyBackupFragment fragment;

  CloudyBackupItemListener(CloudyBackupFragment paramCloudyBackupFragment)
  {
    this.fragment = paramCloudyBackupFragment;
  }

  public void onChildClick(View paramView, int paramInt1, int paramInt2)
  {
    this.fragment.onItemViewClick(paramView, paramInt1, paramInt2);
  }
}
