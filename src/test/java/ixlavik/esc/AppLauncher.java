/*
 * Builds BluetoothPrintActivity through setup(), which runs the lifecycle and the layout pass that
 * gives the decor view its size. It then draws that view into a bitmap of the same size.
 */
package ixlavik.esc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app with Robolectric as its Android host and writes its screen to target/BluetoothPrintActivity.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        BluetoothPrintActivity activity = Robolectric.buildActivity(BluetoothPrintActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // A decor view of zero width or height would make createBitmap throw
        // IllegalArgumentException.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/BluetoothPrintActivity.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Cleared at the end, as the other activity test's @After does.
        activity.running = false;
    }
}
