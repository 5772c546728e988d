package com.soldaro.paysdk.config;

/** Stand-in for the Nitro pay SDK's init parameters (outside code that can't be had here). */
public class NitroInitSimpleParams {
    private String facebookAppid;
    private int screenOrientation;

    public void setFacebookAppid(String facebookAppid) {
        this.facebookAppid = facebookAppid;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    @Override
    public String toString() {
        return "facebookAppid:" + facebookAppid + " screenOrientation:" + screenOrientation;
    }
}
