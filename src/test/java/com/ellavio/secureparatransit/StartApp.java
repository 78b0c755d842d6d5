package com.ellavio.secureparatransit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.ellavio.secureparatransit.Activities.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app in Robolectric, its host here, against the dispatch stand-in of stubs/.
 * mvn -q test -Dtest=StartApp [-Ddriver=msmith]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends DispatchStubRunner {
    @Test
    public void start() throws Exception {
        login(System.getProperty("driver", "jdoe"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView vehicle = activity.findViewById(R.id.assigned_vehical);
        await(() -> vehicle.length() > 0);
        System.out.println("Name: " + ((TextView) activity.findViewById(R.id.userFullNameTV)).getText());
        System.out.println("Clock: " + ((TextView) activity.findViewById(R.id.checkInTimeTV)).getText());
        System.out.println("Vehicle: " + vehicle.getText());
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/home-screen.png");
    }
}
