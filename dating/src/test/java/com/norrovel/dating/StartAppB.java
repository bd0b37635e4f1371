package com.norrovel.dating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovel.dating.lib.app.DispatcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;


/**
 * Starts app B as a device would (not part of the test suite): its REST stand-in in-process, the launcher, then each
 * activity the app starts; prints the screen it reaches and writes target/app-b.png. From the repository root:
 * mvn -B -pl dating -am test -Dtest=StartAppB -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppB {

    @Test
    public void start() throws Exception {
        StandIn.start();
        // Robolectric has created the application (App, from the manifest); start the launcher and follow the app
        Activity screen = Robolectric.buildActivity(DispatcherActivity.class).setup().get();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            for (int i = 0; i < 20; i++) { // answers from the server arrive on other threads
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        }
        View root = screen.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        texts(root, text);
        System.out.println("Screen: " + screen.getClass().getName() + "\n" + text);

        Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        File file = new File("target/app-b.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
