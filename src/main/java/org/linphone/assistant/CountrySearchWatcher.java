/*
 * Refilters the picker's country list after every edit of the search field, passing the whole text
 * to the adapter's filter; the other two callbacks do nothing.
 */
package org.linphone.assistant;

import android.text.Editable;
import android.text.TextWatcher;

class CountrySearchWatcher implements TextWatcher {
    final CountryPickerView pickerView;

    CountrySearchWatcher(CountryPickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        pickerView.adapter.getFilter().filter(s);
    }
}
