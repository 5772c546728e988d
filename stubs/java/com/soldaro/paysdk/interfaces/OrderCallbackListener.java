package com.soldaro.paysdk.interfaces;

/** Stand-in for the Nitro pay SDK's callback (outside code that can't be had here). */
public interface OrderCallbackListener {
    void onOrderCallback(String cporderid, int statusCode, String msg);
}
