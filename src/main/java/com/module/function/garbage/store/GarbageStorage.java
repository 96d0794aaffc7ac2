package com.module.function.garbage.store;

import com.module.base.registry.ListenerRegistry;
import com.module.base.registry.NamedListener;

/**
 * The junk engine's entry in the database registry; it keeps no table of its own.
 */
public class GarbageStorage extends NamedListener {

	public GarbageStorage(ListenerRegistry registry) {
		super("GarbageStorage");
	}
}
