/*
 * Runs a device check and clean-up through HomeOptimizeEngine and shows the findings on the home
 * screen. onCreate makes the engine, runs the virus and memory engines against the app database,
 * hands the virus, memory, garbage and boot engines to it, and registers this fragment as its
 * listener. onStart prepares the engine and begins a scan, or an optimize if one was under way;
 * onStop stops it. Each result arrives in onOptimizeUpdate, is wrapped in an OptimizeItemInfo and
 * posted to messageHandler under a code from 1 to 10. Most results also update a running score,
 * with previousScore keeping the value it replaced. updateLevelView turns a face type into the
 * main image, bubble background, item color and helper text.
 */
package project.rising.ui.activity.home.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.function.bootspeed.BootSpeedEngine;
import com.module.function.datacollect.DataCollector;
import com.module.function.garbage.RSGarbageCleanEngine;
import com.module.function.homeoptimize.HomeOptimizeEngine;
import com.module.function.homeoptimize.HomeOptimizeUtil;
import com.module.function.homeoptimize.model.OptimizeItemInfo;
import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.memcleanup.MemCleanEngine;
import com.module.function.memcleanup.MemCleanException;
import com.module.function.virusscan.VirusEngine;

import java.io.File;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.model.AppDataTables;
import project.rising.ui.utils.AnimUtil;
import project.rising.ui.view.StatusItemLayout;

/**
 * 控制显示
 *
 */
public class HomeFragemt extends Fragment implements
		IOptimizeListener {

		/**
		 * Looked up in onCreateView after setupViews; its background must be an AnimationDrawable
		 * for the cast in startBackgroundAnimation.
		 */
		ImageView mainImage;

		StatusItemLayout memoryItem;
		StatusItemLayout processItem;
		StatusItemLayout garbageItem;
		StatusItemLayout cacheItem;
		StatusItemLayout antivirusItem;

		ViewGroup showerInfoLayout;
		private ViewGroup allView;
		
		private TextView smileText;
		
		/**
		 * Holds the drawable last started by startBackgroundAnimation.
		 */
		AnimationDrawable scanAnimation = null;
		
		public static HomeFragemt newInstance() {
			HomeFragemt f = new HomeFragemt();
			return f;
	    }

		/**
		 * color is a color resource id taken from levelColor, passed unchanged to all five status
		 * rows.
		 */
		private void applyLevelToItems(int color) {
			memoryItem.setResultColor(color);
			processItem.setResultColor(color);
			antivirusItem.setResultColor(color);
			garbageItem.setResultColor(color);
			cacheItem.setResultColor(color);
		}

		/**
		 * Finds the five status rows inside showerInfoLayout and builds five translate animators
		 * on that layout. The first takes one dimension, paper_anim_down; each later one runs
		 * between two neighbouring dimensions, from paper_anim_down up to paper_anim_down4. All
		 * five share animListener, and onDestroy removes it from each.
		 */
		private void setupViews(View view) {
			allView = (ViewGroup) view.findViewById(R.id.all_view);
			showerInfoLayout = (ViewGroup) view
					.findViewById(R.id.showerInfoLayout);
			memoryItem = (StatusItemLayout) showerInfoLayout
					.findViewById(R.id.system_memery);
			processItem = (StatusItemLayout) showerInfoLayout
					.findViewById(R.id.system_process);
			garbageItem = (StatusItemLayout) showerInfoLayout
					.findViewById(R.id.system_garbage);
			cacheItem = (StatusItemLayout) showerInfoLayout
					.findViewById(R.id.system_cache);
			antivirusItem = (StatusItemLayout) showerInfoLayout
					.findViewById(R.id.system_antivirus);

			paperAnimFirst = AnimUtil.createTranslateAnim(showerInfoLayout,
					getResources().getDimension(R.dimen.paper_anim_down));
			paperAnimSecond = AnimUtil.createTranslateRangeAnim(showerInfoLayout,
					getResources().getDimension(R.dimen.paper_anim_down), getResources()
							.getDimension(R.dimen.paper_anim_down1));
			paperAnimThird = AnimUtil.createTranslateRangeAnim(showerInfoLayout,
					getResources().getDimension(R.dimen.paper_anim_down1), getResources()
							.getDimension(R.dimen.paper_anim_down2));
			paperAnimFourth = AnimUtil.createTranslateRangeAnim(showerInfoLayout,
					getResources().getDimension(R.dimen.paper_anim_down2), getResources()
							.getDimension(R.dimen.paper_anim_down3));
			paperAnimFifth = AnimUtil.createTranslateRangeAnim(showerInfoLayout,
					getResources().getDimension(R.dimen.paper_anim_down3), getResources()
							.getDimension(R.dimen.paper_anim_down4));

			paperAnimThird.addListener(animListener);
			paperAnimFifth.addListener(animListener);
			paperAnimFourth.addListener(animListener);
			paperAnimSecond.addListener(animListener);
			paperAnimFirst.addListener(animListener);

			// From API 11 the touch listener goes on showerInfoLayout; on older releases it goes
			// on the whole allView container.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				showerInfoLayout.setOnTouchListener(new ContainerTouchListener(
						this));
			} else
				allView.setOnTouchListener(new ContentTouchListener(this));
		}

		com.nineoldandroids.animation.Animator paperAnimThird;
		com.nineoldandroids.animation.Animator paperAnimFifth;
		com.nineoldandroids.animation.Animator paperAnimFourth;
		com.nineoldandroids.animation.Animator paperAnimSecond;
		com.nineoldandroids.animation.Animator paperAnimFirst;

		static float offsetScale;
		/**
		 * Created in onCreateView on mainImage, scaling to 1.1 and 0.99.
		 */
		com.nineoldandroids.animation.Animator scaleUpAnim;
		com.nineoldandroids.animation.Animator scaleDownAnim;
		

		AntiVirusApplication app;

		/**
		 * LEVEL_1 to LEVEL_4 put the please_click string into the helper text, LEVEL_5 and LEVEL_6
		 * put click_optimiz, and LEVEL_7 takes no argument. A face type with no case keeps the
		 * previous image, color and text. When updateHelperText is false the text is worked out
		 * but smileText keeps what it shows, such as the scanning message.
		 */
		private void updateLevelView(HomeOptimizeUtil.FACE_TYPE faceType, boolean updateHelperText) {
			switch (faceType) {
			case LEVEL_1:
				mainImage.setBackgroundResource(R.anim.level_0_15);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_0_15);
				levelColor = R.color.level_1;
				helperText = getString(R.string.master_helper_0_15,
						getString(R.string.please_click));
				break;

			case LEVEL_2:
				mainImage.setBackgroundResource(R.anim.level_15_30);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_15_30);
				levelColor = R.color.level_2;
				helperText = getString(R.string.master_helper_15_30,
						getString(R.string.please_click));
				break;

			case LEVEL_3:
				mainImage.setBackgroundResource(R.anim.level_30_45);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_30_45);
				levelColor = R.color.level_3;
				helperText = getString(R.string.master_helper_30_45,
						getString(R.string.please_click));
				break;

			case LEVEL_4:
				mainImage.setBackgroundResource(R.anim.level_45_60);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_45_60);
				levelColor = R.color.level_4;
				helperText = getString(R.string.master_helper_45_60,
						getString(R.string.please_click));
				break;

			case LEVEL_5:
				mainImage.setBackgroundResource(R.anim.level_60_75);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_60_75);
				levelColor = R.color.level_5;
				helperText = getString(R.string.master_helper_60_75,
						getString(R.string.click_optimiz));
				break;

			case LEVEL_6:
				mainImage.setBackgroundResource(R.anim.level_75_90);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_75_90);
				levelColor = R.color.level_6;
				helperText = getString(R.string.master_helper_75_90,
						getString(R.string.click_optimiz));
				break;

			case LEVEL_7:
				mainImage.setBackgroundResource(R.anim.level_90_100);
				smileText
						.setBackgroundResource(R.drawable.phone_state_bg_90_100);
				levelColor = R.color.level_7;
				helperText = getString(R.string.master_helper_90_100);
				break;

			default:
				break;
			}
			
			// While needsOptimize is false, optimiz_over replaces whatever helper text the level
			// chose.
			if(!needsOptimize)
				helperText = getString(R.string.optimiz_over);
			
			if (updateHelperText)
				smileText.setText(helperText);
			
			applyLevelToItems(levelColor);
			// Set again after the background change, since a new background resource can replace
			// the view's padding.
			smileText.setPadding(10, 10, 10, 10);
		}

		Context context;

		/**
		 * Copies the title, result and unit of one finding into a status row.
		 */
		private void applyItemInfo(StatusItemLayout item, OptimizeItemInfo info) {
			item.setTitle(info.getTitle());
			item.setResult(info.getResult());
			item.setUnit(info.getUnit());
		}

		boolean resumed;
		/**
		 * Set by startOptimize and checked in onStart, so an optimize cut short by onStop is
		 * started again on the next onStart unless scanOnStart is set.
		 */
		boolean optimizing;
		/**
		 * Boxed Boolean defaulting to false; startOptimize clears it again.
		 */
		Boolean cleanable = false;
		Boolean needsOptimize = false;

		/**
		 * Keep the last level's color and text, which a face type with no case leaves unchanged.
		 */
		private int levelColor = 0;
		private String helperText = "";

		/**
		 * AnimationDrawable.start() does nothing while it is running, so stop() first makes the
		 * animation restart from its first frame.
		 */
		final void startBackgroundAnimation() {
			scanAnimation = (AnimationDrawable) mainImage.getBackground();
			scanAnimation.stop();
			scanAnimation.start();
		}
		
		final void startScan() {
			startBackgroundAnimation();
			smileText.setText(R.string.scanning);
			optimizeEngine
					.startScan(false);
		}
		
		/**
		 * Disables mainImage so it cannot be tapped again while the engine cleans up.
		 */
		final void startOptimize() {
			optimizing = true;
			startBackgroundAnimation();
			smileText.setText(R.string.optimizing);
			mainImage.setEnabled(false);
			cleanable = false;
			optimizeEngine.startOptimize();
		}
		
		/**
		 * Both start at 100. Each scored result passes the current score to calculateScore and
		 * stores the old one in previousScore. BOOT and VIRUS_NEW leave both as they are.
		 */
		int score = 100;
		int previousScore = 100;

		/**
		 * Codes 1 to 5 mark scan results and 6 to 10 optimize results; each is sent as the what of
		 * a message to messageHandler.
		 */
		private final int scanMemoryCode = 1;
		private final int scanProcessesCode = 2;
		private final int scanGarbageCode = 3;
		private final int scanBootCode = 4;
		private final int scanVirusCode = 5;

		private final int optimizeMemoryCode = 6;
		private final int optimizeProcessesCode = 7;
		private final int optimizeGarbageCode = 8;
		private final int optimizeBootCode = 9;
		private final int optimizeVirusCode = 10;

		private final int spareCode = 11;

		/**
		 * Results are handed to this handler as messages instead of writing to the views here.
		 */
		private Handler messageHandler = new HomeMessageHandler(this);

		com.nineoldandroids.animation.Animator.AnimatorListener animListener = new AnimationUpdateListener(this);

		private HomeOptimizeEngine optimizeEngine;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			context = getActivity();

			app = AntiVirusApplication.getInstance();
			// Made first because the garbage engine below takes it as an argument.
			optimizeEngine = new HomeOptimizeEngine(context);
			VirusEngine virusEngine = new VirusEngine(context);
			
			MemCleanEngine memEngine = (MemCleanEngine) AntiVirusApplication
					.getModule(AntiVirusDefined$FunctionModule.MEMCLEAN);

			// The garbage engine gets a path to extend.dat inside the app's private files
			// directory.
			RSGarbageCleanEngine rScleanEngine = new RSGarbageCleanEngine(context, 2, getActivity()
					.getFilesDir()
					+ File.separator
					+ "extend.dat", optimizeEngine);
			
			BootSpeedEngine bootSpeedEngine = new BootSpeedEngine(context);
			
			// A failure here is only logged, and onCreate still passes the engine to setEngines.
			try { virusEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("HomeFragemt", ex); }
			
			try {
				try { memEngine.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("HomeFragemt", ex); }
			} catch (MemCleanException e1) {
				e1.printStackTrace();
			}
			
			// A failure in setEngines or setListener is logged by its message only; onStart sets
			// the listener again either way.
			try {
				optimizeEngine.setEngines(virusEngine, memEngine, 
						rScleanEngine, bootSpeedEngine);
				
				optimizeEngine.setListener(this);
			} catch (Exception e) {
				Logger.log("HomeFragemt", e.getMessage());
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.activity_home_view,
					container, false);

			// setupViews runs before the mainImage and smileText lookups, and updateLevelView
			// needs both, so it runs after them.
			setupViews(view);

			mainImage = (ImageView) view.findViewById(R.id.imageView1);
			scaleUpAnim = AnimUtil.createScaleAnim(mainImage, 1.1f);
			scaleDownAnim = AnimUtil.createScaleAnim(mainImage, 0.99f);

			smileText = (TextView) view.findViewById(R.id.SmileTextDialog);
			updateLevelView(app.getFaceType(), true);
			
			mainImage.setOnClickListener(new ScanClickListener(this));

			return view;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Detaches the shared listener from each of the five animators built in setupViews.
			paperAnimThird.removeListener(animListener);
			paperAnimFifth.removeListener(animListener);
			paperAnimFourth.removeListener(animListener);
			paperAnimSecond.removeListener(animListener);
			paperAnimFirst.removeListener(animListener);
		}
		
		@Override
		public void onResume() {
			super.onResume();
		}
		
		@Override
		public void onStart() {
			super.onStart();
			// Paired with stop() in onStop; the listener is set again so results come back to this
			// fragment after a restart.
			optimizeEngine.prepare();
			optimizeEngine.setListener(this);
			
			Logger.log("HomeFragemt", scanOnStart + "-" + optimizing);
			
			// scanOnStart starts out true and takes priority over a pending optimize.
			if(scanOnStart)
				startScan();
			else if(optimizing)
				startOptimize();
		}
		
		@Override
		public void onStop() {
			super.onStop();
			Logger.log("HomeFragemt", "onstop.......");
			optimizeEngine.stop();
		}
		
		/**
		 * Starts true, so the first onStart begins a scan.
		 */
		boolean scanOnStart = true;
		
		@Override
		public void onOptimizeUpdate(IOptimizeListener.Event state, IOptimizeListener.Type type, Object result)
		{
			Logger.log("HomeFragemt", optimizeEngine.getStatus().getState() + "");

			if (IOptimizeListener.Event.SCAN == state) {
				Message message;
				switch (type) {
				case MEMORY:
					message = new Message();
					// The memory result is an int array: index 1 is shown with a percent unit and
					// index 0 feeds the score. For {40, 63} the row shows "63" with "%" and
					// calculateScore gets "40".
					int[] scanResult = (int[]) result;
					message.what = scanMemoryCode;
					message.obj = new OptimizeItemInfo(AppDataTables.scanItemTitles[0], String.valueOf(scanResult[1]), "%");
					messageHandler.sendMessage(message);

					previousScore = score;
					
					score = HomeOptimizeUtil.calculateScore(type, String.valueOf(scanResult[0]), score);
					Logger.log("HomeFragemt", "------" + score);
					
					break;

				case PROCESSES:
					message = new Message();
					message.what = scanProcessesCode;
					String pCount = String.valueOf(result);
					message.obj = new OptimizeItemInfo(AppDataTables.scanItemTitles[1], pCount, "\u4e2a");
					messageHandler.sendMessage(message);

					previousScore = score;
					score = HomeOptimizeUtil.calculateScore(type, pCount, score);
					Logger.log("HomeFragemt", "------" + score);
					break;

				case GARBAGE:
					message = new Message();
					message.what = scanGarbageCode;
					// splitValueAndUnit gives the value at [0] and the unit at [1]; the score uses
					// the whole unsplit string.
					String[] split = HomeOptimizeUtil.splitValueAndUnit(String.valueOf(result));
					message.obj = new OptimizeItemInfo(AppDataTables.scanItemTitles[2], split[0], split[1]);
					messageHandler.sendMessage(message);

					previousScore = score;
					score = HomeOptimizeUtil.calculateScore(type, String.valueOf(result), score);
					Logger.log("HomeFragemt", "------" + score);
					
					break;

				// The boot count is shown but changes neither score nor previousScore.
				case BOOT:
					message = new Message();
					message.what = scanBootCode;
					
					String bCount = String.valueOf(result);
					message.obj = new OptimizeItemInfo(AppDataTables.scanItemTitles[3], bCount, "\u4e2a");
					messageHandler.sendMessage(message);
					
					Logger.log("HomeFragemt", "------" + score);
					
					break;
					
				case VIRUS_NEW:
					// The list is passed to the DataCollector module, after it runs against the
					// database, only when the collector exists and the list is not empty. No
					// message is posted, so no row changes.
					List old = (List) result;
					DataCollector collector = (DataCollector) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DATACOLLECT.getId());

					try { collector.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("HomeFragemt", ex); }
					
					if (null != collector && null != old && old.size() > 0)
						collector.collect(old);
					break;

				// Ends the virus scan: the count is shown in the fifth row and scored.
				case VIRUS_FINISH:
					message = new Message();
					message.what = scanVirusCode;
					String vCount = String.valueOf(result);
					message.obj = new OptimizeItemInfo(AppDataTables.scanItemTitles[4], vCount, "\u4e2a");
					messageHandler.sendMessage(message);

					previousScore = score;
					score = HomeOptimizeUtil.calculateScore(type, vCount, score);
					Logger.log("HomeFragemt", "------" + score);
					break;

				default:
					break;
				}

			} else if (IOptimizeListener.Event.OPTIMIZE == state) {
				Message message;

				switch (type) {
				case MEMORY:
					message = new Message();
					message.what = optimizeMemoryCode;
					// Optimize results come as an Object array: element 0 is split and shown, and
					// element 1 feeds the score.
					Object[] obj = (Object[]) result;
					String[] oData = HomeOptimizeUtil.splitValueAndUnit(String.valueOf(obj[0]));
					message.obj = new OptimizeItemInfo(AppDataTables.optimizeItemTitles[0], oData[0], oData[1]);
					messageHandler.sendMessage(message);

					previousScore = score;
					score = HomeOptimizeUtil.calculateScore(type, String.valueOf(obj[1]), score);
					Logger.log("HomeFragemt", "------" + score);
					
					break;

				case PROCESSES:
					message = new Message();
					message.what = optimizeProcessesCode;
					obj = (Object[]) result;
					message.obj = new OptimizeItemInfo(AppDataTables.optimizeItemTitles[1], String.valueOf(obj[0]), "\u4e2a");
					messageHandler.sendMessage(message);

					previousScore = score;
					score = HomeOptimizeUtil.calculateScore(type, String.valueOf(obj[1]), score);
					Logger.log("HomeFragemt", "------" + score);
					
					break;

				case GARBAGE:
					message = new Message();
					message.what = optimizeGarbageCode;
					// The garbage result is a long array: element 2 is formatted and shown, and
					// element 1 is formatted and scored. Element 0 is not used here.
					long[] gObj = (long[]) result;
					String gSize = HomeOptimizeUtil.formatSize(gObj[2]);
					String[] gData = HomeOptimizeUtil.splitValueAndUnit(gSize);
					message.obj = new OptimizeItemInfo(AppDataTables.optimizeItemTitles[2], gData[0], gData[1]);
					messageHandler.sendMessage(message);

					previousScore = score;
					score = HomeOptimizeUtil.calculateScore(type, HomeOptimizeUtil.formatSize(gObj[1]), score);
					
					Logger.log("HomeFragemt", "------" + score);
					
					break;

				// As in the scan branch, the boot result is shown but not scored.
				case BOOT:
					message = new Message();
					message.what = optimizeBootCode;
					String bCount = String.valueOf(result);
					message.obj = new OptimizeItemInfo(AppDataTables.optimizeItemTitles[3], bCount, "\u4e2a");
					messageHandler.sendMessage(message);
					Logger.log("HomeFragemt", "------" + score);
					
					break;

				// This branch has no VIRUS_NEW case, so during optimize that type reaches default
				// and is ignored.
				case VIRUS_FINISH:
					message = new Message();
					message.what = optimizeVirusCode;
					String dCount = String.valueOf(result);
					message.obj = new OptimizeItemInfo(AppDataTables.optimizeItemTitles[4], dCount, "\u4e2a");
					messageHandler.sendMessage(message);

					previousScore = score;
					score = HomeOptimizeUtil.calculateScore(type, dCount, score);
					Logger.log("HomeFragemt", "------" + score);
					break;
				default:
					break;
				}
			}
		}

}
