/*
 * Callback for int screen events; RisingMonitorService forwards each one to onScreenEvent.
 */
package project.rising.service;

interface ScreenEventListener {

    public void onScreenEvent(int event);

}
