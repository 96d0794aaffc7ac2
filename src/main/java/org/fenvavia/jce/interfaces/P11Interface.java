package org.fenvavia.jce.interfaces;

import org.fenvavia.jce.exception.P11ConnectException;

/**
 * An RSA key held in a PKCS#11 device (key label, key index).
 */
public interface P11Interface {

	byte[] signByRsa(byte[] hash, String keyLabel, int keyIndex) throws P11ConnectException;

	byte[] signByRsaSha1(byte[] data, String keyLabel, int keyIndex) throws P11ConnectException;

	byte[] priKeyDecryptByRsa(String keyLabel, int keyIndex, byte[] data) throws P11ConnectException;
}
