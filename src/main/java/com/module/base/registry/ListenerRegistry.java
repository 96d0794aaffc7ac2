package com.module.base.registry;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds named listeners and is itself a listener, so it can stand for all of them.
 */
public class ListenerRegistry<T extends Listener> implements Listener {
    protected Map<String, Listener> listeners = new TreeMap<String, Listener>();

    public void addListener(NamedListener listener) {
        listeners.put(listener.name, listener);
    }

    public Listener getListener(String name) {
        return listeners.get(name);
    }

    @Override
    public void onCreate(Object db) {
    }

    @Override
    public void onOpen(Object db) {
    }

    @Override
    public void onUpgrade(Object db) {
    }
}
