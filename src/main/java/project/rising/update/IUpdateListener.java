/*
 * A single callback receiving an update state, optional bytes, a code and the maximum progress.
 */
package project.rising.update;

public interface IUpdateListener
{
	public void onUpdate(IUpdateListener$UpdateState state, byte[] buffer, int code, int maxProgress);
}
