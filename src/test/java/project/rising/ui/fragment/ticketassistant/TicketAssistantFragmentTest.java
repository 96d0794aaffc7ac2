package project.rising.ui.fragment.ticketassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.pressDialog;
import static project.rising.ui.fragment.spam.CallSmsPhone.texts;
import static project.rising.ui.fragment.spam.CallSmsPhone.waitUntil;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.EditText;

import com.module.function.call.TicketService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.spam.CallSmsPhone;

@RunWith(RobolectricTestRunner.class)
public class TicketAssistantFragmentTest {
	private final CallSmsPhone phone = new CallSmsPhone();

	private String text(int id) {
		return phone.context.getString(id);
	}

	@Test
	public void theHotlineIsDialledAgainUntilThroughWithTheCallWindowShown() {
		phone.startDaemon();
		TicketAssistantFragment ticket = phone.open(FunctionActivity.class, "FunctionType", 13);
		TicketService service = (TicketService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.TICKET);
		AudioManager audio = (AudioManager) phone.context.getSystemService(Context.AUDIO_SERVICE);

		// an extension in front of the hotline number
		press(ticket.getView(), "95105105");
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.phone_insert_edit)).setText("12");
		pressDialog(text(R.string.ok));
		assertTrue(texts(ticket.getView()).contains("12-95105105"));
		press(ticket.getView(), text(R.string.dial_so_far));
		press(ticket.getView(), text(R.string.auto_handsfree));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(service.isRinging() && service.isSpeakerphone());

		press(ticket.getView(), text(R.string.dial_ticket));
		Intent call = phone.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:1295105105", call.getDataString());
		assertEquals("1295105105", phone.dial("1295105105"));
		waitUntil(() -> phone.overlay(R.id.button1) != null);
		phone.offHook();
		assertTrue(audio.isSpeakerphoneOn());

		// not through: dialled again, the window stays
		phone.hangUp();
		assertEquals("tel:1295105105", phone.nextStarted().getDataString());
		waitUntil(() -> phone.overlay(R.id.button1) != null);

		// through: the window's button ends the assistant and closes the window
		press(phone.overlay(R.id.button1), text(R.string.ticket_view_hang_up));
		assertNull(phone.overlay(R.id.button1));
		assertFalse(service.isOutgoing());
	}
}
