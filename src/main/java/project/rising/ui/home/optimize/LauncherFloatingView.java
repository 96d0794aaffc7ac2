/*
 * Runs the floating optimize widget: two system-alert windows, a draggable status icon and an
 * options panel, both added to the window manager during construction. Each refreshState call uses
 * two cached preferences and the engine's isCurrentHome check to decide whether to hide both
 * windows or post a tick, and ticks rescan memory every 30 ticks while the panel is closed. A tap
 * on the icon opens the panel and starts a quick scan, the action button starts an optimization,
 * and onOptimizeEvent callbacks fill the panel's texts and state. The optimizing and optimizeDone
 * flags, which the click listener reads, decide what the action button does.
 */
package project.rising.ui.home.optimize;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.module.base.util.ValueFormatter;
import com.module.function.accessibility.AccessibilityEngine;
import com.module.function.bootspeed.BootSpeedManager;
import com.module.function.garbage.GarbageCleanEngine;
import com.module.function.garbage.RSGarbageCleanEngine;
import com.module.function.homeoptimize.HomeOptimizeEngine;
import com.module.function.homeoptimize.HomeOptimizeUtil.OPTIMIZE_RESULT;
import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.homeoptimize.listener.IOptimizeListener.Event;
import com.module.function.homeoptimize.listener.IOptimizeListener.Type;
import com.module.function.memcleanup.CleanerException;
import com.module.function.memcleanup.MemoryCleaner;
import com.module.function.virusscan.VirusEngine;

import java.io.File;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.log.Logger;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.home.optimize.OptionsFloatLayout.OPTIMIZE_STATE;
import project.rising.R;

public class LauncherFloatingView implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnKeyListener, IOptimizeListener {
    private WindowManager windowManager;
    Context context;
    WindowManager.LayoutParams layoutParams;
    Handler handler;
    private HomeOptimizeEngine optimizeEngine;
    /**
     * Finger position inside the icon at ACTION_DOWN; it is subtracted from raw coordinates so the
     * grabbed point stays under the finger.
     */
    float[] touchOffset = new float[]{0.0f, 0.0f};
    /**
     * The icon's screen position at ACTION_DOWN, compared on release to tell a tap from a drag.
     */
    int[] touchStart = new int[]{0, 0};
    /**
     * True from beginOptimize until the OPTIMIZE FINISHED callback; while it is set, action-button
     * clicks are ignored.
     */
    boolean optimizing;
    /**
     * Set only when an optimization finishes while the panel is showing, so the next action click
     * opens the function list instead; cleared by each tap that opens the panel.
     */
    boolean optimizeDone;
    View iconView;
    View optionsView;
    OptionsFloatLayout optionsLayout;
    private AntiVirusApplication app;
    private int edgeGravity;
    private int[] touchDelta = new int[]{0, 0};
    /**
     * Measured lazily in moveWindow; 0 means it has not been measured yet.
     */
    private int statusBarHeight;
    private int screenWidth;
    // Movement in pixels below which a release counts as a tap
    private int clickSlop = 15;
    private ImageView iconImage;
    /**
     * False until updateWindow has added both views; after that, updateWindow only re-lays out the
     * icon.
     */
    private boolean added;
    private ColorStateList normalColors;
    private ColorStateList activeColors;
    private SharedPreferences prefs;
    /**
     * Icon y at the last release; reused when showing either the panel or the icon.
     */
    private int touchY;
    /**
     * Edge the icon docks to, either 0 or screenWidth; it starts at screenWidth once the views are
     * added.
     */
    private int dockedX;
    private int frameCount = 0;
    /**
     * Cached preference values that both default to true; onSharedPreferenceChanged re-reads them.
     */
    private boolean iconEnabled;
    private boolean desktopIconEnabled;

    public enum GRAVITY {
        LEFT,
        RIGHT
    }

    /**
     * Order matters here: the preferences are cached before the views are built, and initViews
     * runs before initEngines because it creates the views and handler that the engine listener
     * and refreshState use.
     */
    public LauncherFloatingView(Context context) {
        this.context = context;
        this.app = (AntiVirusApplication) this.context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("ris_pref", Context.MODE_PRIVATE);
        this.prefs.registerOnSharedPreferenceChangeListener(this);
        this.iconEnabled = isIconEnabled();
        this.desktopIconEnabled = isDesktopIconEnabled();
        initViews();
        initEngines();
    }

    /**
     * Swaps the icon for the panel at x and the last release height; handleTouchRelease passes
     * screenWidth, so the panel opens at the right edge.
     */
    private void showOptions(int x) {
        this.iconView.setVisibility(View.GONE);
        this.optionsView.setVisibility(View.VISIBLE);
        moveWindow(x, this.touchY);
    }

    void moveWindow(int x, int y) {
        // y comes in raw screen coordinates, and the top of the visible display frame is
        // subtracted from it, so a raw 300 with a frame top of 50 gives 250; a measured top of 0
        // leaves the field at 0, so it is measured again on every call.
        if (this.statusBarHeight == 0) {
            View rootView = this.iconView.getRootView();
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            this.statusBarHeight = r.top;
        }
        this.layoutParams.x = x;
        this.layoutParams.y = y - this.statusBarHeight;
        updateWindow();
    }

    /**
     * Compares the icon's release position with its down position. A move of more than clickSlop
     * (15) pixels on either axis counts as a drag: the icon docks right if its left side ended
     * past half the screen width and docks left otherwise, so with width 1080 a release at x 600
     * docks at 1080. Anything smaller is a tap, which opens the panel and starts a scan only when
     * the desktop-only preference is off or the engine reports home in front.
     */
    void handleTouchRelease(MotionEvent event) {
        this.touchDelta[0] = (int) (event.getRawX() - this.touchOffset[0]);
        this.touchDelta[1] = (int) (event.getRawY() - this.touchOffset[1]);
        int xDiff = Math.abs(this.touchDelta[0] - this.touchStart[0]);
        int yDiff = Math.abs(this.touchDelta[1] - this.touchStart[1]);
        this.touchY = (int) (event.getRawY() - this.touchOffset[1]);
        if (xDiff > this.clickSlop || yDiff > this.clickSlop) {
            if (this.touchDelta[0] > (this.screenWidth * 1) / 2) {
                moveWindow(this.screenWidth, this.touchY);
                this.dockedX = this.screenWidth;
                return;
            }
            moveWindow(0, this.touchY);
            this.dockedX = 0;
        } else if (!this.desktopIconEnabled || this.optimizeEngine.isCurrentHome()) {
            this.optimizeDone = false;
            showOptions(this.screenWidth);
            startOptimize();
        }
    }

    /**
     * Picks one of three icon images and panel colors: above 70 is danger, below 30 is good, and
     * 30 to 70 inclusive is warning, so 70 gives warning and 71 gives danger.
     */
    final void updateIconLevel(int level) {
        if (level > 70) {
            this.iconImage.setImageResource(R.drawable.float_optimize_state_danger_icon);
            this.optionsLayout.setResultLevel(OPTIMIZE_RESULT.LEVEL_DANGER);
        } else if (level < 30) {
            this.iconImage.setImageResource(R.drawable.float_optimize_state_good_icon);
            this.optionsLayout.setResultLevel(OPTIMIZE_RESULT.LEVEL_GOOD);
        } else {
            this.iconImage.setImageResource(R.drawable.float_optimize_state_warning_icon);
            this.optionsLayout.setResultLevel(OPTIMIZE_RESULT.LEVEL_WARNING);
        }
    }

    /**
     * Both windows share one LayoutParams object. The handler must exist before hideViews posts to
     * it, and updateWindow must add the views before they can be hidden.
     */
    private void initViews() {
        new DisplayMetrics();
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        this.normalColors = this.context.getResources().getColorStateList(R.color.white);
        this.activeColors = this.context.getResources().getColorStateList(R.color.red);
        this.iconView = LayoutInflater.from(this.context).inflate(R.layout.launcher_floating_icon, null);
        this.optionsView = LayoutInflater.from(this.context).inflate(R.layout.launcher_floating_options, null);
        this.iconImage = (ImageView) this.iconView.findViewById(R.id.icon);
        this.iconImage.setBackgroundResource(R.drawable.float_optimize_state_good_icon);
        this.optionsLayout = (OptionsFloatLayout) this.optionsView.findViewById(R.id.optionLayout);
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        // The outside-touch flag lets the options panel get ACTION_OUTSIDE and collapse.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSPARENT);
        // CENTER is the gravity in force when the options window is added; updateWindow switches
        // to RIGHT before adding the icon.
        this.layoutParams.gravity = Gravity.CENTER;
        this.edgeGravity = GRAVITY.RIGHT.ordinal();
        this.iconView.setOnTouchListener(new IconTouchListener(this));
        this.optionsLayout.setActionListener(new OptionsClickListener(this));
        this.optionsView.setOnTouchListener(new OptionsTouchListener(this));
        initHandler();
        updateWindow();
        // Both windows start hidden, because message 14 is handled once the handler's thread
        // finishes its current work.
        hideViews();
    }

    /**
     * NEW_TASK lets the activity start from a non-activity context such as the service that builds
     * this view; the extras select the list type and mark the launch as coming from this widget.
     */
    final void openFunctionList() {
        Intent intent = new Intent(this.context, FunctionListActivity.class);
        intent.putExtra("FunctionListType", 21);
        intent.putExtra("isFromLauncherView", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * Prepares the modules that the optimize engine drives and passes them in a fixed order. An
     * exception in the first try block is printed and skips the rest of that block, but the engine
     * still receives all five objects and the listener is still registered.
     */
    private void initEngines() {
        this.optimizeEngine = new HomeOptimizeEngine(this.context);
        // The launchers this view's own engine compares the app in front with.
        this.optimizeEngine.loadHomePackages();
        VirusEngine zHaVirusScaner = (VirusEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN);
        MemoryCleaner cleaner = new MemoryCleaner(this.context);
        GarbageCleanEngine garbage = new RSGarbageCleanEngine(this.context, null);
        BootSpeedManager boot = new BootSpeedManager(this.context);
        AccessibilityEngine accessibility = (AccessibilityEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ACCESSIBILITY);
        try {
            zHaVirusScaner.execute(new Object[]{AntiVirusApplication.getDatabase()});
            cleaner.execute(new Object[]{AntiVirusApplication.getDatabase()});
            garbage.execute(2, this.context.getFilesDir() + File.separator + "feature/" + File.separator + "RS07.dat");
        } catch (CleanerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            this.optimizeEngine.execute(new Object[]{zHaVirusScaner, cleaner, garbage, boot, accessibility});
        } catch (Exception e3) {
            Logger.logError("LauncherFloatingView", e3.getMessage());
        }
        this.optimizeEngine.setOptimizeListener(this);
    }

    /**
     * Reverses showOptions and puts the icon back at the docked edge and the last release height.
     */
    final void showIcon() {
        this.optionsView.setVisibility(View.GONE);
        this.iconView.setVisibility(View.VISIBLE);
        moveWindow(this.dockedX, this.touchY);
    }

    /**
     * Hiding goes through message 14, so it always runs on the handler's thread.
     */
    private void hideViews() {
        this.handler.sendEmptyMessage(14);
    }

    /**
     * Runs on each tick message while the panel is hidden. It shows the icon and scans memory on
     * the first tick and then on every 30th, so scans fall on ticks 1, 31 and 61. The count stays
     * paused while the panel is shown.
     */
    final void tickAnimation() {
        if (!this.optionsView.isShown()) {
            this.iconView.setVisibility(View.VISIBLE);
            if (this.frameCount == 0) {
                restartEngine();
                this.frameCount++;
            } else if (this.frameCount == 30) {
                restartEngine();
                this.frameCount = 1;
            } else {
                this.frameCount++;
            }
        }
    }

    /**
     * Starts a quick scan and puts the panel in WAITTING, which makes the action button
     * unclickable until the SCAN FINISHED callback sets START.
     */
    private void startOptimize() {
        this.optimizeEngine.startQuickScan();
        resetOptions();
        this.optionsLayout.setBottomTexts(this.context.getString(R.string.waitting), this.context.getString(R.string.float_optimize_scanning_prompt));
        this.optionsLayout.setTopTexts(this.context.getString(R.string.waitting), this.context.getString(R.string.float_optimize_scanning_prompt));
        this.optionsLayout.setState(OPTIMIZE_STATE.WAITTING);
    }

    /**
     * Sets optimizing so that further action clicks are ignored; the null first arguments keep the
     * current figures and only change the summary lines.
     */
    final void beginOptimize() {
        this.optimizeEngine.startQuickOptimize();
        this.optimizing = true;
        resetOptions();
        this.optionsLayout.setBottomTexts(null, this.context.getString(R.string.float_optimize_memory_cleaning_prompt));
        this.optionsLayout.setTopTexts(null, this.context.getString(R.string.float_optimize_garbage_cleaning_prompt));
        this.optionsLayout.setState(OPTIMIZE_STATE.OPTIMIZING);
    }

    private void resetOptions() {
        this.optionsLayout.startBackgroundAnimation();
    }

    private void hideOptionsBusy() {
        this.optionsLayout.stopBackgroundAnimation();
    }

    private boolean isIconEnabled() {
        return this.prefs.getBoolean("ShowOptimizeIcon", true);
    }

    private boolean isDesktopIconEnabled() {
        return this.prefs.getBoolean("ShowOpIconDesktop", true);
    }

    private void restartEngine() {
        this.optimizeEngine.scanMemory();
    }

    public void initHandler() {
        this.handler = new FloatingHandler(this);
    }

    @Override
    public void onOptimizeEvent(Event event, Type type, Object... e) {
        // The payload position depends on the type: GARBAGE and MEMORY read an Integer at index 1
        // and PROCESSES at index 2. Scan completion resets the panel only if it is showing, while
        // optimize completion always clears optimizing but sets optimizeDone only when the panel
        // is showing.
        switch (event) {
            case SCAN:
                switch (type) {
                    case GARBAGE:
                        this.optionsLayout.setTopTexts(ValueFormatter.formatGarbage((Integer) e[1]), this.context.getString(R.string.float_optimize_garbage_clean_prompt));
                        return;
                    case MEMORY:
                        updateIconLevel((Integer) e[1]);
                        return;
                    case PROCESSES:
                        this.optionsLayout.setBottomTexts(ValueFormatter.formatProcesses((Integer) e[2]), this.context.getString(R.string.float_optimize_memory_clean_prompt));
                        return;
                    case FINISHED:
                        if (this.optionsView.isShown()) {
                            this.optionsLayout.setState(OPTIMIZE_STATE.START);
                            this.optionsLayout.setBottomTexts(null, this.context.getString(R.string.float_optimize_memory_clean_prompt));
                            this.optionsLayout.setTopTexts(null, this.context.getString(R.string.float_optimize_garbage_clean_prompt));
                            hideOptionsBusy();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case OPTIMIZE:
                switch (type) {
                    case FINISHED:
                        this.optimizing = false;
                        if (this.optionsView.isShown()) {
                            this.optionsLayout.setState(OPTIMIZE_STATE.FINISHED);
                            this.optimizeDone = true;
                            this.optionsLayout.setBottomTexts(null, this.context.getString(R.string.float_optimize_memory_cleaned_prompt));
                            this.optionsLayout.setTopTexts(null, this.context.getString(R.string.float_optimize_garbage_cleaned_prompt));
                            hideOptionsBusy();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * The first call adds the options window and then the icon window with the shared params and
     * docks the icon right; later calls only push the params to the icon window.
     */
    public void updateWindow() {
        if (this.added) {
            this.windowManager.updateViewLayout(this.iconView, this.layoutParams);
            return;
        }
        this.windowManager.addView(this.optionsView, this.layoutParams);
        this.layoutParams.gravity = Gravity.RIGHT;
        this.windowManager.addView(this.iconView, this.layoutParams);
        this.dockedX = this.screenWidth;
        this.added = true;
    }

    /**
     * Hides both windows when the icon preference is off, or when the desktop-only preference is
     * on and the engine says home is not in front; otherwise it posts tick message 13.
     */
    public void refreshState() {
        if (!this.iconEnabled) {
            hideViews();
        } else {
            if (this.optimizeEngine == null) {
                this.optimizeEngine = (HomeOptimizeEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.OPTIMIZE);
            }
            if (this.desktopIconEnabled && this.optimizeEngine.isCurrentHome() || !this.desktopIconEnabled) {
                this.handler.sendEmptyMessage(13);
            } else {
                hideViews();
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these two keys affect visibility, and both are re-read together before refreshing.
        if (key.equals("ShowOptimizeIcon") || key.equals("ShowOpIconDesktop")) {
            this.iconEnabled = isIconEnabled();
            this.desktopIconEnabled = isDesktopIconEnabled();
            refreshState();
        }
    }

    /**
     * Returning false leaves every key event to other handlers.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
