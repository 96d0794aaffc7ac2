package com.module.base.registry;

/**
 * Receives the events of a database or of the registry that holds it.
 */
public interface Listener {
    void onCreate(Object db);

    void onOpen(Object db);

    void onUpgrade(Object db);
}
