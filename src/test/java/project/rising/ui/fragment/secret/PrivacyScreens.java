package project.rising.ui.fragment.secret;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.module.base.contacts.TableProvider;

import project.rising.ui.fragment.virus.Screens;

/** What the privacy screens' tests press beyond Screens: dialogs, typed text, results handed back. */
public final class PrivacyScreens {
    /** Presses the button of the dialog shown last. */
    public static void pressInDialog(int textRes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        Screens.press(dialog.getWindow().getDecorView(), textRes);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Screens.idle();
    }

    /** Taps item i of a grid or list as a finger does. */
    public static void tap(AdapterView<?> list, int i) {
        Screens.tap(list, i);
    }

    /** The screen the caller opened for a result finishes; its result goes back to the caller. */
    public static void returnResult(Activity caller, Activity opened) {
        Intent request = opened.getIntent();
        shadowOf(caller).receiveResult(request, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        Screens.idle();
    }

    /** Presses the entry of the quick menu shown last. */
    public static void pressMenu(String label) {
        PopupWindow menu = shadowOf(Screens.app()).getLatestPopupWindow();
        ListView list = Screens.find(menu.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(project.rising.R.id.textViewItem);
            if (text != null && label.equals(String.valueOf(text.getText()))) {
                row.findViewById(project.rising.R.id.layout_quick_menu_item).performClick();
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /** The phone's contacts, SMS and call log providers, empty: [contacts, sms, calls]. */
    public static TableProvider[] phoneTables() {
        TableProvider contacts = TableProvider.install("com.android.contacts");
        contacts.db.execSQL("create table data(_id integer primary key, raw_contact_id, contact_id, display_name,"
                + " starred, mimetype, data1, data2, data3)");
        contacts.db.execSQL("create view data_phones as select * from data where mimetype = 'vnd.android.cursor.item/phone_v2'");
        contacts.db.execSQL("create view contacts as select distinct contact_id as _id, display_name from data");
        TableProvider sms = TableProvider.install("sms");
        sms.db.execSQL("create table sms(_id integer primary key, address, body, read, date, type, status)");
        sms.db.execSQL("create view inbox as select * from sms where type = 1");
        TableProvider calls = TableProvider.install("call_log");
        calls.db.execSQL("create table calls(_id integer primary key, number, name, date, type, duration, new)");
        return new TableProvider[] { contacts, sms, calls };
    }

    /** Presses the button (not a title or row) showing this text. */
    public static void pressButton(Activity screen, int textRes) {
        View button = button(Screens.root(screen), screen.getString(textRes));
        assertNotNull("button " + screen.getString(textRes), button);
        button.performClick();
        Screens.idle();
    }

    private static View button(View root, String text) {
        if (root instanceof android.widget.Button && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = button(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws through the 3x3 pad's cells (column, row pairs) with one finger, as a person does. */
    public static void draw(View pad, int... cells) {
        float size = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i += 2) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i, action,
                    (cells[i] + 0.5f) * size, (cells[i + 1] + 0.5f) * size, 0));
        }
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + cells.length, android.view.MotionEvent.ACTION_UP,
                (cells[cells.length - 2] + 0.5f) * size, (cells[cells.length - 1] + 0.5f) * size, 0));
        Screens.idle();
    }

    /** The phone's SMS service (absent under Robolectric) answering with defaults, so texts can be split and sent. */
    public static void smsService() throws Exception {
        Class<? extends android.os.IInterface> sms =
                Class.forName("com.android.internal.telephony.ISms").asSubclass(android.os.IInterface.class);
        Object service = java.lang.reflect.Proxy.newProxyInstance(sms.getClassLoader(), new Class<?>[] { sms },
                (proxy, method, args) -> method.getName().equals("asBinder") ? new android.os.Binder()
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
        org.robolectric.shadows.ShadowServiceManager.addBinderService("isms", sms, sms.cast(service));
    }
}
