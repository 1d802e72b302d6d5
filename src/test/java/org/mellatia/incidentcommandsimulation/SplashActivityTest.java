/*
 * Tests which screen the splash opens after its delay: sign-in when no user id is stored, and the
 * training video once one is. Each run advances the main looper three seconds so the delayed start
 * takes place, and the last test checks that rotating or leaving the splash still starts exactly
 * one screen.
 */
package org.mellatia.incidentcommandsimulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mellatia.sessionmanager.SessionManager;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String nextScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the looper's clock, so delayed work posted to it runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(true, splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensSignInWhenNobodyIsSignedIn() {
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void opensTrainingVideoWhenSignedIn() {
        // A null end date still counts as signed in, because isLoggedIn checks only the user id.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", null);
        assertEquals(TrainingVideoActivity.class.getName(), nextScreen());
    }

    @Test
    public void opensTheNextScreenOnceWhenRotatedOrLeftDuringTheDelay() {
        // The first splash is recreated, as on rotation, and the second is destroyed, as when the
        // user leaves during the delay.
        Robolectric.buildActivity(SplashActivity.class).setup().recreate();
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The first call took the one started screen, so a second start would show up here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
