/*
 * Single-method callback that receives the new boolean state of a checkbox after it changes.
 */
package project.rising.Interface;

public interface  RealWatcherListener
{
    void onCheckBoxStateChanged( boolean state );
}
