// Stand-in for the Umeng push SDK's IUmengRegisterCallback: told the device token once the device is registered.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
