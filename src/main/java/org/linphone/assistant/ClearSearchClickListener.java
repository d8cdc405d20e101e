/*
 * Click handler that empties the search field of the CountryPickerView it is given, clearing the
 * typed country search.
 */
package org.linphone.assistant;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final CountryPickerView pickerView;

    ClearSearchClickListener(CountryPickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onClick(View v) {
        pickerView.searchField.setText("");
    }
}
