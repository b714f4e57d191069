/*
 * Runs as a test only for its output: it starts the launcher intent, prints every visible text of
 * the decor view and renders the view to a PNG. NATIVE graphics mode makes Robolectric draw with
 * real native graphics, so the bitmap holds the drawn screen.
 */
package com.mimerio.evoclient.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start: launches the app as the launcher does, prints what the screen shows and writes target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    /**
     * Walks depth-first; a view that is not VISIBLE is skipped along with all its children. An
     * EditText, being a TextView, prints its text and its hint in parentheses.
     */
    public static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText() + " "
                    + (((TextView) view).getHint() == null ? "" : "(" + ((TextView) view).getHint() + ")"));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }

    @Test
    public void start() throws Exception {
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        View screen = activity.getWindow().getDecorView();
        System.out.println("Title: " + activity.getTitle());
        print(screen);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist the stream fails
        // to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
