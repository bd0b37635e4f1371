package com.pellevex.positivesingles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.pellevex.positivesingles.activity.DispatcherActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import testing.AppA;

/**
 * Starts app A the way a user does, on Robolectric against its stand-in server: the launcher, then
 * every activity the app starts in turn. Prints what the last screen shows and writes its PNG to
 * target/app-a.png. Run: mvn -B -o -pl kapt-arouter,positivesingles -am test -Dtest=StartAppA -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppA extends AppA.JobTest {

    @Test
    public void start() throws Exception {
        System.out.println("server-a API_URL " + server.apiUrl());
        Activity screen = Robolectric.buildActivity(DispatcherActivity.class).setup().get();
        Intent next;
        while (true) {
            AppA.settle();
            if ((next = AppA.nextStarted()) == null) break;
            screen = AppA.launch(next);
        }
        View decor = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getName() + "\n" + AppA.visibleText(decor));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}
