/*
 * Handles a tap on a contact row. It takes the number at that position from ContactsFragment's
 * static contacts list, removes spaces, and saves it through the fragment's settings. It then
 * switches the pager to its first page and writes the number into the address field. The position
 * indexes that static list, so the list must match the rows the current adapter shows.
 */
package org.linphone.navigation;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.viewpager.widget.ViewPager;

import org.linphone.views.AddressText;
import org.ringie.R;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsFragment fragment;

    ContactItemClickListener(ContactsFragment fragment) {

        this.fragment = fragment;

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Log.e("search", "here---------------- listener");

        String selectedNumber = ContactsFragment.contacts.get(position).getNumber().replace(" ", "");
        fragment.settings.saveSelectedNumber(selectedNumber);



        ViewPager pager = (ViewPager) fragment.getActivity().findViewById(R.id.pager);
        pager.setCurrentItem(0);

        AddressText tv = (AddressText) fragment.getActivity().findViewById(R.id.address);
        tv.setText(selectedNumber);



    }




}
