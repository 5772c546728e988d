package com.mellaren.of.gods;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as Android starts it from its manifest: Q2Application, then the
 * launcher activity Logo, then, after its countdown, the Q2 activity that Logo started. The app's
 * log goes to standard output (-Drobolectric.logging=stdout); README.md has the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent intent = shadowOf(logo).getNextStartedActivity();
        Robolectric.buildActivity(Q2.class, intent).setup();
    }
}
