/*
 * Runs a floating overlay with two windows: a small icon that can be dragged and docked to a
 * screen edge, and an expanded panel with a state face and four cleanup rows. Both windows are
 * added to the WindowManager once and then hidden; refreshState, driven by a FloatingCallback,
 * decides whether to show them and redraws the face from the application's face type. Update,
 * refresh and memory cleanup work runs on separate threads. The four done flags gate
 * onScanFinished, which unlocks the face and posts a delayed REFRESH_INFO message to the handler.
 * While smileLocked is true, face drawing and check-mode resets are skipped so the cleanup
 * animation is not overwritten.
 */
package com.module.function.optimize;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.base.phoneinfo.PhoneInfo2;
import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.activity.base.BaseFunctionActivity$FACE_TYPE;
import project.rising.ui.view.HeaderView;

public class LauncherFloatingView implements View.OnKeyListener {
    private WindowManager windowManager;
    /**
     * The same params object is passed when adding both the panel and the icon, and moveTo edits
     * its x and y in place.
     */
    WindowManager.LayoutParams layoutParams;

    /**
     * Holds the ordinal of a GRAVITY constant; initViews sets RIGHT's ordinal.
     */
    private int gravity;

    private View panelView;
    private View iconView;

    private HeaderView middleHeader;
    private HeaderView rightHeader;

    private ImageView iconImage;
    OptionsFloatLayout optionsLayout;

    private int screenWidth;
    private int statusBarHeight;
    /**
     * Last face read from the application; it starts null, so the first refreshFace sees a change
     * and draws the face unless the application also reports null.
     */
    private BaseFunctionActivity$FACE_TYPE faceType;
    private TextView smileText;
    /**
     * Where collapse returns the icon: set to screenWidth when the windows are first added, then
     * to 0 or screenWidth after each drag.
     */
    private int dockX;
    /**
     * True from onCleanStarted until onScanFinished sees all four done flags; while set,
     * updateFace and the row reset in showContentView are skipped.
     */
    boolean smileLocked;
    private ColorStateList whiteColor;
    private ColorStateList redColor;
    /**
     * Vertical position from the last release, reused by showContentView and collapse so the panel
     * and the icon stay at the same height.
     */
    private int offsetY;
    int touchX;
    int touchY;

    private AnimationDrawable smileAnimation = null;

    private boolean viewsAdded;
    /**
     * Counts consecutive refreshFace calls that saw an unchanged face; reset to 0 on a change or
     * on reaching 30.
     */
    private int sameFaceCount = 0;
    /**
     * Message code for the handler, not a delay; onScanFinished sends it after 500 ms.
     */
    public final static int REFRESH_INFO = 5000;

    Handler handler;

    AntiVirusApplication app;
    Context context;

    /**
     * Must be set through setCallback before refreshState runs, since refreshState calls it
     * without a null check.
     */
    FloatingCallback mCallback;

    /**
     * Completion flags for the four cleanup tasks; onScanFinished acts only when all four are true
     * and then clears them.
     */
    boolean memDone;
    boolean processDone;
    boolean cacheDone;
    boolean garbageDone;

    public LauncherFloatingView(Context context) {
        this.context = context;
        app = (AntiVirusApplication) context.getApplicationContext();
        initViews();
    }

    /**
     * Raw screen position at touch-down; onActionUp measures the drag as the raw release point
     * minus this.
     */
    float[] downRawPos = { 0, 0 };
    int[] downPos = { 0, 0 };
    private int[] movePos = { 0, 0 };
    /**
     * Maximum movement in pixels, per axis, for a release to count as a tap rather than a drag.
     */
    private int tapSlop = 15;

    /**
     * Expands to the panel at the given x and the last offsetY. Unless a cleanup has locked the
     * face, it first puts the four rows back in tip mode and starts a non-check update.
     */
    private void showContentView(int x) {
        if (!smileLocked) {
            optionsLayout.getMemItem().setCheckMode(false);
            optionsLayout.getProcessItem().setCheckMode(false);
            optionsLayout.getCacheItem().setCheckMode(false);
            optionsLayout.getGarbageItem().setCheckMode(false);
            runAsyncUpdate(false);
        }
        iconImage.setVisibility(View.GONE);
        optionsLayout.setVisibility(View.VISIBLE);
        moveTo(x, offsetY);
    }

    private void moveTo(int x, int y) {
        // The status bar height is measured once, from the top of the visible display frame of the
        // icon's window; 0 means not yet measured.
        if (statusBarHeight == 0) {
            View rootView = iconView.getRootView();
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }
        layoutParams.x = x;
        // y is shifted up by the status bar height, e.g. y 500 with a 50 px bar gives 450.
        layoutParams.y = y - statusBarHeight;
        updateWindowLayout();
    }

    // A short tap opens the panel; a drag docks the icon to the nearer screen edge.
    private void onActionUp(MotionEvent event) {
        movePos[0] = (int) (event.getRawX() - downRawPos[0]);
        movePos[1] = (int) (event.getRawY() - downRawPos[1]);
        // Compares the drag delta with downPos. With downPos at 0,0 and tapSlop 15, a release 10
        // px right and 3 px down opens the panel, while 20 px on either axis counts as a drag.
        int absDX = Math.abs(movePos[0] - downPos[0]);
        int absDY = Math.abs(movePos[1] - downPos[1]);
        offsetY = (int) (event.getRawY() - downRawPos[1]);
        if (absDX <= tapSlop && absDY <= tapSlop) {
            showContentView(screenWidth);
        } else {
            // Docks to whichever half holds the horizontal delta: with screenWidth 720, a delta of
            // 400 exceeds 360 and docks at 720, while 300 docks at 0.
            if (movePos[0] > screenWidth * 1 / 2) {
                moveTo(screenWidth, offsetY);
                dockX = screenWidth;
            } else {
                moveTo(0, offsetY);
                dockX = 0;
            }
        }
    }

    /**
     * Picks the icon drawable, the panel's state animation and the smile background from the face
     * level. With justCheck, levels 1 to 5 use a higher band, e.g. LEVEL_3 shows 60_75 instead of
     * 30_45. Levels 6 and 7 ignore it, and any other value only resets the smile text. The whole
     * method does nothing while smileLocked is true.
     */
    private void updateFace(BaseFunctionActivity$FACE_TYPE face, boolean justCheck) {
        if (!smileLocked) {
            optionsLayout.setSmileText(R.string.smile_text);
            switch (face) {
            case LEVEL_1:
                iconImage.setBackgroundResource(R.drawable.level_1_1);
                if (justCheck) {
                    optionsLayout.setStateBackground(R.anim.level_45_60);
                    optionsLayout.setSmileBackground(R.drawable.phone_state_bg_45_60);
                } else {
                    optionsLayout.setStateBackground(R.anim.level_0_15);
                    optionsLayout.setSmileBackground(R.drawable.phone_state_bg_0_15);
                }
                break;
            case LEVEL_2:
                iconImage.setBackgroundResource(R.drawable.level_2_1);
                if (justCheck) {
                    optionsLayout.setStateBackground(R.anim.level_45_60);
                    optionsLayout.setSmileBackground(R.drawable.phone_state_bg_45_60);
                } else {
                    optionsLayout.setStateBackground(R.anim.level_15_30);
                    optionsLayout.setSmileBackground(R.drawable.phone_state_bg_15_30);
                }
                break;
            case LEVEL_3:
                iconImage.setBackgroundResource(R.drawable.level_3_1);
                if (justCheck) {
                    optionsLayout.setStateBackground(R.anim.level_60_75);
                    optionsLayout.setSmileBackground(R.drawable.phone_state_bg_60_75);
                } else {
                    optionsLayout.setStateBackground(R.anim.level_30_45);
                    optionsLayout.setSmileBackground(R.drawable.phone_state_bg_30_45);
                }
                break;
            case LEVEL_4:
                iconImage.setBackgroundResource(R.drawable.level_4_1);
                if (justCheck) {
                    optionsLayout.setStateBackground(R.anim.level_60_75);
                    optionsLayout.setSmileBackground(R.drawable.phone_state_bg_60_75);
                } else {
                    optionsLayout.setStateBackground(R.anim.level_45_60);
                    optionsLayout.setSmileBackground(R.drawable.phone_state_bg_45_60);
                }
                break;
            case LEVEL_5:
                iconImage.setBackgroundResource(R.drawable.level_5_1);
                if (justCheck) {
                    optionsLayout.setStateBackground(R.anim.level_75_90);
                    optionsLayout.setSmileBackground(R.drawable.phone_state_bg_75_90);
                } else {
                    optionsLayout.setStateBackground(R.anim.level_60_75);
                    optionsLayout.setSmileBackground(R.drawable.phone_state_bg_60_75);
                }
                break;
            case LEVEL_6:
                iconImage.setBackgroundResource(R.drawable.level_6_1);
                optionsLayout.setStateBackground(R.anim.level_75_90);
                optionsLayout.setSmileBackground(R.drawable.phone_state_bg_75_90);
                break;
            case LEVEL_7:
                iconImage.setBackgroundResource(R.drawable.level_7_1);
                optionsLayout.setStateBackground(R.anim.level_90_100);
                optionsLayout.setSmileBackground(R.drawable.phone_state_bg_90_100);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Builds both windows and wires their listeners, then adds them through updateWindowLayout and
     * hides them; they stay hidden until refreshState shows them. The handler exists before the
     * windows are added.
     */
    private void initViews() {
        new DisplayMetrics();
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        whiteColor = context.getResources().getColorStateList(R.color.white);
        redColor = context.getResources().getColorStateList(R.color.red);
        iconView = LayoutInflater.from(context).inflate(project.rising.R.layout.launcher_floating_a, null);
        panelView = LayoutInflater.from(context).inflate(project.rising.R.layout.launcher_floating_b, null);
        iconImage = (ImageView) iconView.findViewById(project.rising.R.id.icon);
        optionsLayout = (OptionsFloatLayout) panelView.findViewById(project.rising.R.id.optionLayout);
        smileText = (TextView) optionsLayout.findViewById(project.rising.R.id.smileText);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // TYPE_PHONE draws above other apps, FLAG_NOT_FOCUSABLE leaves key input to the window
        // underneath, and FLAG_WATCH_OUTSIDE_TOUCH still reports outside touches as
        // ACTION_OUTSIDE.
        layoutParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSPARENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        gravity = LauncherFloatingView$GRAVITY.RIGHT.ordinal();
        iconImage.setVisibility(View.VISIBLE);
        optionsLayout.setVisibility(View.GONE);
        iconView.setOnTouchListener(new IconTouchListener(this));
        optionsLayout.getStateIcon().setOnClickListener(new SmileClickListener(this));
        panelView.setOnTouchListener(new PanelTouchListener(this));
        middleHeader = (HeaderView) optionsLayout.findViewById(R.id.middleHeaderView);
        rightHeader = (HeaderView) optionsLayout.findViewById(R.id.rightHeaderView);
        middleHeader.setOnClickListener(new MiddleHeaderClickListener(this));
        rightHeader.setOnClickListener(new RightHeaderClickListener(this));
        initHandler();
        updateWindowLayout();
        hidePanels();
    }

    /**
     * Reverses showContentView: hides the panel content, shows the icon and moves back to the
     * docked x at the last height.
     */
    final void collapse() {
        optionsLayout.setVisibility(View.GONE);
        iconImage.setVisibility(View.VISIBLE);
        moveTo(dockX, offsetY);
    }

    final void startRefresh() {
        new Thread(new RefreshWorker(this)).start();
    }

    /**
     * Hides both root views but leaves them added, so refreshFace can show them again without
     * re-adding.
     */
    private void hidePanels() {
        iconView.setVisibility(View.GONE);
        panelView.setVisibility(View.GONE);
    }

    // Redraws the face when it changes; otherwise re-checks after 30 unchanged refreshes.
    private void refreshFace() {
        iconView.setVisibility(View.VISIBLE);
        panelView.setVisibility(View.VISIBLE);
        BaseFunctionActivity$FACE_TYPE currType = faceType;
        faceType = app.getFaceType();
        if (currType != faceType) {
            updateFace(faceType, false);
            sameFaceCount = 0;
        } else {
            sameFaceCount++;
            if (sameFaceCount == 30) {
                runAsyncUpdate(false);
                sameFaceCount = 0;
            }
        }
    }

    final void onScanFinished() {
        // Earlier calls, made before all four flags are true, return without effect.
        if (cacheDone && garbageDone && memDone && processDone) {
            smileLocked = false;
            // The animation exists only after onCleanStarted has run startSmileAnimation.
            if (smileAnimation != null) {
                smileAnimation.stop();
            }
            runAsyncUpdate(true);
            handler.sendEmptyMessageDelayed(REFRESH_INFO, 500);
            // The flags are cleared last so the next cleanup round starts with all four false.
            cacheDone = false;
            garbageDone = false;
            memDone = false;
            processDone = false;
        }
    }

    /**
     * Locks the face so refreshes do not replace the running animation, and switches every row out
     * of check mode.
     */
    final void onCleanStarted() {
        smileLocked = true;
        startSmileAnimation();
        optionsLayout.setSmileText(R.string.smile_text_clicked);
        optionsLayout.getMemItem().setCheckMode(false);
        optionsLayout.getProcessItem().setCheckMode(false);
        optionsLayout.getCacheItem().setCheckMode(false);
        optionsLayout.getGarbageItem().setCheckMode(false);
    }

    private void startSmileAnimation() {
        // The state icon's background must be an AnimationDrawable, as the R.anim resources set by
        // updateFace are; calling stop before start restarts it from the first frame.
        smileAnimation = (AnimationDrawable) optionsLayout.getStateIcon().getBackground();
        smileAnimation.stop();
        smileAnimation.start();
    }

    /**
     * Available memory is read on the calling thread and handed to the worker before it starts.
     */
    final void startMemoryCleanup() {
        long size = PhoneInfo2.getAvailableMemory();
        new Thread(new MemoryCleanupWorker(this, size)).start();
    }

    public Handler getHandler() {
        return handler;
    }

    public void setCallback(FloatingCallback callback) {
        this.mCallback = callback;
    }

    public void runAsyncUpdate(boolean justCheck) {
        new Thread(new AsyncUpdateWorker(this, justCheck)).start();
    }

    public void initHandler() {
        handler = new FloatingHandler(this);
    }

    /**
     * The first call adds the panel and then the icon and docks at screenWidth; later calls only
     * relayout the icon window.
     */
    public void updateWindowLayout() {
        if (viewsAdded) {
            windowManager.updateViewLayout(iconView, layoutParams);
        } else {
            windowManager.addView(panelView, layoutParams);
            windowManager.addView(iconView, layoutParams);
            dockX = screenWidth;
            viewsAdded = true;
        }
    }

    /**
     * Hides both windows when the callback is disabled. Otherwise the condition reads (smile &&
     * locked) || !smile, so the face is shown unless smile is true and locked is false.
     */
    public void refreshState() {
        if (!mCallback.isEnabled()) {
            hidePanels();
        } else {
            boolean smile = mCallback.isSmile();
            if (smile && (mCallback.isLocked()) || !smile) {
                refreshFace();
            } else {
                hidePanels();
            }
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed.
        System.out.println("keycode: " + keyCode);
        return false;
    }

}
