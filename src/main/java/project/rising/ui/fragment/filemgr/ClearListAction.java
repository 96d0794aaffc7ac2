/*
 * On refresh, empties the result list view. The header loses its extra text and gets a back button
 * wired to ClearListCallback, all checkmarks are dropped, selection mode ends, and emptyView2 is
 * shown while the path bar and the empty hint are hidden.
 */
package project.rising.ui.fragment.filemgr;

import project.rising.R;
import android.view.View;

import project.rising.ui.view.OnRefreshListener;

/**
 * 清空结果列表
 */
class ClearListAction implements OnRefreshListener{
	final FileMgrFragment fragment;

	ClearListAction(FileMgrFragment fq) {
		this.fragment = fq;
	}

	@Override
	public void onRefresh() {
		fragment.headerView.setExtraText("");
		fragment.headerView.setBackButton(R.drawable.selector_recovery, new ClearListCallback(this));
		
		fragment.checkedStates.clear();
		fragment.selectionMode = false;
		fragment.fileAdapter.notifyDataSetChanged();
		fragment.emptyView2.setVisibility(View.VISIBLE);
		fragment.pathScroll.setVisibility(View.GONE);
		// 隐藏
		fragment.emptyHint.setVisibility(View.GONE);
	}
}
