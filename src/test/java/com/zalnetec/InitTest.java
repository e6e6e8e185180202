/*
 * Checks that opening AppActivity starts the SDK's init on the chosen platform's stack, and that a
 * later login opens that stack's login UI. On "selnelix", init's route is checked after the
 * privacy tap, and login starts BOkBaseActivity; on "ok", login shows OkLoginDialog. The splash
 * test launches SplashScreenActivity twice and expects it to start AppActivity both times.
 */
package com.zalnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obmetro.common.activity.SplashScreenActivity;
import com.obmetro.sdk.dialog2.OkLoginDialog;
import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.zalnetec.userSdk.UserSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The game's onCreate starts init on the platform's stack; once it is done, login opens the login UI. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    /**
     * Assigned by each test; tearDown stops it.
     */
    private GameHost host;

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void initOnTheBOkStack() throws Exception {
        host = new GameHost("selnelix");
        host.openGame(new Intent());
        // The init route is checked only after the player taps 同意 on the opening dialog.
        host.tap(host.game, "同意");
        assertTrue(host.server.routesHit().contains("B /common/ system.init"));
        UserSdk.login();
        host.settle();
        Intent page = shadowOf(host.game).getNextStartedActivity();
        assertEquals(BOkBaseActivity.class.getName(), page.getComponent().getClassName());
    }

    @Test
    public void initOnTheOkStack() throws Exception {
        host = new GameHost("ok");
        // The ok-stack path grants the permissions before opening the game; the bok path here does
        // not.
        host.grantPermissions();
        host.openGame(new Intent());
        assertTrue(host.server.routesHit().contains("A /sdk/ system.init"));
        UserSdk.login();
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OkLoginDialog);
    }

    @Test
    public void theSplashStartsTheGameOnEachLaunch() throws Exception {
        host = new GameHost("ok");
        // Two launches in one sandbox check that the splash forwards every time, not only on the
        // first run.
        for (int launch = 1; launch <= 2; launch++) {
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            // Moves the looper clock forward 3 s so that the splash's delayed start of the game
            // runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent game = shadowOf(splash).getNextStartedActivity();
            assertEquals("launch " + launch, AppActivity.class.getName(), game.getComponent().getClassName());
        }
    }
}
