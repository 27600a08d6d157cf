/*
 * Drives MainActivity under Robolectric from its launcher intent and checks the BMI form end to
 * end: the unit spinners and their conversions, the formatted result and category, the toasts for
 * bad input, the theme colours picked per category, the accent on focused fields and the
 * interstitial count. Each test gets a fresh activity from launch(). The helpers type into fields,
 * click the button or pick a spinner item, then idle the main looper, because spinner callbacks
 * and the ad close arrive as posted work rather than inside the call.
 */
package com.pelvanor.bmicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so the interstitial test can recreate the activity through the same controller and see
     * whether state survives.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at MainActivity, since every
        // test starts from that intent.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void idle() {
        // Advancing the main looper's clock runs everything posted so far, such as a spinner's
        // selection callback or the interstitial's onAdClosed, which is what lets a waiting result
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void select(int spinnerId, int position) {
        // As a user's pick does: the listener hears it once, from layout. Robolectric's
        // setSelection(int) would also call it directly.
        ((Spinner) view(spinnerId)).setSelection(position, false);
        idle();
    }

    private void calculate(String height, String weight) {
        ((EditText) view(R.id.editText_height)).setText(height);
        ((EditText) view(R.id.editText_weight)).setText(weight);
        view(R.id.button_calculate_bmi).performClick();
        // Without idling, a calculation that waits on the ad close would still show the previous
        // result.
        idle();
    }

    // The theme's colour for attr, which applyTheme has replaced once a result shows
    private int themeColor(int attr) {
        TypedArray typedArray = activity.getTheme().obtainStyledAttributes(new int[]{attr});
        int color = typedArray.getColor(0, 0);
        // The TypedArray must be recycled once read; getColor falls back to 0 if the attribute
        // holds no colour.
        typedArray.recycle();
        return color;
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void launcherOpensTheFormWithItsUnits() {
        Spinner height = (Spinner) view(R.id.spinner_height_units);
        Spinner weight = (Spinner) view(R.id.spinner_weight_units);
        assertEquals("cm", height.getAdapter().getItem(0));
        assertEquals("ft + in", height.getAdapter().getItem(1));
        assertEquals("kg", weight.getAdapter().getItem(0));
        assertEquals("lb", weight.getAdapter().getItem(1));
        // The test expects INVISIBLE, not GONE, so the hidden feet-and-inches row keeps its space.
        assertEquals(View.INVISIBLE, view(R.id.linearLayout_height_ft_in).getVisibility());
        for (int id : new int[]{R.id.editText_height, R.id.editText_weight,
                R.id.button_calculate_bmi, R.id.textView_bmi_result, R.id.textView_bmi_category})
            assertNotNull(view(id));
    }

    @Test
    public void calculatesInCentimetresAndKilogramsAndTurnsGreen() {
        calculate("175", "70");
        // 70 kg over 1.75 m squared is 70 / 3.0625 = 22.857, shown to two decimals as 22.86.
        assertEquals("BMI 22.86", text(R.id.textView_bmi_result));
        assertEquals(activity.getString(R.string.healthy), text(R.id.textView_bmi_category));
        int green = color(R.color.greenPrimary);
        // This reads the theme attribute, so it passes only if the activity's theme itself was
        // switched to green.
        assertEquals(green, themeColor(R.attr.colorPrimary));
        assertEquals(color(R.color.greenPrimaryDark), activity.getWindow().getStatusBarColor());
        assertEquals(green, ((EditText) view(R.id.editText_weight)).getCurrentTextColor());
        assertEquals(1f, view(R.id.textView_bmi_result).getAlpha(), 0f);
    }

    @Test
    public void calculatesInFeetInchesAndPounds() {
        // Switching both spinners shows the feet and inches fields and makes the weight field read
        // pounds.
        select(R.id.spinner_height_units, 1);
        select(R.id.spinner_weight_units, 1);
        ((EditText) view(R.id.editText_height_ft)).setText("5");
        ((EditText) view(R.id.editText_height_in)).setText("10");
        ((EditText) view(R.id.editText_weight)).setText("150");
        view(R.id.button_calculate_bmi).performClick();
        idle();
        // 5 ft 10 in is 70 in, or 1.778 m, and 150 lb is about 68.04 kg, so 68.04 / 3.161 gives
        // 21.52.
        assertEquals("BMI 21.52", text(R.id.textView_bmi_result));
    }

    @Test
    public void inputChecksToastAndKeepTheLastResult() {
        calculate("175", "70");
        // Starts from a valid result, so each case can show that a rejected input toasts and
        // leaves BMI 22.86 in place.
        Object[][] cases = {
                {"", "70", R.string.enter_weight_and_height},
                {"abc", "70", R.string.enter_weight_and_height},
                {"175", "0", R.string.height_and_or_weight_cannot_be_0},
                {"0.5", "70", R.string.height_too_small},
                {"200000", "70", R.string.height_too_large},
                {"175", "0.0001", R.string.weight_too_small},
                {"175", "200000", R.string.weight_too_large},
        };
        for (Object[] c : cases) {
            calculate((String) c[0], (String) c[1]);
            // getTextOfLatestToast sees only the newest toast, so each case is checked right after
            // its own calculation.
            assertEquals(activity.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
            assertEquals("BMI 22.86", text(R.id.textView_bmi_result));
        }
    }

    @Test
    public void categoryBoundariesPickTheirThemes() {
        // At 100 cm the BMI equals the weight
        Object[][] cases = {
                {"17.99", R.string.underweight, R.color.yellowPrimary},
                {"18", R.string.healthy, R.color.greenPrimary},
                {"24", R.string.healthy, R.color.greenPrimary},
                {"24.01", R.string.overweight, R.color.yellowPrimary},
                {"29", R.string.overweight, R.color.yellowPrimary},
                {"29.01", R.string.obese, R.color.redPrimary},
                {"39", R.string.obese, R.color.redPrimary},
                {"39.01", R.string.extremely_obese, R.color.redPrimary},
        };
        // Pairs such as 24 and 24.01 pin each boundary: 18 already counts as healthy, while 24, 29
        // and 39 still belong to the lower category. The weight string is the assertion message,
        // so it names the case that fails.
        for (Object[] c : cases) {
            calculate("100", (String) c[0]);
            assertEquals((String) c[0], activity.getString((Integer) c[1]), text(R.id.textView_bmi_category));
            // Underweight and overweight share yellow, and obese and extremely obese share red, so
            // the theme follows fewer groups than there are categories.
            assertEquals((String) c[0], color((Integer) c[2]), themeColor(R.attr.colorPrimary));
        }
    }

    @Test
    public void heightUnitChangeConvertsBothWays() {
        ((EditText) view(R.id.editText_height)).setText("180");
        select(R.id.spinner_height_units, 1);
        // 180 cm is 70.87 in, which is expected as 5 ft and 10 in, so the fraction of an inch is
        // dropped rather than rounded up to 11.
        assertEquals("5", text(R.id.editText_height_ft));
        assertEquals("10", text(R.id.editText_height_in));
        assertEquals(View.VISIBLE, view(R.id.linearLayout_height_ft_in).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.linearLayout_height_default).getVisibility());
        select(R.id.spinner_height_units, 0);
        // Converting back gives 5 ft 10 in = 177.8 cm, not the 180 typed, because the inches lost
        // their fraction; the feet field is then expected empty.
        assertEquals(177.8f, Float.parseFloat(text(R.id.editText_height)), 0.01f);
        assertEquals("", text(R.id.editText_height_ft));
        assertEquals(View.VISIBLE, view(R.id.linearLayout_height_default).getVisibility());
    }

    @Test
    public void weightUnitChangeConvertsAndNamesTheUnit() {
        EditText weight = (EditText) view(R.id.editText_weight);
        weight.setText("45");
        select(R.id.spinner_weight_units, 1);
        // 45 kg times about 2.2046 is 99.21 lb; converting back lands on 45 within 0.01, and the
        // hint follows the unit each time.
        assertEquals(99.21f, Float.parseFloat(text(R.id.editText_weight)), 0.01f);
        assertEquals("lb", weight.getHint().toString());
        select(R.id.spinner_weight_units, 0);
        assertEquals(45f, Float.parseFloat(text(R.id.editText_weight)), 0.01f);
        assertEquals("kg", weight.getHint().toString());
    }

    @Test
    public void interstitialShowsFirstThenSkipsTwentyAcrossRecreate() {
        EditText weight = (EditText) view(R.id.editText_weight);
        ((EditText) view(R.id.editText_height)).setText("100");
        weight.setText("20");
        view(R.id.button_calculate_bmi).performClick();
        // The result waits for the ad to close on the main looper's next turn
        assertEquals("", text(R.id.textView_bmi_result));
        idle();
        // At 100 cm the BMI equals the weight, and a whole value is expected as BMI 20, without
        // decimals.
        assertEquals("BMI 20", text(R.id.textView_bmi_result));
        // The next twenty calculations show their result at once, with no idle, so no interstitial
        // stands between the click and the result.
        for (int i = 1; i <= 20; i++) {
            if (i == 11) {
                // Recreating halfway checks that the count of skipped calculations survives a
                // configuration change. The old views belong to the destroyed activity, so the
                // field is looked up again.
                activity = controller.recreate().get();
                weight = (EditText) view(R.id.editText_weight);
            }
            weight.setText(String.valueOf(20 + i));
            view(R.id.button_calculate_bmi).performClick();
            assertEquals("BMI " + (20 + i), text(R.id.textView_bmi_result));
        }
        weight.setText("50");
        // The twenty-first calculation after the ad shows it again, so the old BMI 40 stays until
        // the close is delivered.
        view(R.id.button_calculate_bmi).performClick();
        assertEquals("BMI 40", text(R.id.textView_bmi_result));
        idle();
        assertEquals("BMI 50", text(R.id.textView_bmi_result));
    }

    // The colour of the most opaque pixel that the view's background draws
    private int strongestColor(View view) {
        // Only the background is drawn, sized to the view, so text and children cannot colour the
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.getBackground().setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getBackground().draw(new Canvas(bitmap));
        // Starting from 0, whose alpha is 0, a background with no visible pixel yields opaque
        // black. Strict > keeps the first pixel of the highest alpha, in column order.
        int strongest = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (Color.alpha(bitmap.getPixel(x, y)) > Color.alpha(strongest))
                    strongest = bitmap.getPixel(x, y);
        // Forcing full alpha lets a partly transparent stroke compare equal to the opaque colour
        // resource.
        return strongest | 0xFF000000;
    }

    /**
     * NATIVE graphics mode makes drawables actually rasterise, which the pixel reading in
     * strongestColor needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void focusedFieldsAndTheButtonTakeTheAccent() {
        // A healthy result comes first, so the expected accent is the green theme's.
        calculate("175", "70");
        int accent = color(R.color.greenAccent);
        View height = view(R.id.editText_height), weight = view(R.id.editText_weight);
        weight.requestFocus();
        assertEquals(accent, strongestColor(weight));
        height.requestFocus();
        assertEquals(accent, strongestColor(height));
        // Focus has moved to the height field, so the weight field must have dropped the accent.
        assertNotEquals(accent, strongestColor(weight));
        assertEquals(accent, strongestColor(view(R.id.button_calculate_bmi)));
    }
}
