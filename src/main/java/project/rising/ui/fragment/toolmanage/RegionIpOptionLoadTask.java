/*
 * Loads the except state off the main thread, then on the main thread builds the list that matches
 * the fragment's regionType.
 */
package project.rising.ui.fragment.toolmanage;

import android.os.AsyncTask;

class RegionIpOptionLoadTask extends AsyncTask<Integer, Void, Integer>
{
  final RegionIpOptionFragment fragment;

  RegionIpOptionLoadTask(RegionIpOptionFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected Integer doInBackground(Integer[] params)
  {
    this.fragment.loadExceptState();
    return null;
  }

  @Override
  protected void onPostExecute(Integer result)
  {
    if (this.fragment.regionType.equals("belong_region"))
      this.fragment.initBelongList();
    // The loop body returns at once, so this works as an if: only dial_except goes on to build the
    // except list.
    while (!this.fragment.regionType.equals("dial_except"))
      return;
    this.fragment.initExceptList();
  }
}
