/*
 * Background task that loads per-permission app counts through the owning fragment's engine and
 * hands the map back to that fragment. Before it runs, it calls updateCounts with null to show the
 * unknown marks. Afterwards it passes the loaded map, or null when the first context argument is
 * null, which replaces them.
 */
package project.rising.ui.fragment.defense;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

class PermissionCountTask extends AsyncTask<Context, Void, Map<String, Integer>>{
	final PermissionManageFragment owner;
	PermissionCountTask(PermissionManageFragment fragment){
		owner = fragment;
	}
	protected Map<String, Integer> countPermissions(Context... params) {
		if(params[0] != null){
			return owner.defenseEngine.getPermissionCounts();
		}
		return null;
	}
	protected void onCountsReady(Map<String, Integer> result){
		super.onPostExecute(result);
		owner.updateCounts(result);
	}
	@Override
	protected Map<String, Integer> doInBackground(Context... params) {
		return countPermissions(params);
	}
	@Override
	protected void onPostExecute(Map<String, Integer> result){
		onCountsReady(result);
	}
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		owner.updateCounts(null);
	}
}
