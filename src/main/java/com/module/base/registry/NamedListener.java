package com.module.base.registry;

/**
 * A listener registered under a name; value holds what it caches (a DAO keeps its database here).
 */
public abstract class NamedListener implements Listener {
    public String name;
    public Object value;

    public NamedListener(String name) {
        this.name = name;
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
