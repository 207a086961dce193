package com.quavalio.photoframes.host;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quavalio.photoframes.Kelowna.Terrebonne.AppData;
import com.quavalio.photoframes.Kelowna.Terrebonne.Delta;
import com.quavalio.photoframes.Ontario.Edmonton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device: starts the app as the launcher does, under Robolectric, and creates
 * the service Edmonton asks for, as the system does. AppData.PreviewURL comes from the setting
 * -DpreviewUrl. Writes the main page to target/edmonton.png and prints the app lists' sizes.
 * Run by the README's start command, not by plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppData.PreviewURL = System.getProperty("previewUrl", AppData.PreviewURL);
        Edmonton edmonton = Robolectric.buildActivity(Edmonton.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        // Only onCreate runs here, while the system would also call onStartCommand with this
        // intent.
        Delta delta = Robolectric.buildService(Delta.class, service).create().get();
        for (long end = System.currentTimeMillis() + 70000; !shadowOf(delta).isStoppedBySelf() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View page = edmonton.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/edmonton.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Delta stopped itself: " + shadowOf(delta).isStoppedBySelf());
        System.out.println("AllApp: " + AppData.allAppsArrayList.size() + ", WithBanner: " + AppData.withBannersArrayList.size()
                + ", WithoutBanner: " + AppData.withoutBannersArrayList.size() + ", common: " + AppData.commonAllAppsArrayList.size());
    }
}
