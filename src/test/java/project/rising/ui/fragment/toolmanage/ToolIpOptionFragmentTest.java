package project.rising.ui.fragment.toolmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.tapRow;
import static project.rising.ui.fragment.spam.CallSmsPhone.texts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.spam.CallSmsPhone;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class ToolIpOptionFragmentTest {
	private final CallSmsPhone phone = new CallSmsPhone();

	private String text(int id) {
		return phone.context.getString(id);
	}

	/** What the phone calls for a Shanghai, a Beijing and a Shenzhen mobile. */
	private String dialled() {
		StringBuilder result = new StringBuilder();
		for (String number : new String[] { "13012340000", "13800138000", "13912340000" }) {
			result.append(phone.dial(number)).append(' ');
			phone.hangUp();
		}
		return result.toString().trim();
	}

	/** A finger down on the nth row showing the words, held past the tap delay: the words read on the row's tint; then it slides off. */
	private static void readTouched(ListView list, String words, int nth) {
		CallSmsPhone.layout(list.getRootView());
		View row = null;
		for (int i = 0; row == null; i++) {
			if (CallSmsPhone.find(list.getChildAt(i), words) != null && nth-- == 0) {
				row = list.getChildAt(i);
			}
		}
		TextView text = (TextView) CallSmsPhone.find(row, words);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		row.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(words + " is touched", text.isPressed());
		assertTrue(words + " reads touched: " + Screens.contrast(text), Screens.contrast(text) >= 4.5f);
		row.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 250, MotionEvent.ACTION_CANCEL, x, y, 0));
		CallSmsPhone.idle();
	}

	@Test
	public void ipPrefixGoesOnCallsOutsideTheHomeRegionButNotToExceptedCities() {
		phone.startDaemon();
		ToolManageFragment tools = phone.open(FunctionActivity.class, "FunctionType", 15);
		press(tools.getView(), text(R.string.add_ip_phone));
		ToolIpOptionFragment options = phone.open(phone.nextStarted());
		press(options.getView(), text(R.string.ip_auto_dail));
		press(options.getView(), text(R.string.ip_options_type_long));

		press(options.getView(), text(R.string.choose_ip_attribution));
		RegionIpOptionFragment home = phone.open(phone.nextStarted());
		ListView regions = (ListView) home.getView().findViewById(R.id.list);
		readTouched(regions, "北京", 0); // a region
		tapRow(regions, "北京");
		readTouched(regions, "北京", 1); // its city
		tapRow(regions, "北京", 1);
		assertTrue(home.getActivity().isFinishing());

		press(options.getView(), text(R.string.choose_ip_except));
		RegionIpOptionFragment except = phone.open(phone.nextStarted());
		regions = (ListView) except.getView().findViewById(R.id.list);
		tapRow(regions, "广东");
		readTouched(regions, "广东", 0);
		readTouched(regions, "深圳", 0);
		press(regions, "深圳");
		except.headerView.findViewById(R.id.header_back).performClick();
		CallSmsPhone.idle();

		press(options.getView(), text(R.string.ip_num_no_setting));
		ToolIpSetFragment prefixes = phone.open(phone.nextStarted());
		tapRow(prefixes.listView, "12593");
		prefixes.getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		phone.resume(options);
		// the home city, the excepted city's code and the prefix are shown
		assertTrue(texts(options.getView()).containsAll(java.util.Arrays.asList("北京", "0755 ", "12593")));

		assertEquals("1259313012340000 13800138000 13912340000", dialled());
		press(options.getView(), text(R.string.ip_auto_dail));
		assertEquals("13012340000 13800138000 13912340000", dialled());
	}

	/** Auto IP dialling on, prefix on every number outside the home region, home region Beijing. */
	private ToolIpOptionFragment optionsWithHomeBeijing() {
		phone.startDaemon();
		ToolManageFragment tools = phone.open(FunctionActivity.class, "FunctionType", 15);
		press(tools.getView(), text(R.string.add_ip_phone));
		ToolIpOptionFragment options = phone.open(phone.nextStarted());
		press(options.getView(), text(R.string.ip_auto_dail));
		press(options.getView(), text(R.string.ip_options_type_long));
		press(options.getView(), text(R.string.choose_ip_attribution));
		RegionIpOptionFragment home = phone.open(phone.nextStarted());
		ListView regions = (ListView) home.getView().findViewById(R.id.list);
		tapRow(regions, "北京");
		tapRow(regions, "北京", 1);
		return options;
	}

	private static void backKey(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		CallSmsPhone.idle();
	}

	/** Leaving the home-region page with the back key keeps the excepted cities. */
	@Test
	public void backFromTheHomeRegionPageKeepsTheExceptedCities() {
		ToolIpOptionFragment options = optionsWithHomeBeijing();
		press(options.getView(), text(R.string.choose_ip_except));
		RegionIpOptionFragment except = phone.open(phone.nextStarted());
		ListView regions = (ListView) except.getView().findViewById(R.id.list);
		tapRow(regions, "广东");
		press(regions, "深圳");
		backKey(except.getActivity());
		press(options.getView(), text(R.string.ip_num_no_setting));
		ToolIpSetFragment prefixes = phone.open(phone.nextStarted());
		tapRow(prefixes.listView, "12593");
		backKey(prefixes.getActivity());

		press(options.getView(), text(R.string.choose_ip_attribution));
		RegionIpOptionFragment home = phone.open(phone.nextStarted());
		backKey(home.getActivity());
		phone.resume(options);
		assertTrue(texts(options.getView()).contains("0755 "));
		assertEquals("1259313012340000 13800138000 13912340000", dialled());
	}

	/** A prefix typed again while it is already in the list is the one chosen and dialled. */
	@Test
	public void aPrefixEnteredAgainIsTheOneDialled() {
		ToolIpOptionFragment options = optionsWithHomeBeijing();
		press(options.getView(), text(R.string.ip_num_no_setting));
		ToolIpSetFragment prefixes = phone.open(phone.nextStarted());
		press(prefixes.getView(), text(R.string.ip_options_number_custom));
		for (String prefix : new String[] { "10193", "17909", "10193" }) {
			prefixes.ipInput.setText(prefix);
			Screens.touch(prefixes.getView().findViewById(R.id.add_ip));
		}
		backKey(prefixes.getActivity());
		phone.resume(options);
		assertTrue(texts(options.getView()).contains("10193"));
		assertEquals("1019313012340000 13800138000 1019313912340000", dialled());
	}
}
