package com.pelvanor.bmicalculator;

import android.content.Context;
import android.widget.ArrayAdapter;

// Unit names for the height and weight spinners, in the positions that UnitFactors follows
public class UnitsAdapter extends ArrayAdapter<String> {

    public UnitsAdapter(Context context, String[] units) {
        super(context, android.R.layout.simple_spinner_item, units);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
