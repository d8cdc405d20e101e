/*
 * Handles a tap on a call-history row: takes that row's number with spaces removed, saves it
 * through SessionPrefs, switches the activity's pager to its first page and puts the number into
 * the address field.
 */
package org.linphone.navigation;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import org.linphone.views.AddressText;
import org.ringie.R;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final CallHistoryFragment fragment;

    SearchResultClickListener(CallHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Log.e("search", "here---------------- listener");

        // Spaces are stripped from the number before use.
        String phoneNumber = CallHistoryFragment.callHistoryItems.get(position).getNumber().replace(" ", "");

        // The position indexes callHistoryItems directly, which matches the row because the
        // adapter shows that same list.
        fragment.sessionPrefs.saveSelectedNumber(phoneNumber);

        // The host activity must contain views with the ids pager and address, since findViewById
        // returns null otherwise.
        final ViewPager viewPager = ((ViewPager) fragment.getActivity().findViewById(R.id.pager));
        viewPager.setCurrentItem(0);

        AddressText mAddress = ((AddressText) fragment.getActivity().findViewById(R.id.address));
        mAddress.setText(phoneNumber);
    }
}
