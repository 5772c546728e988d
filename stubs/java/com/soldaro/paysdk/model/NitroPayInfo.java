package com.soldaro.paysdk.model;

/** Stand-in for the Nitro pay SDK's order (outside code that can't be had here). */
public class NitroPayInfo {
    private String serverid;
    private String servername;
    private String rolename;
    private int rolelevel;
    private int price;
    private String ext;
    private boolean priceFixed;
    private String cporderid;

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolelevel(int rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setPriceFixed(boolean priceFixed) {
        this.priceFixed = priceFixed;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public String getCporderid() {
        return cporderid;
    }

    @Override
    public String toString() {
        return "cporderid:" + cporderid + " price:" + price + " priceFixed:" + priceFixed + " role:" + rolename
                + " level:" + rolelevel + " server:" + serverid + " " + servername + " ext:" + ext;
    }
}
