/*
 * Hands the dial plan at the tapped position, taken from the picker's adapter, to the picker's
 * DialPlanSelectListener.
 */
package org.linphone.assistant;

import android.view.View;
import android.widget.AdapterView;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
    final CountryPickerView pickerView;

    CountryItemClickListener(CountryPickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pickerView.listener.onPlanSelected(pickerView.adapter.getItem(position));
    }
}
