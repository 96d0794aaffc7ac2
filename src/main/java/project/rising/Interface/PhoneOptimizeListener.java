/*
 * Single-method callback that receives one integer, named as a recovered memory size.
 */
package project.rising.Interface;

public interface PhoneOptimizeListener {

    void OnOptimizeEventL(int recoverridMemSize);

}
