/*
 * Callback through which the cloud filter engine reports an event with two extra payloads.
 */
package com.module.function.virusscan;

public interface CloudEventListener {
    void onEvent(CloudFilterEngine$ECloudEvent event, Object data, Object extra);
}
