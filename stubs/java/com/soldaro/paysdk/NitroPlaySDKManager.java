package com.soldaro.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.soldaro.paysdk.config.NitroInitSimpleParams;
import com.soldaro.paysdk.interfaces.InitCallbackListener;
import com.soldaro.paysdk.interfaces.LoginCallbackListener;
import com.soldaro.paysdk.interfaces.OrderCallbackListener;
import com.soldaro.paysdk.interfaces.QuitGameCallback;
import com.soldaro.paysdk.interfaces.RoleLoadedCallbackListener;
import com.soldaro.paysdk.model.NitroPayInfo;

import java.util.UUID;

/**
 * Stand-in for the Nitro pay SDK (a sign-in and billing service that can't be had here). It logs
 * what it is asked under the tag "NitroPlaySDK", signs in with a user name typed into a dialog, and
 * bills nothing: every order answers unpaid.
 */
public class NitroPlaySDKManager {
    private static final String TAG = "NitroPlaySDK";

    private static boolean appReady = false;

    private static String account = null;

    public static void appInit(Application application) {
        Log.i(TAG, "appInit");
        appReady = true;
    }

    /** Answers on the main thread, as init finishes after this call returns. */
    public static void initSDK(Activity activity, final InitCallbackListener listener, NitroInitSimpleParams params) {
        Log.i(TAG, "initSDK " + params);
        final int code = appReady ? 0 : 1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkInitFinished(code, code == 0 ? "ok" : "appInit was not called");
            }
        });
    }

    public static void showLoginView(Activity activity, final LoginCallbackListener listener) {
        Log.i(TAG, "showLoginView");
        final EditText name = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("Log in")
                .setMessage("User name")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("Log in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String userName = name.getText().toString().trim();
                        if (userName.isEmpty()) {
                            Log.i(TAG, "login without a name");
                            listener.onLoginCallback(1, "", "");
                            return;
                        }
                        account = userName;
                        Log.i(TAG, "login " + userName);
                        listener.onLoginCallback(0, userName, UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "login cancelled");
                        listener.onLoginCallback(1, "", "");
                    }
                })
                .show();
    }

    public static void logoutCurrentAccount(Activity activity) {
        Log.i(TAG, "logout " + account);
        account = null;
    }

    public static void showQuitGameView(Activity activity, final QuitGameCallback callback) {
        Log.i(TAG, "showQuitGameView");
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "quit");
                        callback.OnQuit();
                    }
                })
                .setNegativeButton("Stay", null)
                .show();
    }

    /** Billing answers unpaid: status 4. */
    public static void showPayView(Activity activity, NitroPayInfo payInfo, String productId, OrderCallbackListener listener) {
        Log.i(TAG, "showPayView product:" + productId + " " + payInfo);
        listener.onOrderCallback(payInfo.getCporderid(), 4, "unpaid");
    }

    public static void onRoleLoaded(Activity activity, String serverId, String serverName, String roleName, int roleLevel,
                                    String roleId, RoleLoadedCallbackListener listener) {
        Log.i(TAG, "onRoleLoaded server:" + serverId + " " + serverName + " role:" + roleId + " " + roleName + " level:" + roleLevel);
        listener.onRoleLoadedFinished(0, "ok");
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onBackPressed(Activity activity) {
        Log.i(TAG, "onBackPressed");
    }
}
