/*
 * Main game activity on top of Cocos2dxActivity. The class initializer loads the native "game"
 * library, and the first onCreate on an instance does its one-time setup before calling
 * super.onCreate: native helper context, expansion file path when IS_OBB is "1", crash handler,
 * static instance, keep-screen-on, utility and SDK init, and a home screen shortcut when none is
 * found. The isFirstLaunch flag gates that setup and, together with destroy(), decides whether
 * onDestroy tears the SDKs down. Lifecycle callbacks forward to the SDKs, and onResume/onPause
 * maintain the static visibility flag that IabBroadcastReceiver reads to decide between querying
 * inventory now or on the next onResume.
 */
package com.mellaren.of.gods;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.soldaro.paysdk.NitroPlaySDKManager;
import com.privolin.game.lib.QTZLib;
import com.privolin.game.utils.Notification;
import com.privolin.game.utils.Q2Utils;
import com.privolin.game.utils.QCrashHandler;
import com.privolin.game.utils.QLocationTool;
import com.privolin.game.utils.sdk.GoogleStore;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.sdk.Statistics;

import java.io.File;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

// -------------------------------------------------------------------------------------
// GameActivity
// -------------------------------------------------------------------------------------

public class Q2 extends Cocos2dxActivity {
    /**
     * Assigned this activity in onCreate's setup branch; it stays null until then.
     */
    public static Q2 instance;
    public static final int RC_SIGN_IN = 1;

    /**
     * Stays true until onCreate's setup branch runs. destroy() sets it back so onDestroy tears
     * down even when not finishing.
     */
    private boolean isFirstLaunch = true;

    /**
     * True while Q2 is between onResume and onPause.
     */
    private static boolean activityVisible = false;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    static {
        // Runs once when the class is initialized, before any instance exists.
        System.loadLibrary("game");
    }


    /**
     * Uses the same naming as the splash, so both check the same expansion file.
     */
    private String genObbFileName() {
        String packageName = getPackageName();
        int versionCode = getVersionCode();
        return String.format("main.%d.%s.obb", versionCode, packageName);
    }

    /**
     * Version code of this package, or -1 if the lookup fails.
     */
    private int getVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Attribution uses the sandbox environment unless YLT_CHANNEL equals the one channel string
     * compared below, which switches it to production.
     */
    private void initAdjustSDK() {
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        String channel = Cocos2dxHelper.getProperty("YLT_CHANNEL");
        if (channel.equals("yltpp_25000version_")) {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);
    }



    /**
     * Always reports false.
     */
    public boolean checkPlayServices() {
        return false;
    }


    /**
     * Resetting the flag before calling onDestroy directly makes its SDK teardown branch run even
     * if the activity is not finishing.
     */
    @Override
    public void destroy() {
        this.isFirstLaunch = true;
        onDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs when the activity is finishing, after destroy(), or when onCreate's setup
        // branch never ran on this instance.
        if (this.isFirstLaunch || isFinishing()) {

            QLocationTool.getInstance().stop();
            Chartboost.onDestroy(this);
            NitroPlaySDKManager.onDestroy(this);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the redemption check, so a broadcast arriving from now on queries at once
        // instead of setting the flag.
        activityVisible = true;
        // A redemption flagged while Q2 was hidden is acted on now.
        if (GoogleStore.hasRedemption()) {
            GoogleStore.queryInventory();
        }

        QLocationTool.getInstance().resume();
        Chartboost.onResume(this);
        Adjust.onResume();
        NitroPlaySDKManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so a redemption broadcast from here on is deferred through the flag until
        // the next onResume.
        activityVisible = false;

        // Location updates stop on every pause and restart in onResume.
        QLocationTool.getInstance().stop();
        Chartboost.onPause(this);
        Adjust.onPause();
        NitroPlaySDKManager.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Chartboost.onStart(this);
        // The session opened here is closed in onStop, so it covers the started period.
        FlurryAgent.onStartSession(this);
        NitroPlaySDKManager.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        NitroPlaySDKManager.onStop(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The flag is cleared at once, so a second onCreate on the same instance skips all setup
        // and only calls super.onCreate. In the setup branch, super.onCreate comes after every
        // step below.
        if (this.isFirstLaunch) {

            this.isFirstLaunch = false;

            Statistics.flurryTrackEvent("Start Game Activity onCreate");


            // The helper gets its context before getProperty is used just below.
            Cocos2dxHelper.setContext(this);

            String strObb = Cocos2dxHelper.getProperty("IS_OBB");
            boolean isObb = (strObb != null && strObb.equals("1"));

            // The path is registered with both the helper and QTZLib whether or not the file
            // exists; existence only changes the log line.
            if (isObb) {
                String fileName = genObbFileName();
                String expansionFilePath = getObbDir().getAbsolutePath();
                String xapk = String.format("%s/%s", expansionFilePath, fileName);
                File f = new File(xapk);
                if (!f.exists()) {
                    Log.i("cocos2dQ2", String.format("Can't find OBB file in %s", xapk));
                } else {
                    Log.i("cocos2dQ2", "OBB file is OK");
                }
                Cocos2dxHelper.setObbPath(xapk);
                QTZLib.setObbResourceFile(xapk);
            }

            Notification.init(this);

            // From here on, uncaught exceptions on threads without their own handler go to
            // QCrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(new QCrashHandler(this));
            Q2.instance = this;

            // keep screen on while playing game
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            QJavaSDK.defaultQJavaSDK().initialized(this);
            QLocationTool.getInstance().init(this);
            Q2Utils.init(this);
            QTZLib.init(this);

            // When the launcher provider cannot be found, hasShortcut returns false, so the
            // install broadcast is sent anyway.
            if (!hasShortcut(this)) {
                addShortcut();
            }

            // Chartboost
            Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
            Chartboost.onCreate(this);

            initAdjustSDK();


            Statistics.flurryTrackEvent("Complete Game Activity onCreate");
            super.onCreate(savedInstanceState);

            NitroPlaySDKManager.onCreate(this);

        } else {
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes only to NitroPlaySDKManager, whatever the request code.
        NitroPlaySDKManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If Chartboost reports it handled the press, nothing else runs; otherwise
        // NitroPlaySDKManager sees it before the default back handling.
        if (!Chartboost.onBackPressed()) {

            NitroPlaySDKManager.onBackPressed(this);

            super.onBackPressed();
        }
    }

    /**
     * Static, so the receiver can check visibility without a reference to the activity.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    private void addShortcut() {
        // Launcher install broadcast: name, icon and target intent travel as extras, and
        // "duplicate" set to false asks for no second copy.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.app_name));
        intent.putExtra("duplicate", false);
        Intent shortcutIntent = new Intent(this, getClass());
        // The shortcut reopens this activity class with this fixed action.
        shortcutIntent.setAction("com.mellaren.of.gods");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // 设置快捷方式图标
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(Q2.this, R.drawable.icon);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        // 发送广播通知达到在桌面添加快捷方式的
        sendBroadcast(intent);
    }

    /**
     * 根据权限获取 通知 provider的 authorities
     *
     * @param context
     *            应用程序上下文
     * @param permission
     *            授权权限
     * @return provider 的 authority，找不到时为 null
     */
    public static String getAuthorityFromPermission(Context context, String permission) {
        // Each provider is checked for its read permission before its write permission, and the
        // first match in package-list order wins.
        if (permission == null)
            return null;
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (packInfos != null) {
            for (PackageInfo info : packInfos) {
                ProviderInfo[] ps = info.providers;
                if (ps != null)
                    for (ProviderInfo provider : ps) {
                        if (permission.equals(provider.readPermission))
                            return provider.authority;
                        if (permission.equals(provider.writePermission))
                            return provider.authority;
                    }
            }
        }
        return null;
    }

    /**
     * 判断是否已存在该快捷方式，按应用名称查询桌面快捷方式
     *
     * @param context
     *            应用程序上下文
     * @return 是否存在快捷方式
     */
    public static boolean hasShortcut(Context context) {
        // Finds the launcher's provider through the permission that guards it; with no match, no
        // query is possible and false is returned.
        String launcherStr = getAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS");
        if (launcherStr == null)
            return false;
        String uriStr = "content://" + launcherStr + "/favorites?notify=true";

        Uri contentUri = Uri.parse(uriStr);
        ContentResolver resolver = context.getContentResolver();
        // Matches rows titled with the app name; any row found means the shortcut exists, and the
        // cursor is closed on both paths.
        Cursor cursor = resolver.query(contentUri, null, "title=?", new String[] { context.getString(R.string.app_name) }, null);
        if (cursor != null && cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        if (cursor != null)
            cursor.close();
        return false;
    }

}
