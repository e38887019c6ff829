/*
 * Stand-in for the Umeng push SDK, which no registry serves.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
