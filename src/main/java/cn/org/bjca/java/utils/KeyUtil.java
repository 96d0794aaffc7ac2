/*
 * Converts JCA RSA keys into the RSA parameter objects that the signers in KeyPairUtil take. Each
 * method asks an RSA KeyFactory for the matching key spec, copies its numbers into a parameter
 * object and returns it. On any failure the exception is printed and logged and null is returned,
 * so callers must handle a null result.
 */
package cn.org.bjca.java.utils;

import cn.org.bjca.framework.SuperUtil;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

import org.fenvavia.crypto.params.RSAKeyParameters;
import org.fenvavia.crypto.params.RSAPrivateCrtKeyParameters;

public class KeyUtil extends SuperUtil {

	public KeyUtil(String applicationName) {
		super(applicationName);
	}

	/**
	 * Needs a private key for which the factory can give an RSAPrivateCrtKeySpec, i.e. one
	 * carrying the primes and CRT exponents. A key holding only a modulus and private exponent
	 * fails at getKeySpec.
	 */
	public RSAPrivateCrtKeyParameters getPrivateKey(PrivateKey prikey) {
		RSAPrivateCrtKeyParameters privCrtKeyParams = null;
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			RSAPrivateCrtKeySpec spec = (RSAPrivateCrtKeySpec) factory.getKeySpec(prikey, RSAPrivateCrtKeySpec.class);
			// Rebuilding from toByteArray with signum 1 reads the bytes as unsigned. RSA values
			// are positive, so each number is unchanged, e.g. 65537 stays 65537.
			BigInteger modulus = new BigInteger(1, spec.getModulus().toByteArray());
			BigInteger publicExponent = new BigInteger(1, spec.getPublicExponent().toByteArray());
			BigInteger privateExponent = new BigInteger(1, spec.getPrivateExponent().toByteArray());
			BigInteger primeP = new BigInteger(1, spec.getPrimeP().toByteArray());
			BigInteger primeQ = new BigInteger(1, spec.getPrimeQ().toByteArray());
			BigInteger primeExponentP = new BigInteger(1, spec.getPrimeExponentP().toByteArray());
			BigInteger primeExponentQ = new BigInteger(1, spec.getPrimeExponentQ().toByteArray());
			BigInteger crtCoefficient = new BigInteger(1, spec.getCrtCoefficient().toByteArray());
			privCrtKeyParams = new RSAPrivateCrtKeyParameters(modulus, publicExponent, privateExponent, primeP, primeQ,
					primeExponentP, primeExponentQ, crtCoefficient);
		} catch (Exception e) {
			e.printStackTrace();
			errorlog("Exception in privatekey type conversion!", e);
			debuglog("Exception in privatekey type conversion!", e);
		}
		return privCrtKeyParams;
	}

	public RSAKeyParameters getPublicKey(PublicKey publickey) {
		RSAKeyParameters pubKey = null;
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec spec = (RSAPublicKeySpec) factory.getKeySpec(publickey, RSAPublicKeySpec.class);
			BigInteger modulus = new BigInteger(spec.getModulus().toByteArray());
			BigInteger publicExponent = new BigInteger(spec.getPublicExponent().toByteArray());
			// false marks these parameters as a public key rather than a private one.
			pubKey = new RSAKeyParameters(false, modulus, publicExponent);
		} catch (Exception e) {
			e.printStackTrace();
			errorlog("Exception in publickey type conversion!", e);
			debuglog("Exception in publickey type conversion!", e);
		}
		return pubKey;
	}
}
