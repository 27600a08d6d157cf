/*
 * Runs a BMI calculator screen. The button handler parses height and weight in the units chosen by
 * two spinners, converts them to metres and kilograms through UnitFactors, checks their ranges,
 * computes and rounds the BMI, and picks a category string and a theme style. updateViews shows
 * the result and calls applyTheme, which builds a new Theme that getTheme returns from then on,
 * and animates bar, text and background colours from the old theme to the new one. When an
 * interstitial ad is shown first, its close callback runs updateViews instead. The spinner
 * listeners convert values already typed when the unit changes, and adsSkipCount is kept in the
 * saved-instance bundle.
 */
package com.pelvanor.bmicalculator;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pelvanor.bmicalculator.tint.TintedInsetDrawable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * heightField takes the single-value height and is visible for every unit except feet and
     * inches, which use heightFtField and heightInField.
     */
    private EditText heightField, weightField, heightFtField, heightInField;
    private Spinner heightUnitsSpinner, weightUnitsSpinner;
    /**
     * englishFormat always writes '.' as the decimal separator, so its output can be parsed back
     * by Float.valueOf; numberFormat follows the device locale and is only used for display.
     */
    private NumberFormat englishFormat, numberFormat;
    /**
     * Null until the first applyTheme call; after that getTheme returns it, so the next applyTheme
     * reads its starting colours from this theme.
     */
    private Resources.Theme theme;

    /**
     * Set by the click handler and read by updateViews, which may run later from onAdClosed, so
     * both must be assigned before the ad is shown.
     */
    private float bmi;
    private TextView bmiCategoryText, bmiResultText;
    private int themeStyleRes, categoryStringRes;

    // TintedInsetDrawables to add tint animation to views' backgrounds
    private TintedInsetDrawable heightBackground, weightBackground,
            heightFtBackground, heightInBackground, buttonBackground;

    private int animationDuration;
    private Interpolator interpolator;

    /**
     * One ad object and one request are reused for every load.
     */
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;

    {
        // With pattern "0.##", at most two decimals are kept and trailing zeros are dropped:
        // 22.857 gives "22.86", 22.50 gives "22.5" and 22.0 gives "22". If a format is not a
        // DecimalFormat, it keeps its default formatting.
        englishFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat = NumberFormat.getInstance();
        if (englishFormat instanceof DecimalFormat)
            ((DecimalFormat) englishFormat).applyPattern("0.##");
        if (numberFormat instanceof DecimalFormat)
            ((DecimalFormat) numberFormat).applyPattern("0.##");
    }

    // Blend colors argb1 and argb2 with ratio ranging from 0 to 1
    private int blendColors(int argb1, int argb2, float ratio) {
        // Interpolates each ARGB channel linearly, so ratio 0 returns argb1 and ratio 1 returns
        // argb2. Red 200 to 100 at ratio 0.25 gives 200 + (−100 × 0.25) = 175, and the int cast
        // truncates fractions.
        int[] channels1 = {Color.alpha(argb1), Color.red(argb1),
                Color.green(argb1), Color.blue(argb1)};
        int[] channels2 = {Color.alpha(argb2), Color.red(argb2),
                Color.green(argb2), Color.blue(argb2)};
        int[] blended = new int[channels1.length];
        for (int i = 0; i < blended.length; i++)
            blended[i] = (int) (channels1[i] + (channels2[i] - channels1[i]) * ratio);
        return Color.argb(blended[0], blended[1], blended[2], blended[3]);
    }

    // Remove commas from number strings
    private String removeCommas(String str) {
        // Strips grouping commas so that a string such as "1,234.5" can be read by Float.valueOf,
        // which rejects them.
        StringBuilder stringBuilder = new StringBuilder();
        for (char ch : str.toCharArray())
            if (ch != ',')
                stringBuilder.append(ch);
        return stringBuilder.toString();
    }

    // Update theme according to BMI
    private void applyTheme(int newTheme) {
        // Old colors
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{
                R.attr.colorPrimary,
                R.attr.colorPrimaryDark,
                R.attr.colorAccent
        });
        // The colours come from getTheme(), which is the last applied theme or the activity's own
        // theme, and they fall back to 0 when an attribute is missing.
        final int oldPrimary = typedArray.getColor(0, 0);
        final int oldPrimaryDark = typedArray.getColor(1, 0);
        final int oldAccent = typedArray.getColor(2, 0);
        typedArray.recycle();
        // New colors
        theme = getResources().newTheme();
        theme.applyStyle(newTheme, true);
        typedArray = theme.obtainStyledAttributes(new int[]{
                R.attr.colorPrimary,
                R.attr.colorPrimaryDark,
                R.attr.colorAccent
        });
        final int newPrimary = typedArray.getColor(0, 0);
        final int newPrimaryDark = typedArray.getColor(1, 0);
        final int newAccent = typedArray.getColor(2, 0);
        typedArray.recycle();

        final ActionBar actionBar = getSupportActionBar();

        // Every frame updates each view in these arrays, so any new tinted view must be added here
        // to follow the theme.
        final EditText[] editTexts = {heightField, weightField, heightInField, heightFtField};

        // Array containing all colorAccent-tinted drawables
        final TintedInsetDrawable[] tintedInsetDrawables = {heightBackground, weightBackground,
                heightFtBackground, heightInBackground, buttonBackground};

        // Animate solid colors
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Runs on each animation frame with a value going from 0 to 1, blending all three theme
        // colours at the same ratio.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                int primary = blendColors(oldPrimary, newPrimary, ratio);
                int primaryDark = blendColors(oldPrimaryDark, newPrimaryDark, ratio);
                int accent = blendColors(oldAccent, newAccent, ratio);
                // A new ColorDrawable is set on each frame because the action bar has no separate
                // colour setter.
                if (actionBar != null)
                    actionBar.setBackgroundDrawable(new ColorDrawable(primary));
                // Window.setStatusBarColor only exists from Lollipop on, so older devices keep
                // their status bar colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    getWindow().setStatusBarColor(primaryDark);
                for (EditText editText : editTexts)
                    editText.setTextColor(primary);
                // The selection highlight keeps the 40% alpha of the theme's default one.
                for (EditText editText : editTexts)
                    editText.setHighlightColor(accent & 0x66FFFFFF);
                for (TintedInsetDrawable tintedInsetDrawable : tintedInsetDrawables) {
                    tintedInsetDrawable.applyTint(accent);
                }
                // The result texts fade in from fully transparent together with the colour change.
                bmiCategoryText.setAlpha(ratio);
                bmiResultText.setAlpha(ratio);
            }
        });
        // The duration comes from the integer resource, and the decelerating interpolator makes
        // the blend slow down towards the new colours.
        valueAnimator.setDuration(animationDuration);
        valueAnimator.setInterpolator(interpolator);
        valueAnimator.start();
    }

    // Update TextViews describing BMI result according to the calculated bmi
    private void updateViews() {
        // Shows the bmi string resource, a space and the rounded BMI formatted in the device
        // locale.
        bmiResultText.setText(getString(R.string.bmi) + ' ' + numberFormat.format(bmi));
        bmiCategoryText.setText(categoryStringRes);
        // The texts are set first, so they are already in place when applyTheme fades them in from
        // alpha 0.
        applyTheme(themeStyleRes);
    }

    /**
     * Once applyTheme has created a theme, it replaces the activity's theme for every caller,
     * including applyTheme's own reading of the old colours.
     */
    @Override
    public Resources.Theme getTheme() {
        if (theme != null)
            return theme;
        else
            return super.getTheme();
    }

    /**
     * 0 means no ad has been shown yet. After an ad is shown the count is 1, and each calculation
     * without an ad raises it up to 21. An ad is shown when one is loaded and the count is 0 or
     * above 20, so 20 calculations pass between ads.
     */
    private int adsSkipCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The first ad is requested at start-up so that one may already be loaded by the first
        // click.
        MobileAds.initialize(this, getString(R.string.ads_app_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ads_applied_interstitial_ad_unit_id));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // When an ad was shown, the results are displayed only after it closes, and a new
                // ad is requested because a shown interstitial cannot be shown again.
                updateViews();
                interstitialAd.loadAd(adRequest);
            }
        });

        // Get default animation duration
        animationDuration = getResources().getInteger(R.integer.animation_duration);
        // The same interpolator instance is shared by every theme animation.
        interpolator = new DecelerateInterpolator();

        heightField = (EditText) findViewById(R.id.editText_height);
        weightField = (EditText) findViewById(R.id.editText_weight);
        heightUnitsSpinner = (Spinner) findViewById(R.id.spinner_height_units);
        weightUnitsSpinner = (Spinner) findViewById(R.id.spinner_weight_units);
        final Button button = (Button) findViewById(R.id.button_calculate_bmi);
        bmiResultText = (TextView) findViewById(R.id.textView_bmi_result);
        bmiCategoryText = (TextView) findViewById(R.id.textView_bmi_category);
        heightFtField = (EditText) findViewById(R.id.editText_height_ft);
        heightInField = (EditText) findViewById(R.id.editText_height_in);

        // TintedInsetDrawable's will be applied as the drawable background for each
        // View in the activity to achieve color tinting independent of SDK_INT
        weightBackground = new TintedInsetDrawable(this, weightField.getBackground(), 0, 0);
        heightBackground = new TintedInsetDrawable(this, heightField.getBackground(), 0, 0);
        heightFtBackground = new TintedInsetDrawable(this, heightFtField.getBackground(), 0, 0);
        heightInBackground = new TintedInsetDrawable(this, heightInField.getBackground(), 0, 0);
        buttonBackground = new TintedInsetDrawable(this, button.getBackground(), 0, 1);

        weightField.setBackgroundDrawable(weightBackground);
        heightField.setBackgroundDrawable(heightBackground);
        heightFtField.setBackgroundDrawable(heightFtBackground);
        heightInField.setBackgroundDrawable(heightInBackground);
        button.setBackgroundDrawable(buttonBackground);

        // The order of each string array must match the UnitFactors indexes: height position 1 is
        // feet and inches, and weight positions 0 and 1 are kilograms and pounds.
        heightUnitsSpinner.setAdapter(new UnitsAdapter(this,
                getResources().getStringArray(R.array.height_units)));
        weightUnitsSpinner.setAdapter(new UnitsAdapter(this,
                getResources().getStringArray(R.array.weight_units)));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new load starts only when no ad is loading or ready, for example after an
                // earlier load failed.
                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded())
                    interstitialAd.loadAd(adRequest);
                float height = 0, weight = 0;
                float heightFactor, weightFactor;
                // Try parsing user input for height and weight
                try {
                    // Position 1 is feet and inches. Both fields must hold whole numbers, and an
                    // empty one throws into the toast. 5 ft 10 in gives 5 × 0.3048 + 10 × 0.0254 =
                    // 1.778 m.
                    if (heightUnitsSpinner.getSelectedItemPosition() == 1) {
                        // In ft and in
                        int heightFt = Integer.parseInt(heightFtField.getText().toString());
                        int heightIn = Integer.parseInt(heightInField.getText().toString());
                        height = (heightFt * UnitFactors.feetAndInchesToMeters[0])
                                + (heightIn * UnitFactors.feetAndInchesToMeters[1]);
                    } else {
                        // In units other than ft and in
                        float heightUserUnit = Float.parseFloat(heightField.getText().toString());
                        // For a non-feet position the value is scaled by the factor at that index,
                        // so at position 0, 175 gives 175 × 0.01 = 1.75 m.
                        heightFactor = UnitFactors.centimetersToMeters[heightUnitsSpinner.getSelectedItemPosition()];
                        height = heightUserUnit * heightFactor;
                    }
                    float weightUserUnit = Float.parseFloat(weightField.getText().toString());
                    // Index 1 is lb, so 150 lb gives 150 × 0.45359237 ≈ 68.04 kg.
                    weightFactor = UnitFactors.weightUnitsToKilograms[weightUnitsSpinner.getSelectedItemPosition()];
                    weight = weightUserUnit * weightFactor;
                } catch (NumberFormatException nfe) {
                    // Reached for an empty field or non-numeric text, and the method returns
                    // without changing the shown result.
                    Toast.makeText(MainActivity.this,
                            R.string.enter_weight_and_height, Toast.LENGTH_LONG).show();
                    return;
                }
                // Toast a warning later if any of the following errors occur
                String errorMessage = null;
                // Zero is checked first. Negative input passes parsing but is then caught by the
                // "too small" checks, since it is below 0.01 m or 0.001 kg.
                if (weight == 0f || height == 0f) {
                    errorMessage = getString(R.string.height_and_or_weight_cannot_be_0);
                } else if (height < 0.01f) {
                    errorMessage = getString(R.string.height_too_small);
                } else if (height > 1000f) {
                    errorMessage = getString(R.string.height_too_large);
                } else if (weight < 0.001f) {
                    errorMessage = getString(R.string.weight_too_small);
                } else if (weight > 100_000f) {
                    errorMessage = getString(R.string.weight_too_large);
                }
                if (errorMessage != null) {
                    Toast.makeText(MainActivity.this,
                            errorMessage, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Calculate Body Mass Index
                bmi = (weight / (height * height));
                // Round off the value to 2 decimal places at most
                bmi = Float.valueOf(removeCommas(englishFormat.format(bmi)));
                // Determine BMI category
                if (bmi < 18f) {
                    // The bands are below 18, 18–24, above 24 to 29, above 29 to 39, and above 39,
                    // so 24.5 counts as overweight and exactly 18 counts as healthy.
                    categoryStringRes = R.string.underweight;
                } else if (bmi <= 24f) {
                    categoryStringRes = R.string.healthy;
                } else if (bmi <= 29f) {
                    categoryStringRes = R.string.overweight;
                } else if (bmi <= 39f) {
                    categoryStringRes = R.string.obese;
                } else {
                    categoryStringRes = R.string.extremely_obese;
                }
                // Determine theme according to BMI category
                switch (categoryStringRes) {
                    case R.string.underweight:
                    case R.string.overweight:
                        themeStyleRes = R.style.AppTheme_Yellow;
                        break;
                    case R.string.obese:
                    case R.string.extremely_obese:
                        themeStyleRes = R.style.AppTheme_Red;
                        break;
                    case R.string.healthy:
                        themeStyleRes = R.style.AppTheme_Green;
                        break;
                }
                // Show the interstitial the first time, then skip it for the next 20 calculations
                if (interstitialAd.isLoaded()
                        && (adsSkipCount == 0 || adsSkipCount > 20)) {
                    // updateViews is not called here; onAdClosed calls it once the ad is closed.
                    interstitialAd.show();
                    adsSkipCount = 1;
                } else {
                    // The count stays at 0 until an ad has been shown once, and it stops at 21
                    // while no ad is loaded, so the next loaded ad is shown at once.
                    updateViews();
                    if (adsSkipCount <= 20 && adsSkipCount != 0)
                        adsSkipCount++;
                }
            }
        });

        heightUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // heightCmEditText is the same view as heightField, found again by id.
                View heightDefaultLayout = findViewById(R.id.linearLayout_height_default);
                View heightFtInLayout = findViewById(R.id.linearLayout_height_ft_in);
                EditText heightCmEditText = (EditText) findViewById(R.id.editText_height);
                EditText heightFtEditText = (EditText) findViewById(R.id.editText_height_ft);
                EditText heightInEditText = (EditText) findViewById(R.id.editText_height_in);
                // Update height EditText's according to the selected height unit
                if (position == 1) {
                    // ft and in selected
                    heightDefaultLayout.setVisibility(View.INVISIBLE);
                    heightFtInLayout.setVisibility(View.VISIBLE);
                    try {
                        // Converts cm to whole inches, then splits them: 180 cm → 1.8 m / 0.0254 =
                        // 70.87 → 70 in → 5 ft 10 in. A blank or invalid cm field leaves the ft and
                        // in fields as they were.
                        float heightInM = (Float.parseFloat(heightCmEditText.getText().toString())) *
                                UnitFactors.centimetersToMeters[0];
                        // This is the total in whole inches, which the next two lines split into
                        // feet and remaining inches.
                        int heightFt = (int) (heightInM / UnitFactors.feetAndInchesToMeters[1]);
                        int heightIn = heightFt % 12;
                        heightFt = heightFt / 12;
                        heightFtEditText.setText(String.valueOf(heightFt));
                        heightInEditText.setText(String.valueOf(heightIn));
                    } catch (NumberFormatException nfe) {

                    }
                    // The single-value field is cleared whether or not the conversion succeeded.
                    heightCmEditText.setText("");
                } else {
                    // Height unit other than ft and in is selected
                    heightDefaultLayout.setVisibility(View.VISIBLE);
                    heightFtInLayout.setVisibility(View.INVISIBLE);
                    try {
                        // Feet and inches are converted back to centimetres, so 5 ft 10 in gives
                        // 1.778 m / 0.01 ≈ 177.8. If a field is blank, the error is printed and
                        // the cm field keeps its text.
                        int heightFt = Integer.parseInt(heightFtEditText.getText().toString());
                        int heightIn = Integer.parseInt(heightInEditText.getText().toString());
                        float heightUserUnit = (heightFt * UnitFactors.feetAndInchesToMeters[0]) +
                                (heightIn * UnitFactors.feetAndInchesToMeters[1]);
                        heightUserUnit = heightUserUnit / UnitFactors.centimetersToMeters[0];
                        heightCmEditText.setText(String.valueOf(heightUserUnit));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    // The feet and inches fields are cleared whether or not the conversion
                    // succeeded.
                    heightFtEditText.setText("");
                    heightInEditText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The spinner is used as its own non-null tag to mark the first onItemSelected call. That
        // call only clears the tag, so the weight is converted only on later unit changes.
        weightUnitsSpinner.setTag(weightUnitsSpinner);
        weightUnitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The hint shows the name of the selected unit taken from the same array as the
                // adapter.
                if (weightUnitsSpinner.getTag() == null) {
                    /* Hint for weightField containing the name of
                    the currently selected weight unit */
                    weightField.setHint(getResources().getStringArray(
                            R.array.weight_units)[weightUnitsSpinner.getSelectedItemPosition()]);
                    try {
                        // Position 1 divides kilograms by 0.45359237 (45 kg → about 99.21 lb), and
                        // position 0 multiplies back (99.21 lb → 45 kg). This assumes two units, so
                        // the previous unit is always the other one.
                        float weightUserUnit = Float.parseFloat(weightField.getText().toString());
                        // Update weight EditText's according to the selected weight unit
                        if (position == 1) {
                            // lb selected, kg previously selected
                            weightUserUnit = ((weightUserUnit * UnitFactors.weightUnitsToKilograms[0])
                                    / UnitFactors.weightUnitsToKilograms[1]);
                        } else {
                            // kg selected, lb previously selected
                            weightUserUnit = ((weightUserUnit * UnitFactors.weightUnitsToKilograms[1])
                                    / UnitFactors.weightUnitsToKilograms[0]);
                        }
                        // The converted value is written with String.valueOf, so it is not
                        // rounded. A blank or invalid field is left unchanged and only the error
                        // is printed.
                        weightField.setText(String.valueOf(weightUserUnit));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                } else {
                    weightUnitsSpinner.setTag(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the about item starts an activity, but every item is reported as handled.
        if (item.getItemId() == R.id.menu_about) {
            Intent aboutIntent = new Intent(this, AboutActivity.class);
            startActivity(aboutIntent);
        }
        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key must match the one written in onSaveInstanceState, so the 20-calculation gap
        // between ads continues after recreation.
        adsSkipCount = savedInstanceState.getInt("AdsSkipCountKey");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("AdsSkipCountKey", adsSkipCount);
    }
}
