package org.fenvavia.sm4soft.sm4;

import org.spongycastle.crypto.engines.SM4Engine;
import org.spongycastle.crypto.params.KeyParameter;

/**
 * One SM4 block (16 bytes) under a 16-byte key.
 */
public class SM4 {

	public byte[] processBlock(boolean encrypt, byte[] key, byte[] in) {
		SM4Engine engine = new SM4Engine();
		engine.init(encrypt, new KeyParameter(key));
		byte[] out = new byte[16];
		engine.processBlock(in, 0, out, 0);
		return out;
	}
}
