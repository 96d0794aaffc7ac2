/*
 * Stand-in for the push SDK's registration callback (called members only).
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
