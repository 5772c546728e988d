/*
 * Checks the splash in the build without an expansion file: Logo logs Flurry's setup and
 * permission events, then starts Q2 with fade animations once three seconds pass, and pausing
 * first cancels that start.
 */
package com.mellaren.of.gods;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {

    @Test
    public void appStartOpensQ2AfterTheCountdown() {
        // appInit is already logged before any activity is built, because the application is
        // created when the test starts.
        assertEquals(asList("appInit"), Logs.of("NitroPlaySDK"));
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        ShadowActivity shadow = shadowOf(logo);
        assertEquals(asList("init YOUR_FLURRY_API_KEY", "event Start Grant Permission", "event Complete Grant Permission"),
                Logs.of("Flurry"));

        // Two seconds in, nothing has started; the third second makes the countdown fire.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadow.peekNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Q2.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.q2_fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.q2_fade_out, shadow.getPendingTransitionExitAnimationResourceId());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void leavingTheSplashCancelsTheCountdown() {
        ActivityController<Logo> controller = Robolectric.buildActivity(Logo.class).setup();
        // Pausing finishes the splash, and idling three seconds afterwards shows the pending start
        // of Q2 was dropped.
        controller.pause();
        assertTrue(controller.get().isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
