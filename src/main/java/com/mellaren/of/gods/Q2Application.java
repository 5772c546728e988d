/*
 * Initializes NitroPlaySDKManager with the application when the process starts, before any
 * activity is created.
 */
package com.mellaren.of.gods;

import android.app.Application;

import com.soldaro.paysdk.NitroPlaySDKManager;

public class Q2Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NitroPlaySDKManager.appInit(this);
    }

}
