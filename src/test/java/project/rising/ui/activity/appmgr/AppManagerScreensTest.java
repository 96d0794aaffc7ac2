package project.rising.ui.activity.appmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import project.rising.R;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class AppManagerScreensTest
{
    private static void install(String packageName, int flags)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.0";
        info.signatures = new Signature[] { new Signature("0102") };
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The first row of the list whose name is packageName, as shown when the list shows it. */
    private static View rowOf(ListView list, String packageName)
    {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
        {
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            row = row != null ? row : list.getAdapter().getView(i, null, list);
            if (packageName.equals(((TextView) row.findViewById(R.id.nameText)).getText().toString()))
            {
                return row;
            }
        }
        return null;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theSelectedTabsDotStandsClearOfItsTitle()
    {
        SoftwareMoveActivity screen = Robolectric.buildActivity(SoftwareMoveActivity.class).setup().get();
        android.graphics.Rect dot = new android.graphics.Rect(), title = new android.graphics.Rect();
        ((ViewGroup) screen.titleViews[0].getParent()).getChildAt(0).getGlobalVisibleRect(dot);
        screen.titleViews[0].getGlobalVisibleRect(title);
        assertTrue(dot + " " + title, !dot.isEmpty() && !android.graphics.Rect.intersects(dot, title));
    }

    @Test
    public void theManageScreensFirstEntryOpensTheUninstallLists() throws Exception
    {
        SoftwareManageActivity manage = Robolectric.buildActivity(SoftwareManageActivity.class).setup().get();
        manage.onMenuItemSelected(0, 0);
        assertEquals(SoftwareUninstallActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUninstallListsUninstallAnAppAndOpenASystemAppsDetails() throws Exception
    {
        install("org.example.user", 0);
        install("org.example.sys", ApplicationInfo.FLAG_SYSTEM);
        SoftwareUninstallActivity screen = Robolectric.buildActivity(SoftwareUninstallActivity.class).setup().get();
        for (int i = 0; i < 500 && (screen.applicationTask.getStatus() != AsyncTask.Status.FINISHED
                || screen.systemTask.getStatus() != AsyncTask.Status.FINISHED); i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // the System apps page is shown, in a window of another size (the phone turned)
        ((View) screen.titleViews[1].getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View window = screen.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 800, 480);

        View row = rowOf((ListView) screen.applicationTask.list.getChildAt(0), "org.example.user");
        assertEquals("Uninstall", ((TextView) row.findViewById(R.id.uninstalButton)).getText().toString());
        row.findViewById(R.id.uninstalButton).performClick();
        Intent delete = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:org.example.user", delete.getDataString());

        row = rowOf((ListView) screen.systemTask.list.getChildAt(0), "org.example.sys");
        assertEquals(View.GONE, row.findViewById(R.id.uninstalButton).getVisibility());
        row.findViewById(R.id.listLayout).performClick();
        ListView menu = (ListView) screen.detailDialog.findViewById(R.id.mListView);
        menu.getAdapter().getView(1, null, menu).findViewById(R.id.listLayout).performClick();
        assertEquals("package:org.example.sys", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMoveListMovesAnAppInPhoneStorage()
    {
        install("org.example.movable", 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SoftwareMoveActivity screen = Robolectric.buildActivity(SoftwareMoveActivity.class).setup().get();
        ViewGroup pager = (ViewGroup) screen.findViewById(R.id.guidePages);
        View row = null;
        for (int i = 0; row == null && i < pager.getChildCount(); i++)
        {
            row = rowOf((ListView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0), "org.example.movable");
        }
        assertTrue(row != null);
        row.findViewById(R.id.listLayout).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:org.example.movable", details.getDataString());
        // a finger on the row's button moves it as well
        Screens.touch(row.findViewById(R.id.moveButton));
        assertEquals("package:org.example.movable", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}
