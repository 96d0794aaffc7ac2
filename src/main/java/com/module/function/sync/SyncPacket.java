/*
 * Header fields and payloads of one sync packet, serialized by SyncResponseWriter.writePacket.
 */
package com.module.function.sync;

class SyncPacket {
	long dataLength;
	int extraLength;
	long[] reserved = new long[2];
	byte data[];
	byte extraData[];
}
