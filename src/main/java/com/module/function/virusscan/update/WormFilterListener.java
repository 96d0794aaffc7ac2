/*
 * Callback through which native update code reports events and receives an int reply.
 */
package com.module.function.virusscan.update;

public interface WormFilterListener {
    public int onFilterEvent(int n_event_type, int n_err_code, String sz_param);
}
