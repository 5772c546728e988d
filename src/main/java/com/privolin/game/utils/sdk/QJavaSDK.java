/*
 * Static front for the game's platform SDK calls: each entry point lazily builds one
 * JavaSDKInterface implementation through init and forwards to it. The first init call fixes the
 * platform and implementation for the life of the process, and every later init does nothing. Most
 * calls pass ePlatform_NITRO, but login and binduser pass the caller's platform, so whichever call
 * runs first decides. getCurrency and the achievement calls skip init and do nothing when no
 * implementation exists yet.
 */
package com.privolin.game.utils.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class QJavaSDK {

    public static final String TAG = "QJAVASDK";

    private static QJavaSDK sharedQJavaSDK = null;

    private static boolean hasInit = false;

    public static final String CNY = "CNY";

    public static int pPlatform = 0;

    /**
     * Must be an Activity set through initialized before the first SDK call, since NitroSDK casts
     * it.
     */
    public static Context pContext = null;

    public static JavaSDKInterface pJavaSDKInterface = null;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static QJavaSDK defaultQJavaSDK() {
        if (sharedQJavaSDK == null) {
            sharedQJavaSDK = new QJavaSDK();
        }
        return sharedQJavaSDK;
    }

    public void initialized(Context context) {
        pContext = context;
    }

    public static Context getContext() {
        return pContext;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (pPlatform) {
            default:
        }
    }

    /**
     * hasInit is set even when the platform is unsupported, so init never runs again and
     * pJavaSDKInterface stays null in that case.
     */
    private static void init(int platform) {
        if (hasInit == false) {
            pPlatform = platform;

            switch (platform) {
                case QSDKPlatform.ePlatform_NITRO:
                    pJavaSDKInterface = new NitroSDK();
                    break;
                default:
                    Log.e(TAG, platform + "platform was not supported");
                    break;
            }

            hasInit = true;
        }
    }


    public static void login(int platform) {
        init(platform);
        pJavaSDKInterface.login();
    }

    public static void logout() {
        init( QSDKPlatform.ePlatform_NITRO );
        pJavaSDKInterface.logout();
    }

    public static String getOpenId() {
        init( QSDKPlatform.ePlatform_NITRO );
        return pJavaSDKInterface.getOpenId();
    }

    public static String getAccessToken() {
        init( QSDKPlatform.ePlatform_NITRO );
        return pJavaSDKInterface.getAccessToken();
    }

    public static long getUid() {
        init( QSDKPlatform.ePlatform_NITRO );
        return pJavaSDKInterface.getUid();
    }

    public static long getTime() {
        init( QSDKPlatform.ePlatform_NITRO );
        return pJavaSDKInterface.getTime();
    }

    public static String getUdid() {
        init( QSDKPlatform.ePlatform_NITRO );
        return pJavaSDKInterface.getUdid();
    }

    public static void pay(int uid, String orderId, String productId, String productName, float cash, String desc) {
        init( QSDKPlatform.ePlatform_NITRO );
        pJavaSDKInterface.pay(uid, orderId, productId, productName, cash, desc);
    }

    /**
     * The server id is passed as "0" and the int role id as its decimal text, so 42 becomes "42".
     */
    public static void createRole(int roleId, String roleDesc) {
        init( QSDKPlatform.ePlatform_NITRO );
        pJavaSDKInterface.createRole("0", Integer.toString(roleId), roleDesc);
    }

    public static void binduser(int platform) {
        init(platform);
        pJavaSDKInterface.binduser();
    }

    public static void usercenter() {
        init( QSDKPlatform.ePlatform_NITRO );
        pJavaSDKInterface.usercenter();
    }

    /**
     * Reads pJavaSDKInterface without calling init, so before any other SDK call this returns an
     * empty string.
     */
    public static String getCurrency() {
        if (pJavaSDKInterface == null)
            return "";
        else
            return pJavaSDKInterface.getCurrency();
    }

    public static void unlockAchievement(final String achievementId) {
        if (pJavaSDKInterface == null)
            return;
        else
            pJavaSDKInterface.unlockAchievement(achievementId);
    }

    public static void incrementAchievement(final String achievementId) {
        if (pJavaSDKInterface == null)
            return;
        else
            pJavaSDKInterface.incrementAchievement(achievementId);
    }

    /**
     * Uses NitroSDK.instance directly without init, so an earlier call must already have built a
     * NitroSDK.
     */
    public static void exitGame() {
        NitroSDK.instance.nitroExit();
    }

    /**
     * Contract each platform adapter implements. The static methods above forward to it
     * one-to-one, except that createRole receives its server id and role id as strings.
     */
    public interface JavaSDKInterface {
        public void login();

        public void logout();

        public void usercenter();

        public String getOpenId();

        public String getAccessToken();

        public long getUid();

        public String getUdid();

        public long getTime();

        public void pay(int uid, String orderId, String productId, String productName, float cash, String desc);

        public void createRole(String serverId, String roleId, String roleDesc);

        public void binduser();

        public String getCurrency();

        public void unlockAchievement(String achievementId);

        public void incrementAchievement(String achievementId);
    }
}
