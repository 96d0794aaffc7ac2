/*
 * Single-method callback that receives a list position and an app id when OnDeleteBtnClick fires.
 */
package project.rising.Interface;

public interface AppManageDeleteListener {

    void OnDeleteBtnClick(int pos,int appId);

}
