/*
 * Wraps a drawable with an inset and tints it with a SRC_IN color filter, starting from the
 * theme's accent color. Mode 1 keeps the tint on at all times. Mode 0 tints only while the state
 * holds pressed or focused, rechecking on each state change. applyTint stores the color so later
 * state changes reuse it.
 */
package com.pelvanor.bmicalculator.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import com.pelvanor.bmicalculator.R;

public class TintedInsetDrawable extends InsetDrawable {

    private final Context context;
    // 0: tint only while pressed or focused, 1: always tinted
    private final int mode;
    private int tintColor;

    public TintedInsetDrawable(Context context, Drawable drawable, int inset, int mode) {
        super(drawable, inset);
        this.context = context;
        this.mode = mode;
        // The accent color falls back to 0 when the theme leaves it unset.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {R.attr.colorAccent});
        tintColor = ta.getColor(0, 0);
        applyTint(tintColor);
        ta.recycle();
    }

    public void applyTint(int color) {
        tintColor = color;
        switch (mode) {
            case 0:
                // The current state is checked here because onStateChange runs only on later state
                // updates.
                for(int state : getState()) {
                    if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                        setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        return;
                    }
                }
                break;

            case 1:
                setColorFilter(color, PorterDuff.Mode.SRC_IN);
                invalidateSelf();
                break;
        }
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (mode == 0) {
            for (int i = 0 ; i < state.length ; i++) {
                if (state[i] == android.R.attr.state_pressed || state[i] == android.R.attr.state_focused) {
                    // A match overrides any ADD filter set for earlier entries in the array.
                    setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                    break;
                }
                else {
                    // ADD with color 0 leaves pixels unchanged, so the drawable shows untinted.
                    setColorFilter(0, PorterDuff.Mode.ADD);
                }
            }
        }
        return super.onStateChange(state);
    }

}
