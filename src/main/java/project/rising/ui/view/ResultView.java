/*
 * Shows a result list and a colored result panel with an icon. onFinishInflate finds the list,
 * panel and icon, and attaches a ResultListAdapter and a ResultItemClickListener that receive this
 * view. setResults refills the shared results list and notifies the adapter. showResult, or
 * setHealthState, shows the panel in the color for 0, 1 or 2 and animates the icon with a
 * HideAndRefreshListener. hidePanel fades the panel with a HideAnimationListener. These need
 * onFinishInflate to have run first.
 */
package project.rising.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import project.rising.R;

/**
 * 结果显示视图
 */
public class ResultView extends RelativeLayout {

	/**
	 * list view to show items
	 */
	private ListView listView;
	/**
	 * list adapter
	 */
	private ResultListAdapter adapter;
	/**
	 * This field is never reassigned; setResults changes only its contents.
	 */
	List<String[]> results = new ArrayList<String[]>();
	/**
	 * result panel icon
	 */
	ImageView resultIcon;
	/**
	 * result panel
	 */
	RelativeLayout resultPanel;
	Context context;

	/**
	 * Only the XML constructor exists, so the children are looked up after inflation in
	 * onFinishInflate.
	 */
	public ResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	final void hidePanel() {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.result_panel_fade_anim);
		anim.setAnimationListener(new HideAnimationListener(this));
		if (resultPanel != null)
			if (anim != null)
				resultPanel.startAnimation(anim);
	}

	/**
	 * 显示结果
	 * 
	 * @param result
	 *            结果类型
	 */
	public void showResult(int result) {
		resultPanel.setVisibility(VISIBLE);
		// Any other value keeps the panel's previous color but still shows the panel and starts
		// the icon animation.
		if (0 == result) {
			resultPanel.setBackgroundColor(context.getResources().getColor(R.color.home_area_good_bg_color));
		} else if (1 == result) {
			resultPanel.setBackgroundColor(context.getResources().getColor(R.color.home_area_warning_bg_color));
		} else if (2 == result) {
			resultPanel.setBackgroundColor(context.getResources().getColor(R.color.home_area_danger_bg_color));
		}
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.result_icon_show_anim);
		anim.setAnimationListener(new HideAndRefreshListener(this));
		if (resultIcon != null)
			if (anim != null)
				resultIcon.startAnimation(anim);
	}

	/** HomeFragemt's name for showResult: 0 good, 1 warning, 2 danger. */
	public void setHealthState(int state) {
		showResult(state);
	}

	public void setResults(List<String[]> results) {
		// removeAll of itself empties the list. addAll then copies the caller's entries but shares
		// the String[] arrays; a null list makes addAll throw.
		this.results.removeAll(this.results);
		this.results.addAll(results);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = (ListView) findViewById(R.id.result_list);
		listView.setOnItemClickListener(new ResultItemClickListener(this));
		if (listView != null) {
			adapter = new ResultListAdapter(this);
			listView.setAdapter(adapter);
		}
		resultPanel = (RelativeLayout) findViewById(R.id.mask_view);
		resultIcon = (ImageView) findViewById(R.id.start_mask);
	}
}
