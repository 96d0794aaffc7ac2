/*
 * Forwards child clicks from an expandable settings group to
 * BackupRecoverFragment.onSettingItemClick, passing the clicked view and both integer positions
 * through unchanged.
 */
package project.rising.ui.fragment.backup;

import android.view.View;

import project.rising.ui.fragment.base.ExpandGroupItemListener;

class BackupItemListener
  implements ExpandGroupItemListener
{
  final BackupRecoverFragment fragment;

  BackupItemListener(BackupRecoverFragment paramBackupRecoverFragment)
  {
    this.fragment = paramBackupRecoverFragment;
  }

  public void onChildClick(View paramView, int paramInt1, int paramInt2)
  {
    this.fragment.onSettingItemClick(paramView, paramInt1, paramInt2);
  }
}
