/*
 * Single-method callback that receives only an integer reason code, with no other event data.
 */
package project.rising.Interface;

public interface EncryptEventListener {

    void EncryptEventL(int reason);

}
