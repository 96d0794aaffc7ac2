/*
 * Runnable that blocks its thread for five seconds, then cancels id 1007 on the owning service's
 * notificationManager.
 */
package project.rising.service;

class NotificationCancel1007 implements Runnable {
    final NotificationService service;

    NotificationCancel1007(NotificationService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(5000L);
            this.service.notificationManager.cancel(1007);
        } catch (Exception e) {
            this.service.notificationManager.cancel(1007);
        }

    }
}
