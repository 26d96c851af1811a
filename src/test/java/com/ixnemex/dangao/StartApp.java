package com.ixnemex.dangao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (mvn test -Dtest=StartApp): the launcher against the stub server; writes
 * target/start.png and prints the texts on the screen. The normal test run leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTestCase {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible before the wait
        // begins.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home tab's sections come from the server, then their pictures
        waitUntil(() -> texts(activity.findViewById(R.id.rlv_home_top_hot_list)).size() > 10);
        settle();
        settle();
        View root = activity.getWindow().getDecorView().getRootView();
        // Measured and laid out at exactly 1080 by 1920 so the drawing fills the bitmap below,
        // whatever size the test window had.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; target must already exist, or
        // FileOutputStream throws FileNotFoundException.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
        for (String text : texts(root)) {
            System.out.println(text);
        }
    }
}
