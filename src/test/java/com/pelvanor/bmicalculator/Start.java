/*
 * Runs the app as a scripted session. It opens the launcher activity and replays each step from
 * the steps system property on whichever activity is current, following any activity that a step
 * starts. It then prints the visible texts and the latest toast, and saves the final screen as a
 * PNG. open builds and resumes an activity from an intent and idles the looper; print walks the
 * view tree.
 */
package com.pelvanor.bmicalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here, from the manifest's launcher intent, and plays
 * the steps of -Dsteps="type editText_height 175; select spinner_weight_units 1; tap menu_about"
 * as a user would. Then it prints the screen's texts and writes it to target/screen.png.
 * Run it with: mvn -q test -Dtest=Start -Dsteps="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = open(launch);
        for (String step : System.getProperty("steps", "").split(";")) {
            // Splitting into at most three words lets typed text after the id keep its spaces. An
            // empty property or a trailing ';' gives an empty step, which is skipped below.
            String[] words = step.trim().split(" ", 3);
            if (words[0].isEmpty())
                continue;
            int id = context.getResources().getIdentifier(words[1], "id", context.getPackageName());
            View view = activity.findViewById(id);
            switch (words[0]) {
                case "type":
                    ((TextView) view).setText(words.length > 2 ? words[2] : "");
                    break;
                case "select":
                    // As a user's pick does: the listener hears it once, from layout. Robolectric's
                    // setSelection(int) would also call it directly.
                    ((Spinner) view).setSelection(Integer.parseInt(words[2]), false);
                    break;
                case "tap":
                    // Menu item ids have no view in the hierarchy, so a missing view is treated as
                    // a menu click.
                    if (view != null)
                        view.performClick();
                    else
                        shadowOf(activity).clickMenuItem(id);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown step: " + step);
            }
            // Lets posted work, such as spinner callbacks or an ad close, run before the next
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // A step may start an activity; the session then continues on the new one, so later
            // ids resolve there.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                activity = open(next);
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole decor view at its measured size, so the PNG matches the screen as laid
        // out.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the intent names a class that is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private void print(View view) {
        // A view that is not shown hides its whole subtree, so its texts are skipped with it.
        // Buttons and edit fields print too, because they are TextViews.
        if (!view.isShown())
            return;
        if (view instanceof TextView)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
