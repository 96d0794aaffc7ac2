/*
 * A storage record that holds one permission type and a fixed reference to the detail fragment
 * that created it, with no behaviour of its own.
 */
package project.rising.ui.fragment.defense;

import com.module.function.defense.DefenseEngine.EPermissionType;
import com.module.sqlite.storage.record.StorageRecord;

class AppPermissionItem extends StorageRecord {
	EPermissionType permissionType;
	final AppPermissionDetailFragment outerFragment;
	AppPermissionItem(AppPermissionDetailFragment fragment){
		outerFragment = fragment;
	}
}
