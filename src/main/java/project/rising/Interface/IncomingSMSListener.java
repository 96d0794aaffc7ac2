/*
 * Single-method callback that receives message content and returns a boolean result to the caller.
 */
package project.rising.Interface;

public interface IncomingSMSListener {

    boolean IncomingSMSEventL(String Content);

}
