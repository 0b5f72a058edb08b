package com.jaltavan.fcp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaltavan.fcp.activity.LoginActivity;
import com.jaltavan.fcp.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the stand-in backend on 127.0.0.1, then the app from its launcher with the
 * host's lifecycle (Application.onCreate, Splash and its one-second handler), then the login a user
 * goes through (phone, SMS code from the server's console, log in). Each screen reached is printed
 * (activity and visible texts) and drawn to target/screens/. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private int count;

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + TestApp.server().getBaseUrl());
        Activity login = TestApp.launch();
        show(login);
        assertTrue(login instanceof LoginActivity);
        MainActivity main = TestApp.login();
        show(main);
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + activity.getClass().getSimpleName() + ": " + TestApp.visibleTexts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens", (++count) + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("   drawn to " + out.getPath());
    }
}
