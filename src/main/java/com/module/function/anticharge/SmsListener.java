package com.module.function.anticharge;

/**
 * Receives the SMS a SmsExchange scan finds, then an empty one when the scan is over.
 */
public interface SmsListener {
	void onSms(DataCollectEngine sms);
}
