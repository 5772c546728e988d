/*
 * Builds the Q2 game activity under Robolectric and checks what its onCreate sets up and which
 * lifecycle calls reach the NitroPlaySDK and Flurry logs. It also checks the launcher provider
 * lookup, how a purchases-updated broadcast depends on visibility, and the crash handler chain.
 * The expected log lists fix both the content and the order of calls.
 */
package com.mellaren.of.gods;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.view.WindowManager;

import com.privolin.game.utils.QCrashHandler;
import com.privolin.game.utils.QLocationTool;
import com.privolin.game.utils.sdk.QJavaSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Q2Test {

    @Test
    public void onCreateSetsUpTheGameAndItsLifecycleIsForwarded() {
        ActivityController<Q2> controller = Robolectric.buildActivity(Q2.class).setup();
        Q2 q2 = controller.get();
        assertSame(q2, Q2.instance);
        assertSame(q2, QJavaSDK.getContext());
        // Q2 makes QCrashHandler the default handler for every thread.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof QCrashHandler);
        assertTrue((q2.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The shortcut request is the first broadcast Q2 sends, and it carries the app's name.
        Intent shortcut = shadowOf(q2.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(q2.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(Q2.isActivityVisible());
        assertTrue(Logs.of("Adjust").contains("Malformed App Token 'YOUR_ADJUST_APP_TOKEN'"));
        List<?> locationListeners = shadowOf(q2.getSystemService(LocationManager.class)).getRequestLocationUpdateListeners();
        assertEquals(asList(QLocationTool.getInstance()), locationListeners);

        // These are called directly; the log shows them forwarded, with RESULT_OK appearing as -1.
        q2.onActivityResult(7, Activity.RESULT_OK, null);
        q2.onBackPressed();
        assertTrue(q2.isFinishing());
        controller.pause().stop();
        // Pause and stop make Q2 invisible and remove the location listener that resume
        // registered.
        assertFalse(Q2.isActivityVisible());
        assertTrue(shadowOf(q2.getSystemService(LocationManager.class)).getRequestLocationUpdateListeners().isEmpty());
        // appInit comes from the application, and the rest follow lifecycle order; Flurry gets the
        // onCreate events and a session around start and stop.
        assertEquals(asList("appInit", "onCreate", "onStart", "onResume", "onActivityResult 7 -1", "onBackPressed", "onPause", "onStop"),
                Logs.of("NitroPlaySDK"));
        assertEquals(asList("event Start Game Activity onCreate", "event Complete Game Activity onCreate", "session start", "session end"),
                Logs.of("Flurry"));
    }

    @Test
    public void theSetupRunsOncePerInstanceAndDestroyTearsTheSdksDown() {
        ActivityController<Q2> closed = Robolectric.buildActivity(Q2.class).setup();
        // A second onCreate on the same instance logs the onCreate event only once, so the setup
        // runs once per instance.
        closed.get().onCreate(null);
        assertEquals(1, Collections.frequency(Logs.of("Flurry"), "event Start Game Activity onCreate"));
        // A lifecycle destroy does not tell NitroPlaySDK; only Q2's own destroy method, called on
        // a second instance, logs onDestroy.
        closed.pause().stop().destroy();
        assertFalse(Logs.of("NitroPlaySDK").contains("onDestroy"));

        Robolectric.buildActivity(Q2.class).setup().get().destroy();
        assertTrue(Logs.of("NitroPlaySDK").contains("onDestroy"));
    }

    @Test
    public void getAuthorityFromPermissionMatchesAReadOrAWritePermission() {
        ProviderInfo settings = new ProviderInfo();
        settings.authority = "launcher.settings";
        settings.readPermission = "launcher.READ";
        settings.writePermission = "launcher.WRITE";
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "launcher";
        launcher.providers = new ProviderInfo[] { settings };
        Context context = RuntimeEnvironment.getApplication();
        // The provider has separate read and write permissions, so the lookup can be tried against
        // each of them.
        shadowOf(context.getPackageManager()).installPackage(launcher);

        assertNull(Q2.getAuthorityFromPermission(context, null));
        assertEquals("launcher.settings", Q2.getAuthorityFromPermission(context, "launcher.READ"));
        assertEquals("launcher.settings", Q2.getAuthorityFromPermission(context, "launcher.WRITE"));
        assertNull(Q2.getAuthorityFromPermission(context, "launcher.OTHER"));
    }

    /**
     * Sends the purchases-updated broadcast and runs the main looper so Q2's receiver handles it
     * before the asserts.
     */
    private static void redeem() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRedemptionWhileQ2IsVisibleQueriesTheInventoryAtOnce() {
        Robolectric.buildActivity(Q2.class).setup();
        redeem();
        assertEquals(asList("query inventory"), Logs.of("GoogleStore"));
    }

    @Test
    public void aRedemptionWhileQ2IsHiddenIsQueriedOnceOnTheNextResume() {
        ActivityController<Q2> controller = Robolectric.buildActivity(Q2.class).setup().pause();
        redeem();
        assertEquals(asList(), Logs.of("GoogleStore"));
        // The first resume queries the inventory, and queryInventory clears the flag, so the
        // second resume adds no line.
        controller.resume().pause().resume();
        assertEquals(asList("query inventory"), Logs.of("GoogleStore"));
    }

    @Test
    public void anUncaughtExceptionGoesThroughQCrashHandlerToTheFormerHandler() throws Exception {
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler former = Thread.getDefaultUncaughtExceptionHandler();
        // This must be the default before Q2 is built, because QCrashHandler captures the default
        // at construction and hands each exception on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        try {
            Robolectric.buildActivity(Q2.class).setup();
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            }, "worker");
            worker.start();
            worker.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(former);
        }
        // The worker's exception reaches the captured handler after QCrashHandler has logged it
        // with the thread's name.
        assertEquals("boom", handedOn.get(0).getMessage());
        assertTrue(Logs.of("QCrashHandler").get(0).startsWith("uncaught exception in thread worker"));
    }
}
