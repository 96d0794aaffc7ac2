/*
 * Receives the root check result started by ResultListAdapter; onResult ignores the outcome.
 */
package project.rising.ui.view;

import com.module.base.root.RootResultCallback;

class ResultListCallback implements RootResultCallback
{
    final ResultListAdapter adapter;

    ResultListCallback(ResultListAdapter resultlistadapter)
    {
        this.adapter = resultlistadapter;
    }

    @Override
    public void onResult(boolean success)
    {
    }
}
