/*
 * Adapts engine status callbacks to CloudyRecoverFragment.onTaskMessage: only kind 4 passes,
 * forwarding the status code with the payload unboxed as an Integer, or 0 when the payload is
 * null.
 */
package project.rising.ui.fragment.backup;

import com.module.function.backup.StatusListener;

class CloudyRecoverTaskListener
  implements StatusListener
{
  final CloudyRecoverFragment fragment;

  CloudyRecoverTaskListener(CloudyRecoverFragment paramCloudyRecoverFragment)
  {
    this.fragment = paramCloudyRecoverFragment;
  }

  public void onStatus(int paramInt1, int paramInt2, Object paramObject)
  {
    if (4 == paramInt1)
    {
      int i = 0;
      if (paramObject != null)
        i = (Integer)paramObject;
      this.fragment.onTaskMessage(paramInt2, i);
    }
  }
}
