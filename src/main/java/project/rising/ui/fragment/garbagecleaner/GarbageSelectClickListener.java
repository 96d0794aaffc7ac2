/*
 * Confirms a group selection from a dialog. It marks the group item selected and gives each
 * matching data entry its full size as its selected size. It then adds those sizes to the
 * fragment's running selectedSize and refreshes the summary. How entries match depends on the
 * fragment's cacheType.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;

import project.rising.ui.list.model.GarbageItem;

class GarbageSelectClickListener implements DialogInterface.OnClickListener {
    final GarbageCleanDustFragment dustFragment;
    final GarbageItem groupItem;

    GarbageSelectClickListener(GarbageCleanDustFragment fragment,
                               GarbageItem item) {
        this.dustFragment = fragment;
        this.groupItem = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.groupItem.selected = true;
        for (BaseGarbageEntry$Data data : this.dustFragment.dataList) {
            // For the GarbageFile cache type, an entry matches when its childType equals the
            // group's childType. For every other type, it matches when packageName equals the
            // group's title.
            if (this.dustFragment.cacheType == BaseGarbageEntry$Type.GarbageFile.ordinal()) {
                if (data.childType == this.groupItem.childType) {
                    data.selectedSize = data.size;
                    // Example: matching entries with sizes 100 and 50 raise selectedSize by 150.
                    // The total is added to, not reset.
                    this.dustFragment.selectedSize += data.selectedSize;
                }
                // Skips the package-name test, so under GarbageFile an entry is never matched by
                // title.
                continue;
            }

            if (TextUtils.equals(data.packageName, this.groupItem.title)) {
                data.selectedSize = data.size;
                this.dustFragment.selectedSize += data.selectedSize;
            }
        }
        this.dustFragment.refreshSummary();
    }
}
