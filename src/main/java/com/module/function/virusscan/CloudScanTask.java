/*
 * Sends one batch of paths to the cloud service and feeds the decrypted reply to the engine's scan
 * parser. The URL is built once, then GET requests go through the engine's HTTP client, and a null
 * body counts as a failed attempt. If no reply was handled and the engine is no longer scanning,
 * the task itself reports FINISHED and clears the engine's shared scan state.
 */
package com.module.function.virusscan;

import com.module.base.http.HttpRequestListener;
import project.rising.log.Logger;

import java.util.HashMap;
import java.util.List;

class CloudScanTask implements Runnable {
    final CloudFilterEngine engine;
    public List<String> paths;

    public CloudScanTask(CloudFilterEngine engine, List paths) {
        super();
        this.engine = engine;
        this.paths = paths;
    }

    @Override
    public void run() {
        String url = this.engine.buildRequestUrl(this.paths);
        boolean handled = false;
        // Starting at 1 with the bound attempt < 3 allows at most two requests.
        int attempt = 1;
        // Repeats the request until a response arrives, the attempts run out or the engine is stopped
        while(!handled && attempt < 3 && !this.engine.stopped) {
            byte[] data = this.engine.httpClient.request(HttpRequestListener.HttpMethod.GET, url, new HashMap());
            if(data == null) {
                ++attempt;
                continue;
            }

            Logger.logDebug("", "===ZL 数据返回");
            String response = this.engine.decryptData(new String(data));
            Logger.logDebug("", "===ZL response : " + response);
            // Parse errors are printed and swallowed, so a malformed reply still counts as handled
            // and ends the loop.
            try {
                if(!this.engine.stopped) {
                    this.engine.parseScanResponse(response, this.paths);
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            handled = true;
        }

        if(!this.engine.scanning && !handled) {
            this.engine.listener.onEvent(CloudFilterEngine$ECloudEvent.FINISHED, null, null);
            this.engine.scannedObjects.clear();
            this.engine.finishing = false;
            this.engine.results.clear();
        }
    }
}
