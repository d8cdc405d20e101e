// Stand-in for the country code picker library (served only as an AAR): a Spinner over a short
// list of calling codes that tells its listener when the choice changes.
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class CountryCodePicker extends Spinner {
    /**
     * Only six countries can be chosen here, whereas the picker in the country code picker library
     * lists every country it knows.
     */
    private static final String[] CODES = {"91", "92", "880", "971", "44", "1"};
    private static final String[] NAMES = {"India (+91)", "Pakistan (+92)", "Bangladesh (+880)", "United Arab Emirates (+971)", "United Kingdom (+44)", "United States (+1)"};

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DROPDOWN);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, NAMES));
    }

    public String getSelectedCountryCode() {
        return CODES[Math.max(0, getSelectedItemPosition())];
    }

    public void setOnCountryChangeListener(final OnCountryChangeListener listener) {
        final int shown = getSelectedItemPosition();
        setOnItemSelectedListener(new OnItemSelectedListener() {
            int last = shown;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != last) {
                    last = position;
                    listener.onCountrySelected();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
