package project.rising.ui.fragment.garbagecleaner;

import android.content.Intent;

import java.util.ArrayList;

import com.module.function.garbage.BaseGarbageEntry;

import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.view.OnGarbageItemSelectListener;

class ScanItemClickListener implements OnGarbageItemSelectListener {
    final GarbageScanFragment scanFragment;

    ScanItemClickListener(GarbageScanFragment fragment) {
        this.scanFragment = fragment;
    }

    @Override
    public void onSelect(Integer id) {
        // Opens the function list with type 98. The result returns under request code 100.
        Intent myIntent = new Intent(scanFragment.context, FunctionListActivity.class);
        myIntent.putExtra("FunctionListType", 98);
        myIntent.putExtra("type", id);
        // The id must have an entry in entries, or this throws before the activity starts. The
        // detail screen reads the items of the tapped kind from the static scanDataList.
        GarbageScanFragment.scanDataList = (ArrayList) ((BaseGarbageEntry) scanFragment.entries.get(id)).dataList;
        scanFragment.startActivityForResult(myIntent, 100);
    }
}
