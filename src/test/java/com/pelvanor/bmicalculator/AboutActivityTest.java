/*
 * Checks, under Robolectric, that the main screen's about menu item starts AboutActivity and that
 * the screen it opens shows the about text.
 */
package com.pelvanor.bmicalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutMenuItemOpensTheAboutScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_about);
        // Robolectric records the started intent instead of launching it, so the test builds
        // AboutActivity itself from that intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        // The layout root is the first child of the content frame, and the about text sits in its
        // second child.
        ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), ((TextView) layout.getChildAt(1)).getText().toString());
    }
}
