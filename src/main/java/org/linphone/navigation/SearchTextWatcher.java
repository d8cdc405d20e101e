/*
 * Runs the contact search on every edit. Any non-empty text calls filterContacts, which queries
 * the provider each time, and clearing the box calls loadContacts to restore the full list. The
 * other two callbacks do nothing.
 */
package org.linphone.navigation;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final  ContactsFragment fragment;

    SearchTextWatcher(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0) {

            fragment.filterContacts(s.toString());
        }
        else {

            fragment.loadContacts();
        }


    }
}
