/*
 * Forwards child clicks from an expandable group to CloudyBackupFragment.onItemViewClick, passing
 * the clicked view and both integer positions through unchanged.
 */
package project.rising.ui.fragment.backup;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class CloudyBackupActionListener
  implements ExpandGroupItemListener
{
  final CloudyBackupFragment fragment;

  CloudyBackupActionListener(CloudyBackupFragment paramCloudyBackupFragment)
  {
    this.fragment = paramCloudyBackupFragment;
  }

  public void onChildClick(View paramView, int paramInt1, int paramInt2)
  {
    this.fragment.onItemViewClick(paramView, paramInt1, paramInt2);
  }
}
