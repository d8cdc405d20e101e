/*
 * Long-pressing opens the activity's context menu for the fragment's address field. Returning true
 * marks the long press as handled.
 */
package org.linphone.navigation;

import android.view.View;

class OptionsLongClickListener implements View.OnLongClickListener {
    final DialerFragment fragment;
    OptionsLongClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        fragment.getActivity().openContextMenu(fragment.addressField);
        return true;
    }
}
