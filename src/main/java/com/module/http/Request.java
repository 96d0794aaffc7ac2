/*
 * Abstract comparable request holding a code, name, sequence number and cancelled flag. toString
 * renders these as one line; for example, a cancelled request named get with code 31 and sequence
 * 3 gives "[X] get 0x1f NORMAL 3". Priority is NORMAL unless a subclass overrides getPriority, and
 * an unset sequence prints as "null".
 */
package com.module.http;

public abstract class Request<T> implements Comparable<Request<T>> {
    public String toString() {
        String trafficLabel = "0x" + Integer.toHexString(getCode());
        return (this.cancelled ? "[X] " : "[ ] ") + getName() + " "
                + trafficLabel + " " + getPriority() + " " + this.sequence;
    }
    public static enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }
    public Request.Priority getPriority() {
        return Priority.NORMAL;
    }
    public int getCode() {
        return code;
    }
    public String getName() {
        return this.name;
    }
    private int code;
    private String name;
    private Integer sequence;
    private boolean cancelled;
}
