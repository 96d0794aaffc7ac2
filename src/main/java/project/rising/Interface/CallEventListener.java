/*
 * Single-method callback that receives an integer reason code and a phone number string.
 */
package project.rising.Interface;

public interface CallEventListener {

    void CallEventL(int reason,String phoneNumber);

}
