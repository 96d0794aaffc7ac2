/*
 * Single-method callback that receives an integer flag, its only argument, through onProcessVirus.
 */
package project.rising.Interface;

public interface IProcessVirus {

    void onProcessVirus(int flag);
    
}
