/*
 * Splash activity that shows a layout, waits three seconds, then starts Q2 with a fade and closes
 * itself. From Android M on, it first reads IS_OBB from the bundled properties asset. When IS_OBB
 * is "1" and the expansion file for the current version code cannot be opened, it requests storage
 * write permission, showing an explanatory dialog first when the platform reports no rationale is
 * due. The countdown starts only when no permission is missing or all requested ones were granted.
 * A denial leads to a dialog offering the app settings screen, and either button there ends the
 * splash.
 */
package com.mellaren.of.gods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.privolin.game.utils.sdk.Statistics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Logo extends Activity {
    /**
     * Set only by startApp, so onPause can tell a running countdown from a splash still waiting on
     * permissions.
     */
    private CountDownTimer countDownTimer;
    /**
     * Ties the requestPermissions calls to the matching branch in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 163;
    /**
     * Permission group names to explain; kept index-aligned with permissionsNeededContent, since
     * the message loop reads both lists by the same index.
     */
    List<String> permissionsNeeded = new ArrayList<String>();
    List<String> permissionsNeededContent = new ArrayList<String>();
    List<String> permissionsDeniedContent = new ArrayList<String>();

    /**
     * With version code 7 this gives "main.7.<package>.obb"; a failed version lookup gives
     * "main.-1.<package>.obb".
     */
    private String genObbFileName() {
        String packageName = getPackageName();
        int versionCode = getVersionCode();
        return String.format("main.%d.%s.obb", versionCode, packageName);
    }

    /**
     * Returns the installed version code of this package, or -1 when the package manager cannot
     * find it.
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
     * Opens and parses the asset on every call. Returns "" when the asset cannot be read and null
     * when the key is absent, so callers must handle both.
     */
    private String getProperty(String key) {
        String ret = "";
        Properties props = new Properties();
        try {
            InputStream in = getAssets().open("qtz_config.properties");
            props.load(in);
            ret = props.getProperty(key);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FlurryAgent.setCaptureUncaughtExceptions(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        setContentView(R.layout.q2_logo);

        // Below M, permissions are granted at install, so the countdown starts at once. Both paths
        // log the same pair of events, but on the M path "Complete" is logged as soon as the
        // request is sent, not when it is answered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Statistics.flurryTrackEvent("Start Grant Permission");
            startApp();
            Statistics.flurryTrackEvent("Complete Grant Permission");
        } else {
            Statistics.flurryTrackEvent("Start Grant Permission");
            startAppWrapper();
            Statistics.flurryTrackEvent("Complete Grant Permission");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the splash cancels the pending countdown, so doStartApp never fires, and the
        // splash is closed. Before the countdown, as behind the permission prompt, it stays.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            finish();
        }
    }

    private void startApp() {
        // onFinish fires after 3000 ms; the 1000 ms ticks do nothing.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                doStartApp();
            }
        }.start();
    }

    /**
     * overridePendingTransition must follow startActivity directly for the fade to replace the
     * default animation. Finishing keeps the splash off the back stack.
     */
    private void doStartApp() {
        Intent intent = new Intent(this, Q2.class);
        startActivity(intent);
        overridePendingTransition(R.anim.q2_fade_in, R.anim.q2_fade_out);
        Logo.this.finish();
    }

    private void startAppWrapper() {
        List<String> permissionsList = new ArrayList<String>();
        String strObb = getProperty("IS_OBB");
        // Only the exact string "1" enables the check; null (missing key) and "" (unreadable
        // asset) both skip it.
        boolean isObb = (strObb != null && strObb.equals("1"));

        if (isObb) {
            String fileName = genObbFileName();
            String expansionFilePath = getObbDir().getAbsolutePath();
            String xapk = String.format("%s/%s", expansionFilePath, fileName);

            FileInputStream fis = null;
            // Opening the file serves as the existence test: any IOException, such as
            // FileNotFoundException, counts as missing.
            try {
                File newFile = new File(xapk);
                fis = new FileInputStream(newFile);
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.i("cocos2dQ2", String.format("Can't find OBB file in %s", xapk));
                // request write external storage permission
                if (!addPermission(permissionsList, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    permissionsNeeded.add("Media and Storage");
                    permissionsNeededContent.add("This allows the game to access the update files necessary for it to run.");
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }

        // There are three outcomes: a queued permission with an explanation entry shows the dialog
        // first, a queued one without an entry is requested straight away, and an empty list
        // starts the countdown.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                String message = "";
                for (int i = 0; i < permissionsNeeded.size(); i++) {
                    // Each entry appends "<b>name</b><br/>text<br/>", so one entry yields
                    // "<b>Media and Storage</b><br/>This allows ...<br/>", which Html.fromHtml
                    // renders in showMessage.
                    message = String.format("%s<b>%s</b><br/>%s<br/>", message, permissionsNeeded.get(i), permissionsNeededContent.get(i));
                }

                showMessage(message,
                        "<font color=\"#039BE5\">To play Clash of Gods, you will need to allow the following permissions:</font>",
                        "ALLOW",
                        "DENY",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The request is sent only from the positive button; the negative
                                // button in showMessage finishes the splash instead.
                                ActivityCompat.requestPermissions(Logo.this,
                                        permissionsList.toArray(new String[permissionsList.size()]),
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } else {
            startApp();
        }

    }

    /**
     * Returns false only when the permission is missing and shouldShowRequestPermissionRationale
     * is false. It returns true when the permission is granted or a rationale is due, and appends
     * any missing permission either way.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return false;
            }
        }
        return true;
    }

    private void showMessage(String message,
                             String title,
                             String okText,
                             String cancelText,
                             DialogInterface.OnClickListener okListener) {
        // The dialog cannot be cancelled, so back or outside taps cannot dismiss it. The negative
        // button always finishes the activity, and only the positive action comes from the caller.
        AlertDialog.Builder builder = new AlertDialog.Builder(Logo.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(Html.fromHtml(message))
                .setTitle(Html.fromHtml(title))
                .setCancelable(false)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
        // getButton has a button to return only after show() has built the dialog, so recoloring
        // must come last.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                boolean isAllAllow = true;
                // A single denial is enough to stop. With empty arrays the loop does not run and
                // the countdown starts.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isAllAllow = false;
                        break;
                    }
                }

                if (isAllAllow) {
                    startApp();
                } else {
                    // permission denied: ask the user to grant it in the app settings
                    showMessage("Grant the permissions for the game please.",
                            "Clash of Gods",
                            "APP SETTINGS",
                            "NOT NOW",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this package's details screen in system settings so
                                    // the permission can be granted there, then closes the splash.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                }
                return;
            }
            default:
                // Any other request code gets the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
