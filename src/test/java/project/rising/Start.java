package project.rising;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;

import stubserver.StubServer;

/**
 * The start command (README): the program in its host. Robolectric builds the Application from the
 * manifest; this opens the launcher, or -Dstart.component with -Dstart.extras (key=value,...), the
 * way the program's own intents open it; lets the start-up run (pressing through the first-run
 * guide) and writes, for every screen shown, its visible text and a PNG of its window to
 * -Dstart.out (target/start). Run: mvn -q test -Dtest=Start [-Dstart.component=... -Dstart.extras=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = Host.PhoneContext.class)
public class Start {
    private File out;
    private int count;
    private Host host;
    private Application app;

    @Test
    public void start() throws Exception {
        out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        for (File f : out.listFiles()) {
            delete(f);
        }
        // a fresh server folder (no files an earlier run left), unless -Dstubserver.dir names one
        System.setProperty("stubserver.dir", System.getProperty("stubserver.dir", new File(out, "stubserver").getPath()));
        StubServer.start();
        host = new Host();
        app = host.app;
        host.launch(intent());
        Intent next = host.step();
        write(host.top);
        long settle = Long.getLong("start.settle", 6) * 1000;
        long end = System.currentTimeMillis() + Long.getLong("start.seconds", 60) * 1000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < settle) {
            if (next != null && app.getPackageManager().resolveActivity(next, 0) != null) {
                if (!host.top.isFinishing()) {
                    write(host.top);
                }
                host.launch(next);
                quiet = System.currentTimeMillis();
            } else if (pressGuide(host.top)) {
                quiet = System.currentTimeMillis();
            }
            next = host.step();
        }
        write(host.top);
    }

    private Intent intent() {
        String component = System.getProperty("start.component", "");
        Intent intent;
        if (component.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest names no launcher");
            }
            intent = main.setClassName(app, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, component.startsWith(app.getPackageName())
                    ? component : app.getPackageName() + "." + component.replaceFirst("^\\.", ""));
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq).trim();
                String value = pair.substring(eq + 1).trim();
                if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        return intent;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        for (File f : files == null ? new File[0] : files) {
            delete(f);
        }
        file.delete();
    }

    /** On the first-run guide, goes to its last page and presses its start button. */
    private boolean pressGuide(Activity top) {
        View pages = find(top, "guidePages");
        View start = find(top, "start_btn");
        if (pages instanceof ViewPager && ((ViewPager) pages).getAdapter() != null && start == null) {
            ViewPager pager = (ViewPager) pages;
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            return true;
        }
        if (start != null && start.isShown() && start.getTag(R.id.start_btn) == null) {
            write(top);
            start.setTag(R.id.start_btn, "pressed");
            start.performClick();
            return true;
        }
        return false;
    }

    private View find(Activity activity, String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return activity.isFinishing() ? null : activity.getWindow().getDecorView().findViewById(id);
    }

    /** Writes the screen's visible text and a PNG of its window (and of a dialog over it). */
    private void write(Activity activity) {
        String name = String.format("%02d-%s", ++count, activity.getClass().getSimpleName());
        StringBuilder text = new StringBuilder(activity.getClass().getName()).append('\n');
        View root = activity.getWindow().getDecorView();
        collect(root, text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("-- dialog --\n");
            collect(dialog.getWindow().getDecorView(), text);
            png(dialog.getWindow().getDecorView(), new File(out, name + "-dialog.png"));
        }
        try (PrintWriter w = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            w.print(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        png(root, new File(out, name + ".png"));
    }

    private static void collect(View view, StringBuilder text) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        if (!view.isShown() || at[0] >= root.getWidth() || at[0] + view.getWidth() <= 0) {
            return;
        }
        if (view instanceof CompoundButton) {
            text.append(((CompoundButton) view).isChecked() ? "[x] " : "[ ] ");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof CompoundButton) {
            text.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private void png(View view, File file) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int w = app.getResources().getDisplayMetrics().widthPixels;
            int h = app.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream f = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
