/*
 * HTTP callback for a cloud configuration request. A non-null response goes to the engine's config
 * parser with the shared result list, while a null response ends the cloud run once scanning has
 * stopped.
 */
package com.module.function.virusscan;

import com.module.base.http.HttpRequestListener;
import project.rising.log.Logger;

import java.util.List;

class CloudResponseListener implements HttpRequestListener {
    final CloudFilterEngine engine;
    final List results;

    CloudResponseListener(CloudFilterEngine engine, List results) {
        super();
        this.engine = engine;
        this.results = results;
    }

    @Override
    public void onEvent(int requestId, HttpRequestListener.HttpMethod method, int code, Object response) {
        if(response != null && !this.engine.stopped) {
            Logger.logDebug("", "===ZL get : " + response.toString());
            this.engine.parseConfigXml(response.toString(), this.results);
        }
        else if(!this.engine.scanning && response == null) {
            this.engine.listener.onEvent(CloudFilterEngine$ECloudEvent.FINISHED, null, null);
            this.engine.finishing = false;
            this.engine.scannedObjects.clear();
            this.engine.results.clear();
        }
    }
}
