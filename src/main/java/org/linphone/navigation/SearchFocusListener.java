/*
 * Tints the search field's background light grey while it has focus and removes the tint when
 * focus leaves, using a colour filter on the field's background drawable.
 */
package org.linphone.navigation;

import android.graphics.PorterDuff;
import android.view.View;

import org.ringie.R;

class SearchFocusListener implements View.OnFocusChangeListener {

    final ContactsFragment fragment;

    SearchFocusListener(ContactsFragment contactsFragment) {

        this.fragment = contactsFragment;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            (fragment.searchField.getBackground()).setColorFilter(fragment.getResources().getColor(R.color.light_grey_color), PorterDuff.Mode.SRC_IN);
        }
        else {

            (fragment.searchField.getBackground()).clearColorFilter();
        }

    }


}
