/*
 * Receives result callbacks and forwards each level to RisingDaemonClient.listener; results are
 * dropped while bind has set no listener.
 */
package project.rising.service;

class RespondCallbackStub extends IRisingRespondCallback$Stub {
    final RisingDaemonClient client;

    RespondCallbackStub(RisingDaemonClient client) {
        this.client = client;
    }

    @Override
    public void onResult(int level) {
        if (client.listener != null) {
            client.listener.onResult(level);
        }
    }
}
