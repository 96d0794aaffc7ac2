/*
 * Opens FunctionSettingActivity on click, tagging the intent with setting type 12 and starting it
 * through the fragment with request code 1, so the fragment's onActivityResult receives the
 * outcome.
 */
package project.rising.ui.fragment.backup;

import android.content.Intent;
import android.view.View;

import project.rising.ui.activity.FunctionSettingActivity;

class BackupSettingClickListener
  implements View.OnClickListener
{
  final BackupRecoverFragment fragment;

  BackupSettingClickListener(BackupRecoverFragment paramBackupRecoverFragment)
  {
    this.fragment = paramBackupRecoverFragment;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.activity, FunctionSettingActivity.class);
    localIntent.putExtra("FunctionSettingType", 12);
    this.fragment.startActivityForResult(localIntent, 1);
  }
}
