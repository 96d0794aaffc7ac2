/*
 * Runnable that blocks its thread for five seconds, then cancels id 1008 on the owning service's
 * notificationManager.
 */
package project.rising.service;

class NotificationCancel1008 implements Runnable {
    final NotificationService service;

    NotificationCancel1008(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000L);
            this.service.notificationManager.cancel(1008);
        } catch (Exception e) {
            this.service.notificationManager.cancel(1008);
        }

    }
}
