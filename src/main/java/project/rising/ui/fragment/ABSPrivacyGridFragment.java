/*
 * Base for privacy-space grid screens. Once the activity exists, it opens the private preferences
 * and runs the subclass hooks prepare, bindViews and initViews in that order. It then loads items
 * on a PrivacyLoadThread. Results come back through a PrivacyGridHandler, which calls showLoading,
 * showItems or showEmpty on the handler's thread, so loadItems can work away from the views.
 */
package project.rising.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.ScrollBackGridView;

/**
 * 隐私空间界面基类
 */
public abstract class ABSPrivacyGridFragment extends BaseContentFragment {
	public ScrollBackGridView gridView;
	public SharedPreferences prefs;
	protected Button actionButton;

	/**
	 * Built with Handler's no-argument constructor, so it is bound to the Looper of the thread
	 * that constructs the fragment.
	 */
	Handler handler = new PrivacyGridHandler(this);

	public abstract void prepare();

	public abstract void initViews();

	/**
	 * Runs on the loading thread; a null result leads to showEmpty, while an empty list still goes
	 * to showItems.
	 */
	public abstract ArrayList<?> loadItems();

	public abstract void showItems(ArrayList<?> data);

	public abstract void showEmpty();

	public abstract void showLoading();

	protected void bindViews() {
		gridView = (ScrollBackGridView) contentView
				.findViewById(R.id.privacy_gridview);
		actionButton = (Button) contentView.findViewById(R.id.action_button);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Opened before the hooks below, so prepare, initViews and loadItems can read it.
		prefs = getActivity().getSharedPreferences("privacy_shared.xml",
				Context.MODE_PRIVATE);

		prepare();
		bindViews();
		initViews();
		loadData();
	}

	private void loadData() {
		handler.obtainMessage(10002).sendToTarget();
		new PrivacyLoadThread(this).start();
	}
}
