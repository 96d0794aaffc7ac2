package com.module.function.antilost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.module.base.contacts.TableProvider;
import com.module.function.antilost.storage.AntTheftInfo;
import com.module.function.backup.CloudyBackupEngine;
import com.module.function.baseservice.ServiceHost;
import com.module.function.monitor.EventHandler;
import com.module.function.monitor.EventMonitor;
import com.module.sqlite.storage.DaoGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.Host;
import project.rising.service.DaemonService;
import project.rising.ui.fragment.secret.PrivacyScreens;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AntiLostServiceTest {
    final Application context = RuntimeEnvironment.getApplication();
    final DaoGroup db = new DaoGroup(context, "antilost.db", 59);
    final List<String> calls = new ArrayList<String>();

    AntiLostService engine() throws Exception {
        AntiLostService engine = new AntiLostService(context);
        engine.execute(db);
        engine.setAlarmListener(new AlarmListener() {
            @Override
            public void onCommand(int cmd, String number, String additional) {
                calls.add("backup " + cmd + " " + number);
            }
        });
        engine.setReportListener(new ReportListener() {
            @Override
            public void onReport(int type, String seedNumber, String result) {
                calls.add(type + " " + seedNumber + " " + result);
            }

            @Override
            public void onLocation(long longitude, long latitude) {
                calls.add("at " + longitude + " " + latitude);
            }
        });
        return engine;
    }

    /** A GSM SMS-DELIVER (UCS-2 text) from number, as the radio hands it to the phone. */
    void receiveSms(String number, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] { 0x00, 0x04, (byte) number.length(), (byte) 0x81 });
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(new byte[] { 0x00, 0x08, 0x42, 0x50, 0x21, (byte) 0x91, 0x00, 0x00, 0x00 });
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(body.length);
        pdu.write(body);
        context.sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCommandSmsWithTheAccountPasswordIsCarriedOutAndReportedAndAWrongOneDoesNothing() throws Exception {
        TableProvider sms = TableProvider.install("sms");
        sms.db.execSQL("create table sms(_id integer primary key, address, body, read, date, type)");
        sms.db.execSQL("create view inbox as select * from sms where type = 1");
        sms.db.execSQL("insert into sms(address, body, type) values ('10086', 'hello', 1)");
        TableProvider calllog = TableProvider.install("call_log");
        calllog.db.execSQL("create table calls(_id integer primary key, number)");
        calllog.db.execSQL("insert into calls(number) values ('10086')");
        TableProvider contacts = TableProvider.install("com.android.contacts");
        contacts.db.execSQL("create table raw_contacts(_id integer primary key, display_name)");
        contacts.db.execSQL("insert into raw_contacts(display_name) values ('Mum')");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.5);
        here.setLatitude(39.25);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        AntiLostService engine = engine();
        engine.setEnabled(true);
        StubServer.start();
        CloudyBackupEngine account = new CloudyBackupEngine(context);
        account.execute(db);
        account.setSecondaryKey("secret"); // the account's password, as the login keeps it
        final EventMonitor monitor = new EventMonitor(context);
        engine.dispatch(new ServiceHost(context) {
            @Override
            public void onEvent(int eventCode, int resultCode, Object params) {
                monitor.addListener((EventHandler) params);
            }
        });

        receiveSms("13900000000", "rising@guess@clear-6#location@13800138000-guess");
        assertTrue(calls.isEmpty());
        assertEquals(1, DatabaseUtils.queryNumEntries(sms.db, "sms"));

        receiveSms("13900000000", "rising@secret@backup-7#clear-6#location@13800138000-secret");
        assertEquals(Arrays.asList("backup 7 13900000000", "1001 13900000000 6", "at 116500000 39250000",
                "1004 13900000000 116.5&&&39.25"), calls);
        assertEquals("13900000000", engine.getSender());
        assertEquals(0, DatabaseUtils.queryNumEntries(sms.db, "sms"));
        assertEquals(0, DatabaseUtils.queryNumEntries(calllog.db, "calls"));
        assertEquals(1, DatabaseUtils.queryNumEntries(contacts.db, "raw_contacts"));

        calls.clear();
        engine.setClearEnabled(false);
        engine.setBackupEnabled(false);
        receiveSms("13900000000", "rising@secret@backup-1#clear-1@13800138000-secret");
        assertTrue(calls.isEmpty());
        assertEquals(1, DatabaseUtils.queryNumEntries(contacts.db, "raw_contacts"));
    }

    @Test
    public void aSimNotOnTheTrustedListIsToldToTheSetNumberAtStart() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSubscriberId("460001111111111");
        AntiLostService engine = engine();
        engine.setEnabled(true);
        engine.setContactNumber("13700000000");
        engine.saveRecord(new AntTheftInfo("460001111111111", "my card", "2"));
        engine.saveRecord(new AntTheftInfo("13600000000", "Mum", "1"));

        AntiLostService again = engine();
        assertEquals("460001111111111", again.getClearRecords().get(0).number);
        assertEquals("13600000000", again.getBackupRecords().get(0).number);
        assertTrue(again.isEmergencyNumber("13600000000"));
        assertFalse(again.isEmergencyNumber("13700000000"));
        again.onPowerOn();
        assertTrue(calls.isEmpty());

        shadowOf(telephony).setSubscriberId("460002222222222");
        again.onPowerOn();
        assertEquals(Arrays.asList("1006 13700000000 460002222222222"), calls);
        again.setLockEnabled(false);
        again.onPowerOn();
        assertEquals(1, calls.size());
    }

    @Test
    public void theDaemonTextsTheSimAlarmWithTheNewSimAndTheLocationWithItsCoordinates() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460002222222222");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.5);
        here.setLatitude(39.25);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AntiLostService antiTheft = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST);
        antiTheft.execute(AntiVirusApplication.getDatabase());
        antiTheft.setEnabled(true);
        antiTheft.setContactNumber("13700000000");
        antiTheft.saveRecord(new AntTheftInfo("460001111111111", "my card", "2"));
        CloudyBackupEngine account = new CloudyBackupEngine(context);
        account.execute(AntiVirusApplication.getDatabase());
        account.setSecondaryKey("secret");

        // the daemon's start finds a SIM that is not trusted and texts the set number
        PrivacyScreens.smsService();
        Host host = new Host();
        host.service(DaemonService.class.getName());
        host.run(4);
        assertEquals("13700000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Anti-theft alert: the SIM card in your phone was changed. New SIM card number: 460002222222222",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        // a location command is answered with the coordinates
        receiveSms("13900000000", "rising@secret@location@13800138000-secret");
        assertEquals("13900000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Anti-theft: your phone is at longitude 116.5, latitude 39.25.",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
