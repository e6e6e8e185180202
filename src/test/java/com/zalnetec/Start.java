package com.zalnetec;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obmetro.common.activity.SplashScreenActivity;
import com.obmetro.selnelix.in.task.BOkStarterActivity;

import com.zalnetec.userSdk.UserSdk;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: plays the host's part. It starts the stand-in backend, launches the manifest's launcher,
 * answers the privacy and permission dialogs as a player would, lands in the game's activity (whose
 * onCreate starts init), then logs in as the game's Lua does, prints each Lua callback and saves a
 * PNG of the screen under target/. -Dplatform picks the stack ("selnelix" by default, "ok" for OkSDK).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String platform = System.getProperty("platform", "selnelix");
        GameHost host = new GameHost(platform);
        // The manifest has two launchers: the BOk stack's starter and the common splash.
        boolean bok = "selnelix".equals(platform) || "cycps".equals(platform);
        Class<? extends Activity> launcherClass = bok ? BOkStarterActivity.class : SplashScreenActivity.class;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcherClass);
        Activity launcher = Robolectric.buildActivity(launcherClass, launch).setup().get();
        if (bok) {
            host.tap(launcher, "同意");
            host.tap(launcher, "我已阅读");
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        Intent gameIntent = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher starts the game", gameIntent);
        // The player allows the permissions in the system's settings.
        host.grantPermissions();
        host.openGame(gameIntent);
        System.out.println("game running on " + platform + ", routes: " + host.server.routesHit());

        UserSdk.login();
        host.settle();
        Intent page = shadowOf(host.game).getNextStartedActivity();
        View screen;
        if (page != null) {
            screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(page.getComponent().getClassName()).asSubclass(Activity.class), page)
                    .setup().get().getWindow().getDecorView();
        } else {
            Dialog dialog = ShadowDialog.getLatestDialog();
            screen = dialog != null ? dialog.getWindow().getDecorView() : host.game.getWindow().getDecorView();
        }
        host.settle();
        for (Object[] call : Cocos2dxLuaJavaBridge.calls) {
            System.out.println("Lua callback " + call[0] + ": " + call[1]);
        }
        File png = new File("target/start-" + platform + ".png");
        save(screen, png);
        System.out.println("screen saved to " + png);
        host.stop();
    }

    static void save(View view, File file) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
