/*
 * Drives the home screen: it inflates a layout holding a face image, a tip bubble and five status
 * rows, then styles all three from the face level stored in the application object. onCreate
 * gathers the context, application, scanner, database and stats source before onCreateView runs,
 * so the level lookup and later stats reads find them ready. A chain of five move animators slides
 * the info panel through successive offsets, and the shared listener starts each link when the
 * previous one ends. Tapping the face restarts its frame animation, and onDestroy detaches the
 * listeners, closes the database and releases the scanner.
 */
package project.rising.ui;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;

import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.storage.DataBaseManage;
import project.rising.storage.dao.StatsDao;
import project.rising.storage.model.StatItem;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.model.HomeStatusItems;
import project.rising.ui.model.StatusData;
import project.rising.ui.utils.AnimatorUtils;
import project.rising.ui.view.StatusItemLayout;

public class HomeFragemt extends Fragment {

	boolean isMoneyMode = false;
	AnimationDrawable faceAnimation = null;
	Boolean isOptimized = false;
	ImageView faceImage;
	Context context;
	/**
	 * Five links of one slide chain, run in the order animDown, animDown1, animUp, animDown3,
	 * animDown4; each move starts where the previous one stopped, stepping from paper_anim_down
	 * through paper_anim_down4.
	 */
	Animator animDown, animUp, animDown1, animDown3, animDown4;
	AntiVirusApplication app;
	static float sFloat;
	ViewGroup infoLayout;
	StatusItemLayout processItem, memoryItem, garbageItem, cacheItem,
			antivirusItem;
	Animator scaleUpAnim, scaleDownAnim;
	TextView smileText;
	com.module.function.scan.ScanManager scanner = null;
	/**
	 * Chooses between the two face styles in applyFaceType; while false, levels 1 to 5 show a
	 * higher-range face and the tip becomes the optimized message.
	 */
	Boolean isOver = false;
	private SQLiteDatabase database;
	/**
	 * Color resource id chosen by applyFaceType and pushed to all five status rows; it stays 0
	 * until a level has been applied.
	 */
	private int levelColor = 0;
	private String tipText = "";
	private ViewGroup allView;

	public static HomeFragemt newInstance() {
		HomeFragemt factoryFragemt = new HomeFragemt();
		return factoryFragemt;
	}

	/**
	 * Looks up the panel and its five rows, builds the slide animators from dimension resources
	 * and attaches the shared chain listener to each one. It runs before faceImage and smileText
	 * are looked up in onCreateView, so it must not touch them.
	 */
	private void initViews(View view) {
		allView = (ViewGroup) view.findViewById(R.id.all_view);
		infoLayout = (ViewGroup) view.findViewById(R.id.showerInfoLayout);
		memoryItem = (StatusItemLayout) infoLayout
				.findViewById(R.id.system_memery);
		processItem = (StatusItemLayout) infoLayout
				.findViewById(R.id.system_process);
		garbageItem = (StatusItemLayout) infoLayout
				.findViewById(R.id.system_garbage);
		cacheItem = (StatusItemLayout) infoLayout
				.findViewById(R.id.system_cache);
		antivirusItem = (StatusItemLayout) infoLayout
				.findViewById(R.id.system_antivirus);

		// The drop animator takes only the first offset; each move animator below gets a start and
		// an end offset, and the end of one is the start of the next.
		animDown = AnimatorUtils.createDropAnimator(infoLayout, getResources().getDimension(
				R.dimen.paper_anim_down));
		animDown1 = AnimatorUtils.createMoveAnimator(infoLayout, getResources().getDimension(
				R.dimen.paper_anim_down), getResources().getDimension(
				R.dimen.paper_anim_down1));
		animUp = AnimatorUtils.createMoveAnimator(infoLayout, getResources().getDimension(
				R.dimen.paper_anim_down1), getResources().getDimension(
				R.dimen.paper_anim_down2));
		animDown3 = AnimatorUtils.createMoveAnimator(infoLayout, getResources().getDimension(
				R.dimen.paper_anim_down2), getResources().getDimension(
				R.dimen.paper_anim_down3));
		animDown4 = AnimatorUtils.createMoveAnimator(infoLayout, getResources().getDimension(
				R.dimen.paper_anim_down3), getResources().getDimension(
				R.dimen.paper_anim_down4));

		// Without the listener, animDown would end without starting animDown1, and the chain would
		// stop after its first step.
		animUp.addListener(animListener);
		animDown4.addListener(animListener);
		animDown3.addListener(animListener);
		animDown1.addListener(animListener);
		animDown.addListener(animListener);

		// 触摸事件
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// On Honeycomb and later the listener sits on the info panel, and below that on the
			// whole root view; both forward only ACTION_MOVE.
			infoLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_MOVE:
						// Each move posts message 0x102 to the handler with the touch Y, in the
						// touched view's own coordinates and truncated to int, as arg1. Returning
						// true keeps the rest of the gesture coming to this listener.
						android.os.Message msg = handler.obtainMessage(0x102);
						msg.arg1 = (int) event.getY();
						handler.sendMessage(msg);
						break;
					}
					return true;
				}
			});
		} else {
			allView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					switch (e.getAction()) {
					case MotionEvent.ACTION_MOVE:
						android.os.Message msg = handler.obtainMessage(0x102);
						msg.arg1 = (int) e.getY();
						handler.sendMessage(msg);
						break;
					case MotionEvent.ACTION_CANCEL:
						break;
					case MotionEvent.ACTION_UP:
						break;
					}
					return true;
				}
			});
		}

	}

	/**
	 * 设置笑脸和等级
	 * 
	 * @param type
	 *            笑脸等级
	 */
	private void applyFaceType(BaseFunctionActivity.FACE_TYPE type) {
		// Worked case: LEVEL_3 with isOver false sets the level_60_75 face, the 60_75 bubble and
		// color level_5, and the tip is then replaced by optimiz_over below. With isOver true it
		// gets level_30_45, color level_3 and the 30_45 helper text.
		switch (type) {
		case LEVEL_1:
			if (!isOver) {
				faceImage.setBackgroundResource(R.anim.level_45_60);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_45_60);
				levelColor = R.color.level_3;
			} else {
				faceImage.setBackgroundResource(R.anim.level_0_15);
				smileText.setBackgroundResource(R.drawable.phone_state_bg_0_15);
				levelColor = R.color.level_1;
			}
			tipText = getString(R.string.master_helper_0_15,
					getString(R.string.please_click));
			break;

		case LEVEL_2:
			if (!isOver) {
				faceImage.setBackgroundResource(R.anim.level_45_60);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_45_60);
				levelColor = R.color.level_3;
			} else {
				faceImage.setBackgroundResource(R.anim.level_15_30);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_15_30);
				levelColor = R.color.level_2;
			}
			tipText = getString(R.string.master_helper_15_30,
					getString(R.string.please_click));
			break;
		case LEVEL_3:
			if (!isOver) {
				faceImage.setBackgroundResource(R.anim.level_60_75);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_60_75);
				levelColor = R.color.level_5;
			} else {
				faceImage.setBackgroundResource(R.anim.level_30_45);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_30_45);
				levelColor = R.color.level_3;
			}
			tipText = getString(R.string.master_helper_30_45,
					getString(R.string.please_click));
			break;
		case LEVEL_4:
			if (!isOver) {
				faceImage.setBackgroundResource(R.anim.level_60_75);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_60_75);
				levelColor = R.color.level_5;
			} else {
				faceImage.setBackgroundResource(R.anim.level_45_60);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_45_60);
				levelColor = R.color.level_4;
			}
			tipText = getString(R.string.master_helper_45_60,
					getString(R.string.please_click));
			break;
		case LEVEL_5:
			if (!isOver) {
				faceImage.setBackgroundResource(R.anim.level_75_90);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_75_90);
				levelColor = R.color.level_6;
			} else {
				faceImage.setBackgroundResource(R.anim.level_60_75);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_60_75);
				levelColor = R.color.level_5;
			}
			tipText = getString(R.string.master_helper_60_75,
					getString(R.string.click_optimiz));
			break;
		// LEVEL_6 and LEVEL_7 ignore isOver and use the same face, bubble and color either way.
		case LEVEL_6:
			faceImage.setBackgroundResource(R.anim.level_75_90);
			smileText.setBackgroundResource(R.drawable.phone_state_bg_75_90);
			tipText = getString(R.string.master_helper_75_90,
					getString(R.string.click_optimiz));
			levelColor = R.color.level_6;
			break;
		case LEVEL_7:
			faceImage.setBackgroundResource(R.anim.level_90_100);
			smileText.setBackgroundResource(R.drawable.phone_state_bg_90_100);
			// Only LEVEL_7 formats its tip without a click prompt; LEVEL_5 and LEVEL_6 add
			// click_optimiz, and the lower levels add please_click.
			tipText = getString(R.string.master_helper_90_100);
			levelColor = R.color.level_7;
			break;
		}
		// Runs after the switch, so while isOver is false the level-specific tip from every case,
		// LEVEL_6 and LEVEL_7 included, is discarded.
		if (!isOver) {
			tipText = getString(R.string.optimiz_over);
		}
		smileText.setText(tipText);
		updateStatusLevels(levelColor);
		smileText.setPadding(10, 10, 10, 10);
	}

	private void updateStatusLevels(int colorResId) {
		memoryItem.setLevelColor(colorResId);
		processItem.setLevelColor(colorResId);
		antivirusItem.setLevelColor(colorResId);
		garbageItem.setLevelColor(colorResId);
		cacheItem.setLevelColor(colorResId);
	}

	/**
	 * Copies label, value and unit from the data holder onto the row; nothing is kept here, so
	 * calling it again simply overwrites the row.
	 */
	final void bindStatusItem(StatusItemLayout statusItem,
			final StatusData statusData) {
		statusItem.setLabel(statusData.getLabel());
		statusItem.setValue(statusData.getValue());
		statusItem.setUnit(statusData.getUnit());
	}

	final void startFaceAnimation() {
		// 添加动画效果
		faceAnimation = (AnimationDrawable) faceImage.getBackground();
		// Assumes the face background is an AnimationDrawable, as set by applyFaceType from an
		// anim resource. Stopping first makes start() replay from the first frame, because start()
		// has no effect while the animation is already running.
		faceAnimation.stop();
		faceAnimation.start();
	}
	
	private com.module.function.optimize.StatsSource statsSource;
	/**
	 * 返回统计项列表
	 */
	final List<StatItem> getItems() {
		// Reads straight from statsSource, which is assigned in onCreate, so it must not be called
		// before the fragment is created.
		return statsSource.getStats();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 设置数据
		bindStatusItem(memoryItem, new StatusData(HomeStatusItems.labels[0], "N/A", "%"));

		// The memory row shows N/A % until HomeLoadTask, given this fragment, runs. The row
		// already exists, because onCreateView completes before onActivityCreated.
		new HomeLoadTask(this).execute();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment lifecycle calls onCreate before onCreateView, so app is set here before
		// applyFaceType reads its face type.
		context = getActivity();
		app = (AntiVirusApplication) getActivity().getApplication();
		scanner = new com.module.function.scan.ScanManager(getActivity(), handler);
		// The scanner and the database opened here are released in onDestroy, and the stats source
		// reads from this same database.
		database = new DataBaseManage(context).getDatabase();

		statsSource = new StatsDao(
				database);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.activity_home_view, container,
				false);
		initViews(root);
		// Looked up after initViews; applyFaceType below needs both faceImage and smileText, so
		// both lookups must come before it.
		faceImage = (ImageView) root.findViewById(R.id.imageView1);

		scaleUpAnim = AnimatorUtils.createScaleAnimator(faceImage, 1.1f);
		scaleDownAnim = AnimatorUtils.createScaleAnimator(faceImage, 0.99f);

		smileText = (TextView) root.findViewById(R.id.SmileTextDialog);
		// A missing face type in the application falls back to LEVEL_1.
		applyFaceType((app.getFaceType() == null ? BaseFunctionActivity.FACE_TYPE.LEVEL_1 : app
				.getFaceType()));

		faceImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startFaceAnimation();
			}
		});

		return root;
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		AntiVirusApplication.getInstance().onHomeDestroy();
		
		// The listener is removed from all five animators, so a link that finishes after
		// destruction no longer starts the next one.
		animUp.removeListener(animListener);
		animDown4.removeListener(animListener);
		animDown3.removeListener(animListener);
		animDown1.removeListener(animListener);
		animDown.removeListener(animListener);
		database.close();
		scanner.release();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x101:
				// Message 0x101 stops the face animation; faceAnimation stays null until the face
				// has been tapped once, hence the null check.
				if (faceAnimation != null) {
					// 结束动画
					faceAnimation.stop();
				}
				break;
			case 0x102:
				break;
			}
		}
	};

	/**
	 * One listener serves all five animators and tells them apart by identity in onAnimationEnd.
	 */
	Animator.AnimatorListener animListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// animDown4 has no successor, so the chain ends with it. Starting any link later than
			// animDown runs only the rest of the chain.
			if (animation == animDown) {
				animDown1.start();
			} else if (animation == animDown1) {
				animUp.start();
			} else if (animation == animUp) {
				animDown3.start();
			} else if (animation == animDown3) {
				animDown4.start();
			}
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
	};
}
