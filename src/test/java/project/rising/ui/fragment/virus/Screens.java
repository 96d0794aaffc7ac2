package project.rising.ui.fragment.virus;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.module.base.file.FileUtils;
import com.module.base.util.ZipUtils;
import com.module.function.featurelib.FeatureEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import project.rising.R;
import project.rising.service.DaemonService;

/** Opens the security screens as the program's intents do, finds what they show and presses it. */
public final class Screens {
    public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** As on first start: the virus database and the feature library unpacked, the card mounted. */
    public static File firstStart() throws Exception {
        Context c = app();
        FileUtils.copyAsset(c, "rsvd.zip", "dat/");
        ZipUtils.unzipFile(new File(c.getFilesDir(), "rsvd.zip"), c.getFilesDir().getPath());
        File feature = new File(c.getFilesDir(), "feature");
        feature.mkdirs();
        FileUtils.copyAsset(c, "feature.dat", "dat/");
        FeatureEngine.unpack(new File(c.getFilesDir(), "feature.dat").getPath(), feature.getPath());
        File sd = Environment.getExternalStorageDirectory();
        shadowOf((StorageManager) c.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("sd", sd, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        return sd;
    }

    public static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** An installed app whose package file holds the text; versionCode and permissions as given. */
    public static PackageInfo install(String packageName, String apkText, int versionCode, String... permissions)
            throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = String.valueOf(versionCode);
        info.requestedPermissions = permissions.length == 0 ? null : permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir =
                write(new File(app().getCacheDir(), packageName + ".apk"), apkText).getPath();
        shadowOf(app().getPackageManager()).installPackage(info);
        return info;
    }

    /** A dispatcher opened with its type extra, as the program's intents open it. */
    public static Activity open(Class<? extends Activity> dispatcher, String typeKey, int type) {
        return start(new Intent(app(), dispatcher).putExtra(typeKey, type));
    }

    public static Activity start(Intent intent) {
        assertNotNull("a screen was opened", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The daemon as the start brings it up: created, its start-up task run to its end, bound by the screens. */
    public static DaemonService daemon() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DaemonService daemon = Robolectric.buildService(DaemonService.class).create().get();
        idle();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DaemonService.class),
                daemon.onBind(new Intent(app(), DaemonService.class)));
        return daemon;
    }

    /** The screen the given one asked to open last. */
    public static Activity next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("waited for " + what);
    }

    public static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The first view of the type in the tree, depth first. */
    public static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing exactly this text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the view showing the text, or the row that holds it. */
    public static void press(View root, String text) {
        View view = text(root, text);
        assertNotNull("shown: " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static void press(View root, int textRes) {
        press(root, app().getString(textRes));
    }

    /** Row i of the list, as the list draws it. */
    public static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Row i as the list shows it in the window, scrolled into sight. */
    public static View shown(AdapterView<?> list, int i) {
        list.setSelection(i);
        idle();
        View row = list.getChildAt(i - list.getFirstVisiblePosition());
        assertNotNull("row " + i + " is shown", row);
        return row;
    }

    /** Taps row i of the list with a finger, scrolled into sight first. */
    public static void tap(AdapterView<?> list, int i) {
        touch(shown(list, i));
    }

    /** A finger's down and up at the view's centre, dispatched to its window as the screen gets them. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The contrast ratio of the text's colour with the plain colour that lies under it (a view's colour or solid picture, a list's selector under its pressed row, or the window's). */
    public static float contrast(TextView text) {
        View under = text;
        while (plain(painted(under)) == null) {
            under = (View) under.getParent();
        }
        float ink = Color.luminance(text.getCurrentTextColor()), page = Color.luminance(plain(painted(under)));
        return (Math.max(ink, page) + 0.05f) / (Math.min(ink, page) + 0.05f);
    }

    /**
     * Waits, as the user does, for a function page's banner (its StateView, which paints a round rectangle) to fade to the colour,
     * then gives the lower contrast ratio of its title and subtitle with it, counted as contrast(TextView) counts it.
     */
    public static float banner(Activity page, int colourRes) throws Exception {
        final View banner = page.findViewById(R.id.state_view);
        final int colour = app().getColor(colourRes);
        Callable<Boolean> drawn = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the page's own delayed messages come due
            Canvas canvas = new Canvas(Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888));
            banner.draw(canvas);
            return shadowOf(canvas).getDrawnRoundRect(0).paint.getColor() == colour;
        };
        waitFor("the banner's colour", drawn);
        Thread.sleep(300); // a fade still running (a tick each 100 ms) would change it meanwhile
        assertTrue("the banner keeps its colour", drawn.call());
        float least = Float.MAX_VALUE, back = Color.luminance(colour);
        for (int id : new int[] { R.id.funcarea_title, R.id.funcarea_subtitle }) {
            float ink = Color.luminance(((TextView) page.findViewById(id)).getCurrentTextColor());
            least = Math.min(least, (Math.max(ink, back) + 0.05f) / (Math.min(ink, back) + 0.05f));
        }
        return least;
    }

    /** What is painted under the view's content: its background, or, for a list's pressed row with none, the list's selector. */
    private static Drawable painted(View view) {
        boolean row = view.isPressed() && view.getParent() instanceof AbsListView && plain(view.getBackground()) == null;
        return row ? ((AbsListView) view.getParent()).getSelector() : view.getBackground();
    }

    /** A background's plain colour: a colour's, or a picture's at its centre where it holds pixels (some only under native graphics); a clear one is none. */
    private static Integer plain(Drawable background) {
        Drawable shown = background == null ? null : background.getCurrent();
        if (shown instanceof ColorDrawable) {
            int color = ((ColorDrawable) shown).getColor();
            return Color.alpha(color) == 0 ? null : color;
        }
        if (shown instanceof BitmapDrawable) {
            Bitmap picture = ((BitmapDrawable) shown).getBitmap();
            int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            return Color.alpha(pixel) == 0 ? null : pixel;
        }
        return null;
    }

    /** The list of a list screen once its rows are loaded. */
    public static ListView loadedList(Activity screen, final int rows) throws Exception {
        final ListView list = find(root(screen), ListView.class);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }
}
