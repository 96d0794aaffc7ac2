/*
 * Builds a full-screen system overlay with a health gauge. The constructor inflates it, attaches
 * it to the WindowManager and hides it, so later calls only toggle visibility. showWithProgress
 * shows it and calls updateHealth, which turns progress into one of three states. The state picks
 * the icon and, through applyColor, the tint of the state view and the velometer. Close clicks and
 * Home or Back keys reach the shared callback through HomeClickListener and ForceCleanView.
 */
package project.rising.ui.forceclean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.function.memcleanup.AppInfo;

import project.rising.R;
import project.rising.ui.view.ScanIconView;
import project.rising.ui.view.ScanVelometerView;
import project.rising.ui.view.StateView;

public class HomeForceCleanFloatingView {
	public enum EHealthState {
		GOOD(0), WRANNING(1), DANGER(2);
		int value;
		private EHealthState(int value) {
			this.value = value;
		}
	};

	private Context context;
	protected StateView stateView;
	protected RelativeLayout contentLayout;
	protected ImageView healthIcon;

	protected ScanIconView velometerView;
	protected LinearLayout container;
	private int lastValue;
	private int pendingValue;
	private ForceCleanView rootView;
	private LayoutParams layoutParams;
	private WindowManager windowManager;
	private Button closeButton;
	private Handler handler;
	private TextView labelView;
	private PackageManager packageManager;
	private boolean added;

	/**
	 * Package-private so HomeClickListener can call onClose; it may be null, which both that
	 * listener and ForceCleanView tolerate.
	 */
	ForceCleanCallback callback;

	public HomeForceCleanFloatingView(Context context, ForceCleanCallback callback) {
		this.context = context;
		this.callback = callback;
		packageManager = this.context.getPackageManager();
		initViews();
	}

	private int getStateIcon(EHealthState state) {
		int resId = 0;
		switch (state) {
		case GOOD:
			resId = R.drawable.good;
			break;
		case WRANNING:
			resId = R.drawable.wranning;
			break;
		case DANGER:
			resId = R.drawable.danger;
			break;
		default:
			break;
		}
		return resId;
	}

	/**
	 * Order matters here: views are found before addVelometer fills the container and before the
	 * window is built. The root is then added to the window and hidden, so it stays attached but
	 * invisible until showWithProgress.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();

		rootView = (ForceCleanView) inflater.inflate(R.layout.force_clean_view, null);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
		stateView = (StateView) rootView.findViewById(R.id.state_view);
		healthIcon = (ImageView) rootView.findViewById(R.id.health_icon);
		// This is looked up inside contentLayout rather than the root, so the velometer container
		// must sit within content_layout.
		container = (LinearLayout) contentLayout.findViewById(R.id.velometer_container);
		labelView = (TextView) rootView.findViewById(R.id.applabel);

		closeButton = ((Button) rootView.findViewById(R.id.close));
		closeButton.setOnClickListener(new HomeClickListener(this));

		addVelometer(inflater);
		rootView.setCallback(callback);
		
		// The params make a full-screen TYPE_PHONE overlay that never takes focus, passes touches
		// outside it to windows below and may extend past the screen edges.
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.TYPE_PHONE, 
					LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSPARENT);
		layoutParams.gravity = Gravity.CENTER;
		createHandler();
		addToWindow();
		hide();
	}

	/**
	 * The added flag makes this body run once, so the root view is never added to the window
	 * manager twice.
	 */
	private void addToWindow() {
		if (!added) {
			windowManager.addView(rootView, layoutParams);
			lastValue = pendingValue;
			added = true;
		}
	}

	/**
	 * The new handler binds to the Looper of the calling thread, so this must run on a thread that
	 * has one.
	 */
	public void createHandler() {
		this.handler = new HomeForceCleanHandler(this);
	}

	public void showWithProgress(int progress) {
		rootView.setVisibility(View.VISIBLE);
		Resources resources = context.getResources();
		int margin = (int) resources.getDimension(R.dimen.velometer_margin);
		velometerView.setPadding(margin, 0, margin, 0);
		updateHealth(progress);
		showContent();
	}

	protected void addVelometer(LayoutInflater inflater) {
		velometerView = (ScanVelometerView) inflater.inflate(R.layout.scount_velometer, null);
		container.addView(velometerView);
	}

	public void showAppLabel(AppInfo info) {
		labelView.setText(info.applicationInfo.loadLabel(packageManager));
	}

	public void hide() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
	}

	public void updateHealth(int progress) {
		// The velometer gets progress before it is clamped, so values above 100 reach it
		// unchanged.
		if (velometerView != null) {
			velometerView.setProgress(progress);
		}
		EHealthState health = EHealthState.GOOD;
		progress = progress > 100 ? 100 : progress;
		// Thresholds are strict: 100 down to 81 gives GOOD, 80 down to 51 gives WRANNING, and 50
		// or below, negatives included, gives DANGER. For example, 120 is clamped to 100 and so is
		// GOOD.
		health = progress > 80 ? EHealthState.GOOD : progress > 50 ? EHealthState.WRANNING : EHealthState.DANGER;
		switch (health) {
		case GOOD:
			healthIcon.setImageResource(getStateIcon(EHealthState.GOOD));
			applyColor(context.getResources().getColor(R.color.enterprise_state_green));
			break;
		case WRANNING:
			healthIcon.setImageResource(getStateIcon(EHealthState.WRANNING));
			applyColor(context.getResources().getColor(R.color.enterprise_state_yellow));
			break;
		case DANGER:
			healthIcon.setImageResource(getStateIcon(EHealthState.DANGER));
			applyColor(context.getResources().getColor(R.color.enterprise_state_red));
			break;
		default:
			break;
		}
	}

	protected void applyColor(int color) {
		stateView.startAnimation(color);
		velometerView.setScanColor(color);
	}

	public boolean isShowing() {
		return rootView.isShown();
	}

	protected void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		velometerView.startScan();
	}
}
