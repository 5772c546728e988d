/*
 * Drives the Logo splash of the build that needs a main expansion file, which it expects at
 * main.1.com.mellaren.of.gods.obb under the app's OBB directory. When the file is present, the
 * countdown starts straight away. When it is missing, Logo asks for storage access in one of three
 * ways: its own dialog, the system prompt, or a settings dialog after a denial. The helpers click
 * dialog buttons and run queued main-thread work, and q2Started moves the clock past the
 * countdown.
 */
package com.mellaren.of.gods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Runs on the app packaged with IS_OBB=1 and the production channel (src/test/obb-assets). */
@RunWith(RobolectricTestRunner.class)
public class LogoObbTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Adds an external storage directory named sdcard before each test, so there is shared storage
     * for Logo to check.
     */
    @Before
    public void mountSharedStorage() {
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /**
     * Deletes the file that aPresentObbFileStartsTheCountdownWithoutAsking creates; in the other
     * tests it is absent and delete just returns false.
     */
    @After
    public void removeObbFile() {
        new File(obbPath()).delete();
    }

    private static String obbPath() {
        return RuntimeEnvironment.getApplication().getObbDir() + "/main.1.com.mellaren.of.gods.obb";
    }

    /**
     * Clicks a button on the dialog shown last, then runs the main-thread work the click posted,
     * such as a permission request or a finish.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances three seconds, enough for the countdown, then takes queued started intents until
     * one names Q2. Earlier intents, such as the settings screen, are used up on the way, and an
     * empty queue gives false.
     */
    private static boolean q2Started(Logo logo) {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        for (Intent intent; (intent = shadowOf(logo).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && Q2.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void missingObbAsksThroughTheDialogThenRequestsStorageAndWaitsBehindThePrompt() {
        ActivityController<Logo> controller = Robolectric.buildActivity(Logo.class).setup();
        Logo logo = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no file and no rationale due, Logo shows its own dialog first, and the permission
        // is requested only after its positive button.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Media and Storage"));
        click(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(logo).getLastRequestedPermission();
        // Only the write-storage permission is requested, under request code 163, the code the
        // results below are delivered with.
        assertEquals(163, request.requestCode);
        assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
        assertFalse(q2Started(logo));
        // The system's permission prompt pauses the splash, which must stay for the result.
        controller.pause();
        // In LogoTest a pause finishes the splash, but a pause while this request is outstanding
        // leaves Logo alive to receive the result.
        assertFalse(logo.isFinishing());
        controller.resume();
        logo.onRequestPermissionsResult(163, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(q2Started(logo));
    }

    @Test
    public void theFirstDialogsDenyFinishes() {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logo.isFinishing());
        assertNull(shadowOf(logo).getLastRequestedPermission());
    }

    @Test
    public void withARationaleDueStorageIsRequestedWithoutTheDialog() {
        // When a rationale is due, Logo skips its own dialog and asks the system at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new String[] { STORAGE }, shadowOf(logo).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aPresentObbFileStartsTheCountdownWithoutAsking() throws Exception {
        File obb = new File(obbPath());
        // Parent directories are made first, since createNewFile fails without them; an empty file
        // is enough.
        obb.getParentFile().mkdirs();
        assertTrue(obb.createNewFile());
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        assertNull(shadowOf(logo).getLastRequestedPermission());
        assertTrue(q2Started(logo));
    }

    @Test
    public void aGrantedOrEmptyResultStartsTheCountdown() {
        Logo granted = Robolectric.buildActivity(Logo.class).setup().get();
        granted.onRequestPermissionsResult(163, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
        assertTrue(q2Started(granted));

        Logo cancelled = Robolectric.buildActivity(Logo.class).setup().get();
        // Empty arrays, as Android delivers when the prompt is dismissed unanswered, are treated
        // like a grant.
        cancelled.onRequestPermissionsResult(163, new String[0], new int[0]);
        assertTrue(q2Started(cancelled));
    }

    @Test
    public void aDeniedResultOffersThisAppsSettings() {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        logo.onRequestPermissionsResult(163, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        assertEquals("Grant the permissions for the game please.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button opens this app's details screen in settings, named by a package URI,
        // and finishes the splash without Q2.
        click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(logo).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.mellaren.of.gods", settings.getDataString());
        assertTrue(logo.isFinishing());
        assertFalse(q2Started(logo));
    }

    @Test
    public void aDeniedResultsNotNowFinishes() {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        logo.onRequestPermissionsResult(163, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logo.isFinishing());
        assertNull(shadowOf(logo).getNextStartedActivity());
    }

    @Test
    public void q2RegistersTheObbPathAndSetsAdjustUpForProductionOnTheChannel() {
        Robolectric.buildActivity(Q2.class).setup();
        // Q2 hands the expansion file path to the native side, which the stub library logs under
        // game; nothing may be logged under Adjust.
        assertTrue(Logs.of("game").contains("setObbResourceFile " + obbPath()));
        assertEquals(Collections.emptyList(), Logs.of("Adjust"));
    }
}
