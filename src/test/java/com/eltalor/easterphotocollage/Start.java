/*
 * Hosts the app under Robolectric as a single test and gives the other tests their shared helpers.
 * open builds whatever activity an intent names, and screen renders an activity's window to a PNG
 * named after its class.
 */
package com.eltalor.easterphotocollage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.eltalor.easterphotocollage.stubs.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, not a test: Robolectric is the host. It launches the manifest's launcher
 * activity, waits out the splash, taps Next, and for each screen prints its name and writes a PNG
 * of its window to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The same media stub the gallery tests register, so screens that make media content calls
        // can start.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash thread sleeps 2 × 3 s of real time, then posts to the main looper.
        Thread.sleep(6500);
        // Runs what the splash thread posted, which makes the Next button visible.
        shadowOf(Looper.getMainLooper()).idle();
        screen(splash);

        splash.findViewById(R.id.btn_next).performClick();
        screen(open(shadowOf(splash).getNextStartedActivity()));
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; an implicit intent has none, and this line
        // then throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // Passing the intent makes it the activity's getIntent. setup takes the activity through
        // create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void screen(Activity activity) throws Exception {
        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        String name = activity.getClass().getSimpleName();
        // A relative path, so the folder lands under the working directory of the run.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name);
    }
}
