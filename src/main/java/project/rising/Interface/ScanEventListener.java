/*
 * Callback with two methods, each taking one info string from the caller.
 */
package project.rising.Interface;

public interface ScanEventListener {

    void ScanEventL(String info);
    void scanEventCloundy(String  info);
}
