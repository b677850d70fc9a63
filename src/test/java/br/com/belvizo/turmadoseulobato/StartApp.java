/*
 * Launches whichever activity the package manager resolves for a MAIN/LAUNCHER intent limited to
 * the app's own package, rather than a fixed class. It runs in a 640 by 360 dp landscape
 * configuration with native graphics, so drawing yields real pixels. A ContentServer serves
 * stubs/videos on loopback port 8089 while the activity starts. The main looper then runs for one
 * second before the decor view is drawn into a bitmap and written out as a PNG.
 */
package br.com.belvizo.turmadoseulobato;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.ContentServer;

/**
 * The start (README): resolves the launcher intent, starts that activity as Android does with the
 * content server stand-in running, and saves target/screenshot.png. A returning user: the
 * onboarding was seen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartApp {

    @Test
    public void start() throws Exception {
        // start() returns the same object after calling HttpServer.start, so the server is
        // listening before the activity is built.
        ContentServer server = new ContentServer(8089, new File("stubs/videos")).start();
        AppTestSupport.returningUser("pt");
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // resolveActivity returns null when no activity of the package declares the launcher
        // filter, and the assertion reports that case by name.
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no launcher activity", info);
        // Naming the resolved class makes the intent explicit, so the activity receives the same
        // launcher intent a home screen would send.
        launcher.setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        // idleFor advances the main looper's clock by one second, so posted work and work delayed
        // up to that time runs before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        // The decor view has its size only after setup's layout pass; a zero width or height would
        // make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
