/*
 * Walks the app's start-up chain the way a user would reach Home. Each activity is built with the
 * intent that started it and given time either to fill its lv or to start the next screen; then it
 * is printed and screenshotted, and the walk stops once Home is shown.
 */
package com.seldatec.net.andorid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would, with the server replacement behind it: the manifest's LAUNCHER activity, then
 * each screen it opens, until Home has loaded its list. Prints each screen and saves a screenshot of it under
 * target/screens/. Not part of the test run: start it with `mvn test -Dtest=StartApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.seldatec.net.andorid");
        // A null intent ends the walk: the package has no launcher intent, Home has been reached,
        // or a screen started nothing.
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            ListView list = activity.findViewById(R.id.lv);
            // Screens without lv only wait for their next start. && binds tighter than ||, so
            // getCount is never called on a null list.
            waitFor(() -> list != null && list.getCount() > 0 || shadowOf(activity).peekNextStartedActivity() != null);
            show(activity, list);
            // The wait only peeks, which leaves the intent queued so that getNextStartedActivity
            // can take it here.
            intent = activity instanceof Home ? null : shadowOf(activity).getNextStartedActivity();
        }
    }

    static void show(Activity activity, ListView list) throws Exception {
        // AppCompat screens keep their title in the support action bar.
        CharSequence name = activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + name);
        TextView header = activity.findViewById(R.id.txtheader);
        if (header != null) {
            System.out.println("   header: " + header.getText());
        }
        for (int i = 0; list != null && i < list.getCount(); i++) {
            // Rows are built straight from the adapter with no convert view, so rows below the
            // visible area are listed too.
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.title), count = row.findViewById(R.id.price);
            // Rows without a price view print only their title.
            System.out.println("   " + title.getText() + (count == null ? "" : "  " + count.getText()));
        }
        // The decor view is measured and laid out at exactly 720x1280 before drawing, because
        // drawing needs a laid-out view of that size.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Each screenshot is named after its activity class, so a later run overwrites it.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }
}
